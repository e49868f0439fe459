package app.contacts8;

/**
 * Base of the stores that reach the secure line database through "helper"; it is the same shared
 * connection holder as SecureLineDb's.
 */
public class DatabaseAccess extends SecureLineDb {
    public final DatabaseHolder helper;

    public DatabaseAccess() throws NullPointerException {
        this.helper = connection;
    }
}
