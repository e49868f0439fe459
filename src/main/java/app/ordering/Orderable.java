/*
 * Extends Sortable with ordering by a JUnit Orderer, which may reject an ordering with
 * InvalidOrderingException.
 */
package app.ordering;

import org.junit.runner.manipulation.InvalidOrderingException;
import org.junit.runner.manipulation.Orderer;

public interface Orderable extends Sortable
{
	void order(Orderer orderer) throws InvalidOrderingException;
}
