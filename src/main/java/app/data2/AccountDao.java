package app.data2;

/** The member accounts DAO under the name the call helpers use: the same as SecureDataStore. */
public class AccountDao extends SecureDataStore {
}
