/*
 * Declares a Function whose invoke takes two Object arguments and returns an Object.
 */
package app.function;

import app.core.Function;

public interface TwoArgFunction extends Function {
  public Object invoke(Object arg0, Object arg1);
}
