/*
 * Fetches the wrapped request's runner and applies the filter to it on every getRunner call,
 * without caching.
 */
package app.runner2;

import org.junit.runner.Request;
import org.junit.runner.Runner;
import app.error.ErrorRunner;
import org.junit.runner.manipulation.Filter;

import org.junit.runner.manipulation.NoTestsRemainException;

public final class FilteredRequest extends Request {
	public final Request request;
	public final Filter filter;

	public FilteredRequest(Request request, Filter filter) {
		this.request = request;
		this.filter = filter;
	}

	@Override
	public Runner getRunner() {
		try {
			Runner runner= request.getRunner();
			filter.apply(runner);
			return runner;
		} catch (NoTestsRemainException e) {
			// When the filter removes every test, returns an ErrorRunner naming the filter and the
			// request instead of throwing.
			return new ErrorRunner(Filter.class, new Exception(String.format("No tests found matching %s from %s", filter.describe(), request.toString())));
		}
	}
}
