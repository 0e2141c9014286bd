/*
 * Holds one shared Unit, since the constructor is private, and a method that does nothing.
 */
package app.util;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    public static final void doNothing() {
    }
}
