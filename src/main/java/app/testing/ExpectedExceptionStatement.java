/*
 * Wraps a JUnit statement so that it passes only when the statement throws the expected type or a
 * subclass of it. A different exception is wrapped in an Exception that names both types, and a
 * normal return raises an AssertionError.
 */
package app.testing;

import org.junit.runners.model.Statement;

public class ExpectedExceptionStatement extends Statement {

    private final Class expectedType;
    private final Statement statement;

    public ExpectedExceptionStatement(Statement statement, Class expectedType) {
        this.statement = statement;
        this.expectedType = expectedType;
    }

    @Override
    public void evaluate() {
        try {
            try {
                statement.evaluate();
            } catch (Throwable e) {
                Class expected = this.expectedType;
                if (!expected.isAssignableFrom(e.getClass())) {

                    throw new Exception("Unexpected exception, expected<" + expected.getName() + "> but was<" + e.getClass().getName() + ">", e);
                }
                // Returning here skips the AssertionError below, so only the expected type or a
                // subclass of it counts as a pass.
                return;
            }

            throw new AssertionError("Expected exception: " + this.expectedType.getName());
        } catch (Throwable e) {
            // This also catches the AssertionError and the wrapping Exception. The generic cast
            // lets checked throwables leave evaluate() without being declared.
            throw rethrow(e);
        }
    }

    // throws the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
