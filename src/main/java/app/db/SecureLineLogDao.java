/*
 * Singleton log DAO whose table name is SECURE_LINE_LOGS. Run init before the first getInstance:
 * the constructor reads the static databaseManager, and getInstance caches its instance, so an
 * instance created earlier keeps a null dbHelper and isEnabled stays false.
 */
package app.db;

import db.DatabaseHelper;

import app.storage.DatabaseType;

public class SecureLineLogDao extends BaseLogDao {
    public static SecureLineLogDao instance;

    public static DatabaseManager databaseManager;

    public SecureLineLogDao() throws NullPointerException {
        super(databaseManager);
    }

    public static synchronized SecureLineLogDao getInstance() {
        if (instance == null) {
            instance = new SecureLineLogDao();
        }

        return instance;
    }


    public static void init(DatabaseHelper databaseHelper) {
        DatabaseManager.initializeInstance(databaseHelper);
        databaseManager = DatabaseManager.getInstance();
    }

    /**
     * Logs are written to the database once init has given it a connection.
     */
    public boolean isEnabled() {
        return dbHelper != null;
    }

    @Override
    public String getTableName() {
        return DatabaseType.SECURE_LINE_LOGS.name();
    }
}
