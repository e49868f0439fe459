/*
 * Keeps a contact number exactly when ContactDao.isContactNumberIncluded returns true for it; the
 * filter holds no state.
 */
package app.data2;

import java.util.function.Predicate;

import app.model3.ContactNumber;

/**
 * Filter that tests contact numbers through ContactDao.
 */
public final class MessageFilter implements Predicate<ContactNumber> {
	public MessageFilter() {

	}
	@Override
	public boolean test(final ContactNumber contactNumber) {
		return ContactDao.isContactNumberIncluded(contactNumber);
	}

	public MessageFilter(int i) {

	}
}
