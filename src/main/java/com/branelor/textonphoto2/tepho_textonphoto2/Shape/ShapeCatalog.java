/*
 * Supplies a fixed set of ShapeData entries defined in code, each tagged with a StickerCategory,
 * along with the category list used to choose among them. getAllShapes rebuilds the complete list
 * in its written order on every call. getShapesOfType either returns that list unchanged for ALL,
 * or copies out the entries whose type matches, keeping their relative order. getCategories builds
 * a separate list of ShapeItem entries whose labels come from string resources through the
 * supplied Context. Nothing is cached or kept in fields, so the calls can be made in any order,
 * and each returns a new list the caller may change freely.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import android.content.Context;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.StickerCategory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class is abstract and has only static members, so it is never instantiated and keeps no
 * state between calls. All lists are raw ArrayList values, so callers cast elements themselves: to
 * ShapeData for the shape methods and to ShapeItem for getCategories.
 */
public abstract class ShapeCatalog {

    /**
     * Returns every entry when type is ALL. Otherwise it returns a new list of only the entries
     * whose getType() is the same constant as type. Each category used in getAllShapes has at
     * least one entry there, so filtering by any of them gives a non-empty list. For example,
     * ARROW yields exactly the ARROW block in getAllShapes, in the order written there.
     */
    public static ArrayList getShapesOfType(StickerCategory type) {
        // Calls getAllShapes each time instead of sharing one list. Removing or reordering results
        // from one call therefore never affects another. The cost is that every ShapeData entry is
        // rebuilt on each call, including for a filter that keeps only a few.
        ArrayList shapes = getAllShapes();
        // No entry in getAllShapes is created with ALL, so ALL is treated as "no filter" here
        // instead of being matched inside the loop. In that case the full list is returned as
        // built, not a copy.
        if (type == StickerCategory.ALL) {
            return shapes;
        }
        // The output list starts empty. If type matches no entry, for example a category no line
        // in getAllShapes is created with, the method returns this empty list rather than null.
        ArrayList out = new ArrayList();
        Iterator it = shapes.iterator();
        while (it.hasNext()) {
            // The cast is needed because the list is raw. Any element in getAllShapes that is not
            // a ShapeData would throw ClassCastException here while filtering, although the ALL
            // path would return it untouched.
            ShapeData next = (ShapeData) it.next();
            // Identity comparison is exact for enum constants, so no equals call is needed.
            // Matching entries are appended in iteration order, so the output keeps the written
            // order of getAllShapes.
            if (next.getType() == type) {
                out.add(next);
            }
        }
        return out;
    }

    /**
     * Builds the category list in a fixed order: ALL first, then LOVE, ARROW, ANIMAL, FIGURES,
     * FRUIT, SPORT, ICONS, COMICS, TEXT and OTHER. Each label is read through context.getString
     * when this runs, so it reflects the resources in effect at that moment; call it again to pick
     * up changed text. The context must be non-null, since the first add already dereferences it.
     */
    public static ArrayList getCategories(Context context) {
        ArrayList menu = new ArrayList();
        // Only the ALL item is built with the extra true argument; every other item uses the
        // three-argument ShapeItem constructor. Whatever that flag controls inside ShapeItem
        // therefore applies to ALL alone. Moving it to another line changes which item gets it.
        menu.add(new ShapeItem(StickerCategory.ALL, context.getString(R.string.sticker_category_all), R.drawable.ic_category_all, true));
        menu.add(new ShapeItem(StickerCategory.LOVE, context.getString(R.string.sticker_category_love), R.drawable.ic_category_love));
        menu.add(new ShapeItem(StickerCategory.ARROW, context.getString(R.string.sticker_category_arrow), R.drawable.ic_category_arrow));
        menu.add(new ShapeItem(StickerCategory.ANIMAL, context.getString(R.string.sticker_category_animal), R.drawable.ic_category_animal));
        menu.add(new ShapeItem(StickerCategory.FIGURES, context.getString(R.string.sticker_category_figures), R.drawable.ic_category_figures));
        menu.add(new ShapeItem(StickerCategory.FRUIT, context.getString(R.string.sticker_category_fruit), R.drawable.ic_category_fruit));
        menu.add(new ShapeItem(StickerCategory.SPORT, context.getString(R.string.sticker_category_sport), R.drawable.ic_category_sport));
        menu.add(new ShapeItem(StickerCategory.ICONS, context.getString(R.string.sticker_category_icons), R.drawable.ic_category_icons));
        menu.add(new ShapeItem(StickerCategory.COMICS, context.getString(R.string.sticker_category_comics), R.drawable.ic_category_comics));
        menu.add(new ShapeItem(StickerCategory.TEXT, context.getString(R.string.sticker_category_text), R.drawable.ic_category_text));
        // Each of the ten categories used by entries in getAllShapes has a line in this list. No
        // shape is reachable only through ALL. An entry created with a new category would need its
        // own line here to be selectable other than through ALL.
        menu.add(new ShapeItem(StickerCategory.OTHER, context.getString(R.string.sticker_category_other), R.drawable.ic_category_other));
        return menu;
    }

    /**
     * Creates a new list of every ShapeData entry on each call, in the order written below. That
     * order is what callers see for ALL and, after filtering, within each category. The entries
     * are neither grouped by category nor sorted by their first argument, so inserting a line
     * changes where that entry appears in every result that contains it. The meaning of the int
     * and the two floats is defined by ShapeData.
     */
    public static ArrayList getAllShapes() {
        ArrayList shapes = new ArrayList();
        // Outside the ICONS block, every entry passes 100 for at least one of its two floats,
        // except one FIGURES entry further down that passes 50 for both. A new entry that follows
        // the same pattern will match the values of its neighbours.
        shapes.add(new ShapeData(2131820772, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820587, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820598, 100.0f, 50.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820733, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820783, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820729, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820718, 93.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820735, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820588, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820740, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820734, 100.0f, 100.0f, StickerCategory.LOVE));
        // Non-square values appear in both positions across the list. Here the second float is the
        // smaller one, while other lines, such as the next OTHER entry, reduce the first float and
        // keep 100 in the second.
        shapes.add(new ShapeData(2131820698, 100.0f, 30.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820609, 100.0f, 50.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820755, 100.0f, 54.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820642, 75.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820751, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820697, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820620, 100.0f, 75.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820726, 100.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820631, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820778, 100.0f, 84.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820711, 100.0f, 80.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820666, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820667, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820668, 100.0f, 100.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820669, 75.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820670, 100.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820671, 100.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820672, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820673, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820674, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820679, 90.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820680, 75.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820681, 75.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820682, 100.0f, 70.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820683, 100.0f, 65.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820684, 100.0f, 60.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820685, 100.0f, 95.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820687, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820688, 100.0f, 40.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820689, 100.0f, 80.0f, StickerCategory.FIGURES));
        // This block is the only place ARROW entries are added, and every one of them passes 100
        // for both floats. Their first arguments are not in ascending order: the run starts, jumps
        // ahead, then goes back. The ARROW filter returns them in this written order, not in
        // numeric order.
        shapes.add(new ShapeData(2131820545, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820556, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820567, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820571, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820572, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820573, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820574, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820575, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820576, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820546, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820547, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820548, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820549, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820550, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820551, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820552, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820553, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820554, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820555, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820557, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820558, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820559, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820560, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820561, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820562, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820563, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820564, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820565, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820566, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820568, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820569, 100.0f, 100.0f, StickerCategory.ARROW));
        shapes.add(new ShapeData(2131820570, 100.0f, 100.0f, StickerCategory.ARROW));
        // After the ARROW block, FIGURES and LOVE entries are interleaved again. Filtering by
        // either category places these after the earlier FIGURES and LOVE lines near the top.
        shapes.add(new ShapeData(2131820690, 65.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820691, 100.0f, 75.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820692, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820693, 100.0f, 90.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820694, 100.0f, 75.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820695, 100.0f, 60.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820696, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820699, 100.0f, 57.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820700, 100.0f, 87.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820701, 100.0f, 50.0f, StickerCategory.FIGURES));
        // Unlike the neighbouring FIGURES entries, this one passes 50 for both floats. That
        // matches the values used in the ICONS block rather than the 100 used elsewhere. It is
        // also written before an entry with a smaller first argument, so its position comes only
        // from line order.
        shapes.add(new ShapeData(2131820708, 50.0f, 50.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820702, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820703, 100.0f, 40.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820704, 100.0f, 45.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820705, 100.0f, 95.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820706, 100.0f, 55.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820707, 100.0f, 75.0f, StickerCategory.FIGURES));
        // ANIMAL entries come from this run plus one earlier line. The ANIMAL filter therefore
        // lists that earlier entry first, then these in written order.
        shapes.add(new ShapeData(2131820589, 100.0f, 95.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820590, 100.0f, 93.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820591, 84.0f, 100.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820592, 100.0f, 79.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820593, 100.0f, 56.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820594, 100.0f, 97.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820595, 100.0f, 90.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820596, 100.0f, 75.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820597, 100.0f, 100.0f, StickerCategory.ANIMAL));
        shapes.add(new ShapeData(2131820599, 100.0f, 100.0f, StickerCategory.ANIMAL));
        // The SPORT entries in this run come before the single later SPORT line, which the filter
        // returns last.
        shapes.add(new ShapeData(2131820600, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820601, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820602, 100.0f, 53.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820603, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820604, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820605, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820606, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820607, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820608, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820611, 100.0f, 100.0f, StickerCategory.SPORT));
        // FRUIT entries here follow the FRUIT lines near the top. Most of them reduce the first
        // float and keep 100 in the second.
        shapes.add(new ShapeData(2131820612, 82.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820613, 100.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820614, 90.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820615, 91.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820616, 60.0f, 100.0f, StickerCategory.FRUIT));
        shapes.add(new ShapeData(2131820617, 71.0f, 100.0f, StickerCategory.FRUIT));
        // In this OTHER run, an entry with a smaller first argument follows one with a larger
        // first argument. List position again comes only from line order, not from the numbers.
        shapes.add(new ShapeData(2131820625, 100.0f, 72.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820621, 100.0f, 35.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820626, 100.0f, 76.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820627, 100.0f, 75.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820628, 100.0f, 75.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820629, 100.0f, 75.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820618, 100.0f, 35.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820619, 100.0f, 35.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820622, 100.0f, 35.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820623, 100.0f, 35.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820624, 100.0f, 35.0f, StickerCategory.OTHER));
        // This block is the only place ICONS entries are added. Each passes 50 for one float and
        // at most 50 for the other, where most entries elsewhere use 100. The values below 50
        // appear in either position, for example 25 first or 43 second.
        shapes.add(new ShapeData(2131820643, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820644, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820645, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820646, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820648, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820651, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820652, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820630, 50.0f, 43.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820632, 25.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820633, 28.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820634, 34.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820635, 33.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820636, 50.0f, 44.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820637, 22.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820638, 50.0f, 40.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820639, 33.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820640, 22.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820641, 30.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820647, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820649, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820650, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820663, 50.0f, 43.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820665, 50.0f, 47.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820660, 50.0f, 41.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820656, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820654, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820657, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820658, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820659, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820661, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820662, 50.0f, 50.0f, StickerCategory.ICONS));
        shapes.add(new ShapeData(2131820655, 50.0f, 41.0f, StickerCategory.ICONS));
        // From here to the end, categories are mixed line by line. Any one category's entries are
        // scattered through the list, and only the filtered output of getShapesOfType gathers them
        // together.
        shapes.add(new ShapeData(2131820761, 95.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820676, 90.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820677, 90.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820678, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820664, 100.0f, 50.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820675, 100.0f, 75.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820686, 100.0f, 40.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820709, 100.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820710, 100.0f, 100.0f, StickerCategory.SPORT));
        shapes.add(new ShapeData(2131820725, 100.0f, 75.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820727, 100.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820728, 100.0f, 80.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820730, 100.0f, 90.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820731, 100.0f, 40.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820732, 95.0f, 100.0f, StickerCategory.FIGURES));
        shapes.add(new ShapeData(2131820736, 100.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820737, 100.0f, 76.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820738, 100.0f, 76.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820739, 100.0f, 76.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820741, 55.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820742, 55.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820743, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820744, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820745, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820746, 70.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820747, 58.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820748, 100.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820749, 100.0f, 86.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820750, 100.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820752, 100.0f, 70.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820753, 100.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820754, 100.0f, 75.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820756, 100.0f, 76.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820757, 85.0f, 100.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820758, 100.0f, 100.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820713, 92.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820714, 100.0f, 30.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820715, 100.0f, 30.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820716, 100.0f, 40.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820717, 100.0f, 35.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820719, 100.0f, 100.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820720, 100.0f, 80.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820722, 100.0f, 35.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820723, 100.0f, 40.0f, StickerCategory.OTHER));
        // These LOVE entries come after the LOVE lines near the top and in the middle. Filtering
        // by LOVE returns those earlier ones first, because filtering keeps the written order.
        shapes.add(new ShapeData(2131820759, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820760, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820762, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820763, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820764, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820765, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820766, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820767, 100.0f, 84.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820768, 100.0f, 76.0f, StickerCategory.COMICS));
        shapes.add(new ShapeData(2131820769, 100.0f, 76.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820770, 100.0f, 48.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820771, 100.0f, 76.0f, StickerCategory.COMICS));
        // TEXT entries are spread across three places in the list; this run follows the earlier
        // TEXT lines in filtered output.
        shapes.add(new ShapeData(2131820773, 100.0f, 100.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820774, 100.0f, 80.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820775, 100.0f, 59.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820776, 100.0f, 33.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820777, 100.0f, 85.0f, StickerCategory.TEXT));
        shapes.add(new ShapeData(2131820779, 100.0f, 76.0f, StickerCategory.OTHER));
        shapes.add(new ShapeData(2131820780, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820781, 73.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820782, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820784, 100.0f, 100.0f, StickerCategory.LOVE));
        shapes.add(new ShapeData(2131820785, 100.0f, 100.0f, StickerCategory.LOVE));
        // The list is returned directly and no reference to it is kept. The caller is its only
        // owner, unless getShapesOfType passes it straight on for ALL.
        return shapes;
    }
}
