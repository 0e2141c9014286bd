package app.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;

public class InvokeMethodStatement extends Statement {

    private final FrameworkMethod method;
    private final Object target;

    /**
     * Constructs an InvokeMethodStatement to run {@code method} on
     * {@code target} when evaluated.
     */
    public InvokeMethodStatement(FrameworkMethod method, Object target) {
        this.method = method;
        this.target = target;
    }

    @Override
    public void evaluate() throws Throwable {

        // No catch here, so anything thrown by invokeExplosively leaves evaluate unchanged.
        this.method.invokeExplosively(this.target);


    }
}
