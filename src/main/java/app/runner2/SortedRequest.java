package app.runner2;

import java.util.Comparator;

import app.core.Description;
import app.core.Request;
import app.core.Runner;
import app.ordering.Sorter;

public class SortedRequest extends Request {
	public final Request request;
	public final Comparator<Description> comparator;

	public SortedRequest(Request request, Comparator<Description> comparator) {
		this.request = request;
		this.comparator = comparator;
	}

	/**
	 * There is no cache, so each call sorts the wrapped request's runner again, in place.
	 */
	@Override
	public Runner getRunner() {
		Runner runner= request.getRunner();
		new Sorter(comparator).apply(runner);
		return runner;
	}
}
