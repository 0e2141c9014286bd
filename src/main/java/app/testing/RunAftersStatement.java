/*
 * Runs a wrapped statement and then every after method on the target. Failures are collected so
 * that one failing step does not stop the rest.
 */
package app.testing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.MultipleFailureException;
import org.junit.runners.model.Statement;

public class RunAftersStatement extends Statement {

    private final Statement statement;

    private final List afters;

    private final Object target;

    /**
     * Constructs a RunAftersStatement to run all the given {@code afters} on
     * {@code target} after evaluating {@code statement}.
     */
    public RunAftersStatement(Statement statement, List afters, Object target) {
        this.statement = statement;
        this.afters = afters;
        this.target = target;
    }

    @Override
    public void evaluate() throws Throwable {

        // This holds the statement's failure and each after method's failure, in the order they
        // occur.
        List errors = new ArrayList();
        try {
            this.statement.evaluate();
        } catch (Throwable thrown) {
            try {
                // When recording succeeds, control falls through to the loop below, so the afters
                // run whether or not the statement failed.
                errors.add(thrown);
            } catch (Throwable th) {
                // This block runs only if adding to the list itself throws. It then runs the
                // afters and rethrows that failure.
                Iterator iterator = this.afters.iterator();
                while (iterator.hasNext()) {
                    FrameworkMethod after = (FrameworkMethod) iterator.next();
                    try {
                        after.invokeExplosively(this.target);
                    } catch (Throwable e) {
                        errors.add(e);
                    }


                }

                throw th;
            }


        }
        // Each after is run even when an earlier one throws. For example, if the statement fails
        // and one after fails, the list ends up holding two errors.
        Iterator iterator = this.afters.iterator();
        while (iterator.hasNext()) {
            FrameworkMethod after = (FrameworkMethod) iterator.next();
            try {
                after.invokeExplosively(this.target);
            } catch (Throwable e) {
                errors.add(e);
            }


        }

        // An empty list returns normally, a single error is rethrown as it is, and several are
        // thrown together as one MultipleFailureException.
        MultipleFailureException.assertEmpty(errors);
    }
}
