package app.testing;

import org.junit.runners.model.Statement;

/**
 * Evaluating this statement always throws the stored error unchanged, whether it is checked or
 * not.
 */
public class ThrowStatement extends Statement {

    private final Throwable error;

    /**
     * Constructs a ThrowStatement with the specified error
     * to throw.
     */
    public ThrowStatement(Throwable error) {
        this.error = error;
    }

    @Override
    public void evaluate() {
        // If error is null, the throw raises NullPointerException instead.
        throw rethrow(this.error);
    }

    // throws the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
