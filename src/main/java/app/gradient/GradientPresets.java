/*
 * Builds the ordered list of gradient choices for an editor panel: first the gradients that
 * GradientStorage returns for the panel's string key, then, only for the background
 * gradient-filling panel, one extra GradientSpec built from the boolean constructor, then a long
 * fixed run of built-in presets. Each built-in is a GradientSpec made from a type (linear or
 * radial), an Orientation from GradientDrawable and either two colors, three separate colors, or a
 * list of colors. Position in the result follows the order of the add calls exactly, so
 * reordering, inserting or removing an add call shifts the index of every later entry. Nothing is
 * cached: each call reads storage again and creates fresh built-in objects.
 */
package app.gradient;

import static android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT;
import static android.graphics.drawable.GradientDrawable.Orientation.BL_TR;
import static android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP;
import static android.graphics.drawable.GradientDrawable.Orientation.BR_TL;
import static android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT;
import static android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT;
import static android.graphics.drawable.GradientDrawable.Orientation.TL_BR;
import static android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM;
import static android.graphics.drawable.GradientDrawable.Orientation.TR_BL;
import static android.graphics.drawable.GradientDrawable.RADIAL_GRADIENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;

import db.GradientStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no fields and no instance methods, so it is used only through its static builder; being
 * abstract, it cannot be created with new.
 */
public abstract class GradientPresets {

    /**
     * Returns a raw ArrayList that mixes stored entries with GradientSpec presets. The context is
     * passed to storage only, and editorPanel is dereferenced at once by toString(), so a null
     * panel throws NullPointerException before anything is added. The method runs top to bottom
     * with no branches other than the panel check, and any bad color string would throw
     * IllegalArgumentException from Color.parseColor partway through.
     */
    public static ArrayList buildGradientPresets(Context contextPresetsGen, EditorPanel editorPanel) {
        // The list that storage returns becomes the result itself: every later add appends to it,
        // so it must be non-null and accept add calls. Stored entries therefore take the lowest
        // indices, before any built-in.
        ArrayList gradPresets = GradientStorage.getGradients(contextPresetsGen, editorPanel.toString());
        // The panel is compared by identity with a single constant. Every other panel skips the
        // extra entry, which moves each built-in one index lower. For example, with three stored
        // gradients, the first built-in sits at index 4 for this panel and at index 3 for any
        // other.
        if (editorPanel == EditorPanel.BCK_GRADIENT_FILLING) {
            // Placed after the stored entries and before every built-in, so it is always the first
            // item that does not come from storage on this panel.
            gradPresets.add(new GradientSpec(true));
        }

        // gOrientation is a reusable local used only by the first three presets. Later presets
        // pass the Orientation constant straight into the constructor, and the results are the
        // same.
        Orientation gOrientation = LEFT_RIGHT;
        // A six-digit "#rrggbb" string parses to a fully opaque int, so "#fefefe" becomes
        // 0xFFFEFEFE and "#0000c8" becomes 0xFF0000C8, the same values as Color.rgb(254, 254, 254)
        // and Color.rgb(0, 0, 200).
        int startColor = Color.parseColor("#fefefe");
        int endColor = Color.parseColor("#0000c8");
        // This is the four-argument form: type, orientation, start color, end color. startColor
        // and endColor are plain ints that are reassigned before every add, so each preset takes
        // the values current at its own call and later reassignments do not reach it.
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, gOrientation, startColor, endColor));

        gOrientation = TOP_BOTTOM;
        startColor = Color.parseColor("#a5fae5");
        endColor = Color.parseColor("#0c9ca4");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, gOrientation, startColor, endColor));
        gOrientation = RIGHT_LEFT;
        startColor = Color.parseColor("#91dac7");
        endColor = Color.parseColor("#d591aa");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, gOrientation, startColor, endColor));
        // From here on, the orientation constant is written straight into each call, and
        // gOrientation keeps its last value, RIGHT_LEFT, without being read again.
        startColor = Color.parseColor("#5d36b3");
        endColor = Color.parseColor("#f005cc");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        startColor = Color.parseColor("#598200");
        endColor = Color.parseColor("#e9f48c");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, LEFT_RIGHT, startColor, endColor));
        startColor = Color.parseColor("#fffcb7");
        endColor = Color.parseColor("#2f74b9");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, startColor, endColor));
        // This start color equals the end color of the preset just above, so the two entries join
        // end to start.
        startColor = Color.parseColor("#2f74b9");
        endColor = Color.parseColor("#59a7e5");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, LEFT_RIGHT, startColor, endColor));
        startColor = Color.parseColor("#ff4a73");
        endColor = Color.parseColor("#fef64d");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));


        startColor = Color.parseColor("#7cf979");
        endColor = Color.parseColor("#0188fd");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        startColor = Color.parseColor("#88e0e1");
        endColor = Color.parseColor("#ff755b");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.parseColor("#ed1697");
        endColor = Color.parseColor("#ffd507");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        // This begins a run of eleven consecutive presets that all start at "#fefefe" and differ
        // only in end color and orientation. Together with the very first preset, that makes
        // twelve two-color presets starting from the same color.
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#0047AB");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#00008B");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#009B76");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#99FF99");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#E6D690");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#F2DDC6");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#FCDD76");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, LEFT_RIGHT, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#CC7722");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#F19CBB");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#8A9597");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, startColor, endColor));
        startColor = Color.parseColor("#fefefe");
        endColor = Color.parseColor("#A2231D");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        startColor = Color.parseColor("#9F3ED5");
        endColor = Color.parseColor("#FFFF40");
        // This is one of the few radial entries. The others are the next entry and the last two
        // presets.
        gradPresets.add(new GradientSpec(RADIAL_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.parseColor("#4962D6");
        endColor = Color.parseColor("#FFC740");
        gradPresets.add(new GradientSpec(RADIAL_GRADIENT, TL_BR, startColor, endColor));
        // TR_BL appears here for the first time. After this call, each of the eight imported
        // orientations has been used at least once.
        startColor = Color.parseColor("#FFAD40");
        endColor = Color.parseColor("#3F92D2");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, startColor, endColor));
        startColor = Color.parseColor("#009999");
        endColor = Color.parseColor("#1240AB");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, startColor, endColor));
        startColor = Color.parseColor("#C50080");
        endColor = Color.parseColor("#680BAB");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        startColor = Color.parseColor("#0BFFED");
        endColor = Color.parseColor("#22FF0B");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.parseColor("#0969A2");
        endColor = Color.parseColor("#00B358");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.parseColor("#218484");
        endColor = Color.parseColor("#218521");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, startColor, endColor));

        // This group pairs mostly close, low-contrast colors, such as "#BFB5B8" to "#AEA5AF", with
        // all eight linear orientations in turn.
        startColor = Color.parseColor("#BFB5B8");
        endColor = Color.parseColor("#AEA5AF");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.parseColor("#E4DCD8");
        endColor = Color.parseColor("#B7C1BF");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, LEFT_RIGHT, startColor, endColor));
        startColor = Color.parseColor("#FAE7B5");
        endColor = Color.parseColor("#FADAB5");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.parseColor("#7397C4");
        endColor = Color.parseColor("#E9C180");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, startColor, endColor));
        startColor = Color.parseColor("#FDD9B5");
        endColor = Color.parseColor("#FDBDB5");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        startColor = Color.parseColor("#FFCBDB");
        endColor = Color.parseColor("#E3FFCB");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        startColor = Color.parseColor("#00BFFF");
        endColor = Color.parseColor("#00FF56");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        startColor = Color.parseColor("#C7D0CC");
        endColor = Color.parseColor("#E9EFE5");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, startColor, endColor));
        startColor = Color.parseColor("#017970");
        endColor = Color.parseColor("#0E3583");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, LEFT_RIGHT, startColor, endColor));
        startColor = Color.parseColor("#DAA520");
        endColor = Color.parseColor("#DA8220");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.parseColor("#009B78");
        endColor = Color.parseColor("#38CD00");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.parseColor("#FFFF99");
        endColor = Color.parseColor("#CEEE8F");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, startColor, endColor));
        startColor = Color.parseColor("#6C6960");
        endColor = Color.parseColor("#3E4245");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        startColor = Color.parseColor("#B5A642");
        endColor = Color.parseColor("#4D357C");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, LEFT_RIGHT, startColor, endColor));
        startColor = Color.parseColor("#FF8243");
        endColor = Color.parseColor("#2DAA81");
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        //теперь пошли массивы цветов
        List<Integer> list = Arrays.asList(Color.parseColor("#64A8D1"), Color.parseColor("#7279D8"), Color.parseColor("#62D99C"));
        // Arrays.asList gives a fixed-size List, not a java.util.ArrayList, so it is copied into a
        // new ArrayList to match the declared type of vals. A new vals is created for every preset
        // rather than cleared and refilled, so a list handed to an earlier GradientSpec is never
        // changed by the steps that follow.
        ArrayList vals = new ArrayList<>(list);
        // This is the list overload: type, orientation and the list of colors in order. Every list
        // from here down to the four-color block holds three colors.
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));
        list = Arrays.asList(Color.parseColor("#0666a2"), Color.parseColor("#cee1b3"), Color.parseColor("#bad433"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));
        // The first two stops are the same color, so this list has only two distinct colors, with
        // the second one appearing once at the end.
        list = Arrays.asList(Color.parseColor("#02b1b6"), Color.parseColor("#02b1b6"), Color.parseColor("#ffbc76"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));
        list = Arrays.asList(Color.parseColor("#a6000a"), Color.parseColor("#60e5f4"), Color.parseColor("#a6000a"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));
        list = Arrays.asList(Color.parseColor("#f54f5b"), Color.parseColor("#05b1b3"), Color.parseColor("#f54f5b"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, vals));
        list = Arrays.asList(Color.parseColor("#ffd200"), Color.parseColor("#fffffd"), Color.parseColor("#ffe173"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, vals));
        list = Arrays.asList(Color.parseColor("#2C17B1"), Color.parseColor("#FFF400"), Color.parseColor("#FF9F00"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, vals));
        list = Arrays.asList(Color.parseColor("#29b0e7"), Color.parseColor("#f160bd"), Color.parseColor("#ffc7c6"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, vals));
        list = Arrays.asList(Color.parseColor("#feee05"), Color.parseColor("#fc2717"), Color.parseColor("#fd24d3"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, vals));
        list = Arrays.asList(Color.parseColor("#59adf6"), Color.parseColor("#44faed"), Color.parseColor("#92f16f"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));
        list = Arrays.asList(Color.parseColor("#0fd6fd"), Color.parseColor("#fe06e1"), Color.parseColor("#fff402"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, vals));
        list = Arrays.asList(Color.parseColor("#7d09e4"), Color.parseColor("#1994e2"), Color.parseColor("#6f15e7"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, vals));
        list = Arrays.asList(Color.parseColor("#9005de"), Color.parseColor("#fb527b"), Color.parseColor("#9309db"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));
        // It uses the same three colors as the preset above, with RIGHT_LEFT instead of TR_BL, so
        // the two entries differ only in orientation.
        list = Arrays.asList(Color.parseColor("#9005de"), Color.parseColor("#fb527b"), Color.parseColor("#9309db"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, vals));
        list = Arrays.asList(Color.parseColor("#2C17B1"), Color.parseColor("#620CAC"), Color.parseColor("#0F4FA8"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, vals));
        list = Arrays.asList(Color.parseColor("#FF4540"), Color.parseColor("#FF9840"), Color.parseColor("#E73A98"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, vals));
        list = Arrays.asList(Color.parseColor("#E73A98"), Color.parseColor("#3BDA00"), Color.parseColor("#FFF400"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));
        list = Arrays.asList(Color.parseColor("#34CFBE"), Color.parseColor("#4577D4"), Color.parseColor("#52E93A"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, vals));
        list = Arrays.asList(Color.parseColor("#00AF64"), Color.parseColor("#0B61A4"), Color.parseColor("#67E300"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));
        list = Arrays.asList(Color.parseColor("#FDEEC8"), Color.parseColor("#BBADD5"), Color.parseColor("#A6C1CF"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, vals));
        list = Arrays.asList(Color.parseColor("#62EAE0"), Color.parseColor("#719BED"), Color.parseColor("#74F567"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, vals));
        list = Arrays.asList(Color.parseColor("#C7D0CC"), Color.parseColor("#C0C5C8"), Color.parseColor("#E9EFE5"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, vals));
        list = Arrays.asList(Color.parseColor("#FFE4B2"), Color.parseColor("#FFF1B2"), Color.parseColor("#FFD3B2"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));
        // Four-color lists begin here, and each list from here to the end of this list block holds
        // exactly four colors.
        list = Arrays.asList(Color.parseColor("#74A7A7"), Color.parseColor("#7D8BAC"), Color.parseColor("#C1AE87"), Color.parseColor("#C1A187"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));
        list = Arrays.asList(Color.parseColor("#FFCBDB"), Color.parseColor("#FFDACB"), Color.parseColor("#CBFFE9"), Color.parseColor("#E3FFCB"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, vals));
        list = Arrays.asList(Color.parseColor("#69859b"), Color.parseColor("#fcfcfa"), Color.parseColor("#6a8da0"), Color.parseColor("#427384"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, vals));
        list = Arrays.asList(Color.parseColor("#6c6a6f"), Color.parseColor("#fefefe"), Color.parseColor("#dcdedd"), Color.parseColor("#c1c2c4"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, vals));
        list = Arrays.asList(Color.parseColor("#d20200"), Color.parseColor("#fffe66"), Color.parseColor("#d50100"), Color.parseColor("#fac400"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, vals));
        // The last three stops are identical, so "#fce51d" appears only in the first of the four
        // slots.
        list = Arrays.asList(Color.parseColor("#fce51d"), Color.parseColor("#dc6805"), Color.parseColor("#dc6805"), Color.parseColor("#dc6805"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, vals));
        list = Arrays.asList(Color.parseColor("#e68400"), Color.parseColor("#852900"), Color.parseColor("#852900"), Color.parseColor("#e98700"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, vals));
        list = Arrays.asList(Color.parseColor("#9aadbb"), Color.parseColor("#fafbff"), Color.parseColor("#9aadbb"), Color.parseColor("#fafbff"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));
        list = Arrays.asList(Color.parseColor("#716f70"), Color.parseColor("#fcfcfc"), Color.parseColor("#646263"), Color.parseColor("#646263"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));
        list = Arrays.asList(Color.parseColor("#97b2bd"), Color.parseColor("#97b2bd"), Color.parseColor("#fefefe"), Color.parseColor("#99b1bd"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, vals));
        list = Arrays.asList(Color.parseColor("#fdfe00"), Color.parseColor("#b8b101"), Color.parseColor("#fdfe26"), Color.parseColor("#fdfe26"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, vals));
        list = Arrays.asList(Color.parseColor("#fffe18"), Color.parseColor("#fffe18"), Color.parseColor("#fffefc"), Color.parseColor("#fffe18"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));
        list = Arrays.asList(Color.parseColor("#fffe18"), Color.parseColor("#fffe18"), Color.parseColor("#fffefc"), Color.parseColor("#fffe18"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));


        // The two-color presets switch to Color.rgb, which also yields opaque ints. For example,
        // rgb(172, 240, 0) is 0xFFACF000, so these entries are built the same way as the parsed
        // ones above.
        startColor = Color.rgb(172, 240, 0);
        endColor = Color.rgb(253, 0, 6);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.rgb(255, 245, 0);
        endColor = Color.rgb(100, 12, 171);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BOTTOM_TOP, startColor, endColor));
        startColor = Color.rgb(18, 10, 143);
        endColor = Color.rgb(135, 206, 250);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        // This preset and the next share the end color rgb(135, 206, 250) with the one above,
        // giving three consecutive presets that end at that color from different start colors.
        startColor = Color.rgb(255, 255, 240);
        endColor = Color.rgb(135, 206, 250);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.rgb(252, 221, 118);
        endColor = Color.rgb(135, 206, 250);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.rgb(38, 24, 177);
        endColor = Color.rgb(255, 198, 0);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.rgb(255, 215, 0);
        endColor = Color.rgb(192, 192, 192);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, startColor, endColor));
        startColor = Color.rgb(0, 153, 153);
        endColor = Color.rgb(255, 116, 0);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        startColor = Color.rgb(255, 191, 0);
        endColor = Color.rgb(27, 27, 179);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, LEFT_RIGHT, startColor, endColor));
        startColor = Color.rgb(255, 0, 0);
        endColor = Color.rgb(0, 204, 0);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TOP_BOTTOM, startColor, endColor));
        // rgb(18, 10, 143) is the start color here and in the next preset, and it appeared as a
        // start color earlier in this block. Two entries further down it is used as an end color
        // instead.
        startColor = Color.rgb(18, 10, 143);
        endColor = Color.rgb(204, 119, 34);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        startColor = Color.rgb(18, 10, 143);
        endColor = Color.rgb(255, 192, 203);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        startColor = Color.rgb(255, 0, 51);
        endColor = Color.rgb(18, 10, 143);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, startColor, endColor));
        startColor = Color.rgb(255, 0, 51);
        endColor = Color.rgb(255, 255, 240);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, startColor, endColor));
        // Six-color lists begin here, and each one alternates a color with another. In this list,
        // "#00B358" and "#fefefe" swap three times along the BR_TL direction.
        list = Arrays.asList(Color.parseColor("#00B358"), Color.parseColor("#fefefe"), Color.parseColor("#00B358"), Color.parseColor("#fefefe"), Color.parseColor("#00B358"), Color.parseColor("#fefefe"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, vals));

        list = Arrays.asList(Color.parseColor("#FFD700"), Color.parseColor("#F3FD00"), Color.parseColor("#FFD700"), Color.parseColor("#F3FD00"), Color.parseColor("#FFD700"), Color.parseColor("#F3FD00"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TL_BR, vals));

        list = Arrays.asList(Color.parseColor("#FBA0E3"), Color.parseColor("#fefefe"), Color.parseColor("#FBA0E3"), Color.parseColor("#fefefe"), Color.parseColor("#FBA0E3"), Color.parseColor("#fefefe"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));

        list = Arrays.asList(Color.parseColor("#FF7640"), Color.parseColor("#fefefe"), Color.parseColor("#FF7640"), Color.parseColor("#fefefe"), Color.parseColor("#FF7640"), Color.parseColor("#fefefe"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, vals));

        list = Arrays.asList(Color.parseColor("#30D5C9"), Color.parseColor("#fefefe"), Color.parseColor("#30D5C9"), Color.parseColor("#fefefe"), Color.parseColor("#30D5C9"), Color.parseColor("#fefefe"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, RIGHT_LEFT, vals));

        // Unlike its neighbours, this list puts two different colors, "#1C6B72" and "#BB702C",
        // between the "#fefefe" stops, so the pattern does not repeat with a single color.
        list = Arrays.asList(Color.parseColor("#1C6B72"), Color.parseColor("#fefefe"), Color.parseColor("#BB702C"), Color.parseColor("#fefefe"), Color.parseColor("#1C6B72"), Color.parseColor("#fefefe"));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BR_TL, vals));

        // Color.RED, YELLOW, GREEN, BLUE and MAGENTA are opaque framework constants. This
        // five-color list appears again near the end as a radial gradient with another
        // orientation.
        list = Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA);
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));


        // These six stops alternate rgb(254, 254, 254) and rgb(0, 0, 200). These are the same
        // opaque values as "#fefefe" and "#0000c8" in the very first preset, repeated three times
        // along TR_BL.
        list = Arrays.asList(Color.rgb(254, 254, 254), Color.rgb(0, 0, 200), Color.rgb(254, 254, 254), Color.rgb(0, 0, 200), Color.rgb(254, 254, 254), Color.rgb(0, 0, 200));
        vals = new ArrayList<>(list);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, TR_BL, vals));


        // The next three presets all start at rgb(50, 0, 50): first a two-color linear preset,
        // then a three-color one, then a radial one.
        startColor = Color.rgb(50, 0, 50);
        endColor = Color.rgb(250, 0, 250);
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor));
        startColor = Color.rgb(50, 0, 50);
        endColor = Color.rgb(0, 0, 120);
        int thirdColor = Color.rgb(0, 0, 250);
        // This is the only call that uses the five-argument overload. The three colors are passed
        // in the order rgb(50, 0, 50), rgb(0, 0, 120), rgb(0, 0, 250), and this call order, not
        // the variable names, sets each color's place.
        gradPresets.add(new GradientSpec(LINEAR_GRADIENT, BL_TR, startColor, endColor, thirdColor));
        startColor = Color.rgb(50, 0, 50);
        endColor = Color.rgb(200, 0, 200);
        // This uses the same start color as the two presets above, as a radial gradient.
        // Together they form a group of three entries that all begin at rgb(50, 0, 50).
        gradPresets.add(new GradientSpec(RADIAL_GRADIENT, BL_TR, startColor, endColor));

        // A fresh list and a fresh ArrayList are created even though the contents repeat the
        // earlier five-color list, so the two presets never share a color list object.
        list = Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA);
        vals = new ArrayList<>(list);
        // This is the same five colors as the TR_BL list above, radial and BL_TR.
        // It is the last built-in entry.
        gradPresets.add(new GradientSpec(RADIAL_GRADIENT, BL_TR, vals));


        // The returned object is the storage list with every addition in place. Its size is the
        // number of stored entries, plus one on the background filling panel, plus the fixed
        // built-in run.
        return gradPresets;
    }
}
