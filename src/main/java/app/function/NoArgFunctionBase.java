/*
 * Declares a subtype of Function that adds no methods of its own.
 */
package app.function;

import app.core.Function;

public interface NoArgFunctionBase extends Function {
}
