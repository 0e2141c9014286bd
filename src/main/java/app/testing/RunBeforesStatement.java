/*
 * Runs every before method on the target in list order, then evaluates the wrapped statement.
 */
package app.testing;

import java.util.Iterator;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;

public class RunBeforesStatement extends Statement {

    private final Statement statement;

    private final List befores;

    private final Object target;

    /**
     * Constructs a RunBeforesStatement to run all the given {@code befores} on
     * {@code target} before evaluating {@code statement}.
     */
    public RunBeforesStatement(Statement statement, List befores, Object target) {
        this.statement = statement;
        this.befores = befores;
        this.target = target;
    }

    @Override
    public void evaluate() throws Throwable {
        Iterator iterator = this.befores.iterator();
        while (iterator.hasNext()) {
            FrameworkMethod before = (FrameworkMethod) iterator.next();

            // Nothing catches this call, so the first before that throws skips the remaining
            // befores and the statement, and that throwable leaves evaluate().
            before.invokeExplosively(this.target);


        }

        this.statement.evaluate();
    }
}
