package com.branelor.textonphoto2.tepho_textonphoto2;

import android.graphics.Color;

/**
 * Application‑wide constants.
 */
public abstract class AppConstants {
    public static int ICON_SIZE_DP = 24;

    public static int DEFAULT_SHADOW_OFFSET = 0;

    public static int MIN_LINE_COUNT = 3;

    public static int DEFAULT_PADDING = 20;

    public static int MIN_LAYER_COUNT = 3;

    public static int DEFAULT_ROTATION = 0;

    public static int DEFAULT_MARGIN = 30;

    public static int DEFAULT_SPACING = 0;

    public static int MAX_TEXT_SIZE = 150;

    public static int MAX_PERCENT = 100;

    public static int STEP_SIZE = 10;

    public static int MAX_ALPHA = 100;

    public static int REFRESH_INTERVAL_SECONDS = 60;

    public static int RETRY_COUNT = 3;

    public static int LIST_PADDING = 20;

    public static int GRID_SPAN_COUNT = 8;

    public static int SMALL_STEP = 10;

    public static int STANDARD_PERCENT = 100;

    public static int MAX_RESOLUTION = 300;

    public static int SEEKBAR_MAX = 100;

    /**
     * Lower bound of the arc-radius seekbar; its upper bound is MAX_RESOLUTION. 50 is a quarter
     * of the smaller screen side, the smallest arc radius TextPathView keeps.
     */
    public static int MIN_RADIUS = 50;

    /**
     * Multiplier of a new shape's size, in percent of the canvas width.
     */
    public static float scaleFactor = 1f;

    public static int BCK_COLOR_DEFAULT = Color.WHITE;

    public static String LOCALE_PREF_KEY = "pref_locale";

    public static String LOG_TAG = "TePho2";

    public static int DEFAULT_OPACITY = 50;

    public static int TYPE_TEXT = 1;

    public static int TYPE_PHOTO = 2;

    public static int MODE_EDIT = 1;

    public static int MODE_VIEW = 2;

    public static int ACTION_ADD = 3;

    public static int ACTION_REMOVE = 4;

    public static int ACTION_MOVE = 5;

    public static int ACTION_ROTATE = 6;

    public static int ACTION_SCALE = 7;

    public static int REQUEST_PICK_PHOTO = 10;

    public static int REQUEST_PICK_FONT = 11;

    public static int REQUEST_SAVE = 12;

    public static int DEFAULT_STROKE = 0;

    public static int DEFAULT_TEXT_SIZE = 10;

    public static int DEFAULT_MAX_WIDTH = 150;

    public static int DEFAULT_CORNER_RADIUS = 40;

    /**
     * Color.BLACK is opaque; an ARGB value of 0, as in the zero defaults below, is fully
     * transparent.
     */
    public static int COLOR_BLACK_OPAQUE = Color.BLACK;

    public static int DEFAULT_COLOR_ZERO = 0;

    public static int COLOR_GREEN = Color.GREEN;

    public static int COLOR_RED = Color.RED;

    public static int DEFAULT_BACKGROUND_COLOR = 0;

    public static int MAX_CHANNEL = 255;

    public static int FULL_CHANNEL = 255;

    public static int DEFAULT_TINT = 0;

    public enum TextInputMode {
        NONE, INPUT_NEW_TEXT, EDIT_EXIT_TEXT
    }

    /**
     * Both letter cases are listed so that a case-sensitive suffix check accepts either.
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

    public static int ICON_RES_ID_FIRST = R.drawable.ic_face_smiling_2_32;

    public static int ICON_RES_ID_SECOND = R.drawable.ic_face_smiling_2_32_light;

    public enum StickerCategory {
        ALL, LOVE, ARROW, ANIMAL, SPORT, FIGURES, FRUIT, ICONS,
                                 COMICS, TEXT, OTHER
    }

    public static int DEFAULT_LIST_SIZE = 10;

    /**
     * Kept in ascending order, from 960 up to 4048.
     */
    public static int[] PREVIEW_RESOLUTIONS = {960, 1280, 1920, 2560, 3264, 4048};

    /**
     * This name and the KEY_ strings are stored preference names; changing one leaves values
     * already saved under the old string unread.
     */
    public static String PREFS_NAME = "app_preference";

    public static String KEY_SAVED_IMAGE_SIZE = "size_saved_img_int";

    public static String KEY_ASK_EVERY_TIME = "ask_every_time";

    public static int SIZE_OPTION_ONE = 1;

    public static int SIZE_OPTION_TWO = 2;

    public static String UNIT_SUFFIX_PX = " px";

    public static String KEY_SAVE_FORMAT = "format_of_saving";

    public static String FORMAT_PNG = "png";

    public static String FORMAT_JPEG = "jpeg";

    public static String FORMAT_WEBP = "webp";

    /**
     * On the 0–255 alpha scale, 191 is about 75% opacity (191 / 255 ≈ 0.75).
     */
    public static int DEFAULT_ALPHA_191 = 191;

    public static float DEFAULT_SCALE_HALF = 0.5f;

    /**
     * -1 marks an absent value or index, since valid ones are never negative.
     */
    public static int NO_VALUE = -1;

    public static int MAX_LAYERS = 5;

    public static int MAX_QUALITY = 100;

    /**
     * Rotation stays within -90 to 90 degrees, 180 degrees in all.
     */
    public static int MIN_ROTATION_ANGLE = -90;

    public static int MAX_ROTATION_ANGLE = 90;

    public static int INVALID_INDEX = -1;

    /**
     * ARGB: alpha 0xFF is opaque, and each colour channel is 0xCC, or 204.
     */
    public static int COLOR_GRAY = 0xFFCCCCCC;

    public static int MIN_COUNT = 1;

    public static int LIMIT_TEN = 10;

    public static int HALF_PERCENT = 50;

    public static int LAUNCH_PROMPT_INTERVAL = 10;

    /**
     * 222 / 255 is about 87% opacity.
     */
    public static int DEFAULT_ALPHA_222 = 222;

    /**
     * The spelling must stay as is to keep reading launch counts saved under it.
     */
    public static String KEY_LAUNCH_COUNT = "amount_of_lauch";

    public static String DOCS_URL = "https://docs.google.com/document/d/" +
        "DOCUMENT_ID/edit?usp=sharing";

    public static int MIN_TRANSITION_PERCENT = 50;

    public static int SHOW_AD_PERCENT = 50;

    public static Boolean BOOLEAN_FALSE = false;

    /**
     * 90000 ms is 90 seconds.
     */
    public static long DATE_THRESHOLD_MILLIS = 90000L;

    public static String KEY_MAIN_REFRESH = "main_refresh_time";

    public static String KEY_SELECT_PHOTO_REFRESH = "select_photo_refresh_time";

    public static String KEY_ADMOB_WAIT = "waiting_admob_ad_time";

    public static String KEY_FIRST_LAUNCH_MEDIATION = "first_launch_date_mediation";

    public static String KEY_AD_TYPE = "AD_TYPE";

    public static int AD_TYPE_NONE = 0;

    public static int AD_TYPE_BANNER = 1;

    public static int AD_TYPE_NATIVE = 2;

    /**
     * 6000 ms is 6 seconds.
     */
    public static long AD_TIMEOUT_MILLIS = 6000L;

    public static String KEY_OUR_APPS_SHOWN = "OUR_APPS_SHOW";

    public static String KEY_OUR_APPS_CLICKED = "OUR_APPS_CLICK";

    public static String KEY_BIG_AD_SHOWN = "BIG_AD_SHOW";

    public static String KEY_BIG_AD_CLICKED = "BIG_AD_CLICK";

    public static String KEY_BIG_AD_DATE = "bigad_show_date";

    public static String KEY_BIG_AD_COUNT = "bigad_show_numbers";

    public static int BIG_AD_LIMIT = 2;
}
