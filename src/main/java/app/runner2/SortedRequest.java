/*
 * Sorts the wrapped request's runner by the comparator on every getRunner call, without caching,
 * and returns that same runner.
 */
package app.runner2;

import java.util.Comparator;

import org.junit.runner.Description;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Sorter;

public class SortedRequest extends Request {
	public final Request request;
	public final Comparator<Description> comparator;

	public SortedRequest(Request request, Comparator<Description> comparator) {
		this.request = request;
		this.comparator = comparator;
	}

	@Override
	public Runner getRunner() {
		Runner runner= request.getRunner();
		new Sorter(comparator).apply(runner);
		return runner;
	}
}
