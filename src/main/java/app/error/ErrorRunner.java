package app.error;

import org.junit.internal.runners.ErrorReportingRunner;

/**
 * The runner a request falls back to when it cannot be built: JUnit's ErrorReportingRunner, which
 * reports the cause as a failure of the given class.
 */
public class ErrorRunner extends ErrorReportingRunner {

    public ErrorRunner(Class<?> testClass, Throwable cause) {
        super(testClass, cause);
    }
}
