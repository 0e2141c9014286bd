/*
 * Declares a Function whose invoke takes one Object argument and returns an Object.
 */
package app.function;

import app.core.Function;

public interface OneArgFunction extends Function {
  public Object invoke(Object arg0);
}
