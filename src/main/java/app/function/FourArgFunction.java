/*
 * Declares a Function whose invoke takes four Object arguments and returns an Object.
 */
package app.function;

import app.core.Function;

public interface FourArgFunction extends Function {
  public Object invoke(Object arg0, Object arg1, Object arg2, Object arg3);
}
