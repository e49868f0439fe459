/*
 * Shares one static DatabaseHolder, set by initialize, with every DAO built on this class. Each
 * constructor passes the holder to BaseDao, so initialize must run before the first DAO is
 * created.
 */
package app.contacts8;

import app.db.schema.DatabaseTable;
import app.database2.SecureLineDatabase;

public class SecureLineDb extends BaseDao {

    public static SecureLineDb instance;

    public static DatabaseHolder dbHelper;

    public static synchronized SecureLineDb getInstance() {
        if (instance == null) {
            instance = new SecureLineDb();
        }
        return instance;
    }

    public SecureLineDb() throws NullPointerException {
        super(dbHelper);
    }

    @Override
    public String getTableName() {
        return DatabaseTable.SECURE_LINE_DB.name();
    }

    public static void initialize(SecureLineDatabase database) {
        DatabaseHolder.initialize(database);
        dbHelper = DatabaseHolder.getInstance();
    }
}
