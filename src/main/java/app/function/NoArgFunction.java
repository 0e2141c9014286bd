/*
 * Declares a Function whose invoke takes no arguments and returns an Object.
 */
package app.function;

import app.core.Function;

public interface NoArgFunction extends Function {
  public Object invoke();
}
