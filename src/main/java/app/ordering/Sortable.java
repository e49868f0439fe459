package app.ordering;

public interface Sortable
{
	/**
	 * Unlike filter and order, sorting declares no checked exception.
	 */
	void sort(Sorter sorter);
}
