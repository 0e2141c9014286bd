/*
 * Holds the app's shared tuning values, preference key strings, numeric mode codes and several
 * enums as static fields, so other classes read them through the class name and never need an
 * instance. Slider-style settings come as MIN/MAX and sometimes DEFAULT groups, and each default
 * given lies inside its range. The int codes for shape and texture modes, font sources, styles,
 * save sizes and ad types form separate groups whose values overlap, so a code only has meaning
 * next to its own group.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import android.graphics.Color;

/**
 * Application‑wide constants.
 */
public abstract class AppConstants {
    /**
     * None of these fields is final, so they are not constant expressions: switch case labels
     * cannot use them, and any class can reassign one at run time. Shadow size spans
     * SHADOWSIZE_MIN (0, declared further down) to 24.
     */
    public static int SHADOWSIZE_MAX = 24;

    public static int SHADOWSIZE_DEFAULT = 0;

    public static int SHADOWSHIFT_MIN = 3;

    public static int SHADOWSHIFT_MAX = 20;

    /**
     * The default shift equals SHADOWSHIFT_MIN, so a new shadow starts at the smallest allowed
     * offset.
     */
    public static int SHADOWSHIFT_DEFAULT = 3;

    public static int STROKESIZE_MIN = 0;

    public static int STROKESIZE_MAX = 30;

    public static int BCKPADDING_MIN = 0;

    public static int BCKPADDING_MAX = 150;

    /**
     * MAX_PERCENT and STANDARD_PERCENT both hold 100 but are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public static int MAX_PERCENT = 100;

    public static int CIRCLE_RADIUS_MIN = 10;

    public static int CIRCLE_RADIUS_MAX = 100;

    /**
     * The default of 60 sits between CIRCLE_RADIUS_MIN (10) and CIRCLE_RADIUS_MAX (100).
     */
    public static int CIRCLE_RADIUS_DEFAULT = 60;

    public static int VERTICAL_SPACE_MIN = 3;

    public static int VERTICAL_SPACE_MAX = 20;

    public static int VERTICAL_SPACE_DEFAULT = 8;

    public static int VERTICAL_SPACE_KOEFF = 10;

    public static int STANDARD_PERCENT = 100;

    public static int ARC_RADIUS_MAX = 300;

    /**
     * The default of 100 lies between ARC_RADIUS_MIN (50) and ARC_RADIUS_MAX (300), even though
     * the minimum is declared after it.
     */
    public static int ARC_RADIUS_DEFAULT = 100;

    /**
     * Lower bound of the arc-radius seekbar; its upper bound is ARC_RADIUS_MAX. 50 is a quarter
     * of the smaller screen side, the smallest arc radius TextPathView keeps.
     */
    public static int ARC_RADIUS_MIN = 50;

    /**
     * Multiplier of a new shape's size, in percent of the canvas width.
     */
    public static float scaleFactor = 1f;

    public static int BCK_COLOR_DEFAULT = Color.WHITE;

    public static String LOCALE_PREF_KEY = "pref_locale";

    public static String LOG_TAG = "TePho2";

    public static int DEFAULT_OPACITY = 50;

    /**
     * The values 1 and 2 are reused by TEXTURE_MODE_REPEAT/STRETCH, SIZE_ORIGINAL/SIZE_MAX and
     * AD_TYPE_BANNER/NATIVE, so these codes must not be compared across groups.
     */
    public static int SHAPE_FILLING_TYPE = 1;

    public static int SHAPE_STROKE_TYPE = 2;

    public static int TEXTURE_MODE_REPEAT = 1;

    public static int TEXTURE_MODE_STRETCH = 2;

    public static int FONT_SOURCE_ASSETS = 3;

    public static int FONT_SOURCE_USER_PATH = 4;

    /**
     * Style codes are 0 for no style, then 5, 6, 7, 10, 11 and 12, and none of them repeats within
     * the group. Giving a new style an existing value would make two styles indistinguishable when
     * codes are compared.
     */
    public static int STYLE_CIRCLE = 5;

    public static int STYLE_ARC_UP = 6;

    public static int STYLE_ARC_DOWN = 7;

    public static int STYLE_VERTICAL = 10;

    public static int USER_STYLE = 11;

    public static int STYLE_IN_CIRCLE = 12;

    public static int NO_STYLE = 0;

    public static int TEXTSIZE_MIN = 10;

    public static int TEXTSIZE_MAX = 150;

    public static int TEXTSIZE_DEFAULT = 40;

    public static int COLOR_BLACK_OPAQUE = Color.BLACK;

    public static int DEFAULT_COLOR_ZERO = 0;

    public static int COLOR_GREEN = Color.GREEN;

    public static int COLOR_RED = Color.RED;

    public static int TRANSPARENCY_MIN = 0;

    /**
     * Alpha values run from TRANSPARENCY_MIN (0) to 255, and MAX_CHANNEL and FULL_CHANNEL hold
     * that same top value.
     */
    public static int MAX_CHANNEL = 255;

    public static int FULL_CHANNEL = 255;

    public static int SHADOWSIZE_MIN = 0;

    public enum TextInputMode {
        NONE, INPUT_NEW_TEXT, EDIT_EXIT_TEXT
    }

    /**
     * Both arrays spell each extension in lower and upper case. A case-sensitive suffix check
     * therefore matches ".ttf" and ".TTF" but not a mixed form such as ".Ttf".
     */
    public static String[] ZIP_EXTENSIONS = { ".zip", ".ZIP" };

    public static String[] FONT_EXTENSIONS = {".ttf", ".otf", ".TTF", ".OTF"};

    public enum EditorPanel {
        MAIN,
        TEXT,
        PHOTO,
        STYLE,
        FILLING,
        EFFECTS,
        FONT,
        LIST_FONT,
        LIST_FONT_VERTICAL,
        ALIGN,
        TEXTSIZE,
        TEXT_MOTION,
        TEXT_MOTION_UP,
        TEXT_MOTION_DOWN,
        TEXT_MOTION_LEFT,
        TEXT_MOTION_RIGHT,
        COLOR_FILLING,
        GRADIENT_FILLING,
        TEXTURE_FILLING,
        SHADOW,
        SHADOW_SIZE,
        SHADOW_COLOR,
        SHADOW_TRANSPARENCY,
        SHADOW_SHIFT,
        OUTLINE,
        OUTLINE_SIZE,
        OUTLINE_COLOR,
        OUTLINE_TRANSPARENCY,
        BCK,
        BCK_COLOR,
        BCK_TRANSPARENCY,
        BCK_PADDING,
        STYLE_RADIUS,
        ROTATETEXT,
        BCK_FILLING,
        BCK_GRADIENT_FILLING,
        BCK_TEXTURE_FILLING,
        TEXT_TRANSPARENCY,
        SHAPE_PROP,
        SHAPE_SCALE,
        SHAPE_SIZE,
        SHAPE_ROTATION,
        SHAPE_MOTION,
        SHAPE_MOTION_UP,
        SHAPE_MOTION_DOWN,
        SHAPE_MOTION_LEFT,
        SHAPE_MOTION_RIGHT,
        SHAPE_FILLING,
        SHAPE_COLOR,
        SHAPE_GRADIENT,
        SHAPE_TEXTURE,
        SHAPE_TRANSPARENCY,
        SHAPE,
        NONE,
        TYPE_SHAPE
    }

    /**
     * Both ids come from the generated R class and are assigned when AppConstants is first loaded.
     */
    public static int RES_ID_NOT_FAVORITE = R.drawable.ic_face_smiling_2_32;

    public static int RES_ID_FAVORITE = R.drawable.ic_face_smiling_2_32_light;

    public enum StickerCategory {
        ALL, LOVE, ARROW, ANIMAL, SPORT, FIGURES, FRUIT, ICONS,
                                 COMICS, TEXT, OTHER
    }

    public static int MAX_COUNT_LAST_TEXT_PROFILE = 10;

    /**
     * The resolutions are listed in ascending order, from 960 up to 4048.
     */
    public static int[] PREVIEW_RESOLUTIONS = {960, 1280, 1920, 2560, 3264, 4048};

    public static String PREFS_NAME = "app_preference";

    public static String KEY_SAVED_IMAGE_SIZE = "size_saved_img_int";

    public static String KEY_ASK_EVERY_TIME = "ask_every_time";

    public static int SIZE_ORIGINAL = 1;

    public static int SIZE_MAX = 2;

    /**
     * The suffix starts with a space, so appending it to a number gives for example "1920 px".
     */
    public static String UNIT_SUFFIX_PX = " px";

    public static String KEY_SAVE_FORMAT = "format_of_saving";

    public static String FORMAT_PNG = "png";

    public static String FORMAT_JPEG = "jpeg";

    public static String FORMAT_WEBP = "webp";

    /**
     * 191 is about 75% of FULL_CHANNEL (191 / 255 ≈ 0.749), and DEFAULT_ALPHA_222 below is about
     * 87% (222 / 255 ≈ 0.871).
     */
    public static int DEFAULT_SHAPE_ALPHA = 191;

    public static float DEFAULT_SCALE_HALF = 0.5f;

    public static int SHAPE_MIN_WIDTH = 5;

    public static int MAX_QUALITY = 100;

    /**
     * Rotation is limited to a 180-degree span centred on zero.
     */
    public static int MIN_ROTATION_ANGLE = -90;

    public static int MAX_ROTATION_ANGLE = 90;

    public static int MOTION_ACTIVE = -1;

    public static int MOTION_NOACTIVE = 0xFFCCCCCC;

    public static int SHIFT_SMALL = 1;

    public static int SHIFT_MEDIUM = 10;

    public static int SHIFT_BIG = 50;

    /**
     * SHIFT_DEFAULT equals SHIFT_MEDIUM, the middle of the three step sizes 1, 10 and 50.
     */
    public static int SHIFT_DEFAULT = 10;

    public static int DEFAULT_ALPHA_222 = 222;

    public static String KEY_LAUNCH_COUNT = "amount_of_lauch";

    public static String DOCS_URL = "https://docs.google.com/document/d/" +
        "DOCUMENT_ID/edit?usp=sharing";

    public static int MIN_SIZE_OF_VIEW = 50;

    public static int MAX_COUNT_OF_GRADIENT = 50;

    /**
     * This is a boxed Boolean rather than a primitive, so it can be passed where an object is
     * required.
     */
    public static Boolean BOOLEAN_FALSE = false;

    /**
     * 90000 ms is 90 seconds, while AD_TIMEOUT_MILLIS below is 6 seconds.
     */
    public static long DEFAULT_AD_REFRESH_MILLIS = 90000L;

    public static String KEY_MAIN_REFRESH = "main_refresh_time";

    public static String KEY_SELECT_PHOTO_REFRESH = "select_photo_refresh_time";

    public static String KEY_ADMOB_WAIT = "waiting_admob_ad_time";

    public static String KEY_FIRST_LAUNCH_MEDIATION = "first_launch_date_mediation";

    public static String KEY_AD_TYPE = "AD_TYPE";

    public static int AD_TYPE_NONE = 0;

    public static int AD_TYPE_BANNER = 1;

    public static int AD_TYPE_NATIVE = 2;

    public static long AD_TIMEOUT_MILLIS = 6000L;

    public static String KEY_OUR_APPS_SHOWN = "OUR_APPS_SHOW";

    public static String KEY_OUR_APPS_CLICKED = "OUR_APPS_CLICK";

    public static String KEY_BIG_AD_SHOWN = "BIG_AD_SHOW";

    public static String KEY_BIG_AD_CLICKED = "BIG_AD_CLICK";

    public static String KEY_BIG_AD_DATE = "bigad_show_date";

    public static String KEY_BIG_AD_COUNT = "bigad_show_numbers";

    public static int BIG_AD_LIMIT = 2;
}
