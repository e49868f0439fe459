/*
 * Orders the wrapped request's runner once, because CachedRequest keeps the result of
 * createRunner.
 */
package app.runner2;

import org.junit.runner.Request;
import org.junit.runner.Runner;
import app.error.ErrorRunner;
import org.junit.runner.manipulation.Orderer;

import org.junit.runner.manipulation.InvalidOrderingException;

public class OrderedRequest extends CachedRequest {
    public final Request request;
    public final Orderer ordering;

    public OrderedRequest(Request request, Orderer ordering) {
        this.request= request;
        this.ordering= ordering;
    }

    @Override
    public Runner createRunner() {
        Runner runner= request.getRunner();
        try {
            ordering.apply(runner);
            return runner;
        } catch (InvalidOrderingException e) {
            // An invalid ordering becomes an ErrorRunner reported under the orderer's class.
            return new ErrorRunner(ordering.getClass(), e);
        }
    }
}
