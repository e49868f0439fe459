package app.contacts8;

/**
 * The contacts table store under the name the contact facade (app.data2.ContactDao) uses for it:
 * ContactStore.getInstance() is the shared {@link ContactDao}.
 */
public class ContactStore extends ContactDao {
}
