package app.color;

import android.content.Context;

/**
 * Readable names of the shapes, for the analytics of saved images.
 */
public abstract class ShapeNames {

    /** The shape's raw file name with spaces for underscores, e.g. "arrow_left" gives "arrow left". */
    public static String getName(Context context, int rawId) {
        return context.getResources().getResourceEntryName(rawId).replace('_', ' ');
    }
}
