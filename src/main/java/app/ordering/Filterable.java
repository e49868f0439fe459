/*
 * Lets a JUnit runner be narrowed by a Filter, throwing NoTestsRemainException when none remain.
 */
package app.ordering;

import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.NoTestsRemainException;

public interface Filterable
{
	void filter(Filter filter) throws NoTestsRemainException;
}
