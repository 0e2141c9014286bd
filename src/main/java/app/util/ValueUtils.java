/*
 * Both methods return their argument unchanged, including when it is null.
 */
package app.util;

public abstract class ValueUtils {
    public static final Object identity( Object value) {
        return value;
    }

    public static final Object passThrough( Object value) {
        return value;
    }
}
