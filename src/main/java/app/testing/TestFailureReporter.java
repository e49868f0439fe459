/*
 * Forwards JUnit test lifecycle events for one Operation to a FailureNotifier, wrapping each
 * exception in a FailureInfo. reportFailure unpacks a MultipleFailureException and reports every
 * failure it contains on its own, while assumption violations go to a separate notifier call.
 */
package app.testing;

import app.errors2.FailureInfo;
import app.errors2.FailureNotifier;
import app.operations.Operation;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runners.model.MultipleFailureException;

public class TestFailureReporter {

    public final FailureNotifier notifier;
    public final Operation description;

    /**
     * Both arguments are stored as given, and every report uses this same description.
     */
    public TestFailureReporter(FailureNotifier notifier, Operation description) {
        this.notifier = notifier;
        this.description = description;
    }

    public void reportAssumptionViolation(AssumptionViolatedException exception) {
        notifier.testAssumptionFailed(new FailureInfo(description, exception));
    }

    public void reportFailure(Throwable exception) {
        if (exception instanceof MultipleFailureException) {
            reportAllFailures((MultipleFailureException) exception);
        } else {
            FailureInfo failureInfo = new FailureInfo(description, exception);
            notifier.testFailed(failureInfo);
        }
    }

    /**
     * Passes each failure back through reportFailure, so a MultipleFailureException nested inside
     * is expanded as well.
     */
    public final void reportAllFailures(MultipleFailureException exception) {
        for (Throwable each : exception.getFailures()) {
            reportFailure(each);
        }
    }

    public void startTest() {
        notifier.testStarted(description);
    }

    public void finishTest() {
        notifier.testFinished(description);
    }

    public void markTestIgnored() {
        notifier.testIgnored(description);
    }

    public void markTestStopped() {
        notifier.testStopped(description);
    }

    public void markTestSucceeded() {
        notifier.testSucceeded(description);
    }
}
