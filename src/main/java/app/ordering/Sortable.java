/*
 * Lets a JUnit runner reorder its tests with a Sorter.
 */
package app.ordering;

import org.junit.runner.manipulation.Sorter;

public interface Sortable
{
	void sort(Sorter sorter);
}
