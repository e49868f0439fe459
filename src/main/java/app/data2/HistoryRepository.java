package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.build.PrefsStore;
import app.contacts8.BaseDao;
import app.contacts8.DatabaseHolder;
import app.contacts8.SecureLineDb;
import app.db.schema.DatabaseTable;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.model3.HistoryBean;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;

/**
 * Singleton repository for user history records. Also runs tasks on a background executor and posts tasks to the
 * main thread.
 */
public class HistoryRepository {

    /**
     * Logging tag for this class.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Singleton instance.
     */
    public static volatile HistoryRepository instance;

    /**
     * Data access object for database operations.
     */
    public BaseDao dao;

    /**
     * Initializes the executor and handler for background tasks.
     */
    public HistoryRepository() {
        // A cached pool creates threads on demand and reuses idle ones, so concurrent database
        // tasks do not queue behind each other. The handler is bound to the main looper whichever
        // thread first calls getInstance.
        executor = Executors.newCachedThreadPool();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Executor service for background database operations.
     */
    public ExecutorService executor;

    /**
     * Gets the singleton instance of the repository (thread-safe).
     *
     * @return The repository instance.
     */
    public static HistoryRepository getInstance() {
        // Double-checked locking. The volatile field and the local copy mean the lock is taken
        // only while no instance exists, and the fast path reads the field once.
        HistoryRepository localInstance = instance;
        if (null == localInstance) {
            synchronized (HistoryRepository.class) {
                localInstance = instance;
                if (null == localInstance) {
                    instance = localInstance = new HistoryRepository();
                }
            }
        }

        return localInstance;
    }

    /**
     * Handler for posting callbacks on the main thread.
     */
    public Handler handler;

    /**
     * Adds a new user history entry to the database.
     *
     * @param username The username.
     * @param url      The server URL (migrated before use).
     * @param tag      The instance tag.
     */
    public void addHistoryInfo(String username, String url, final String tag) {
        // The URL is migrated first. The migrated value is used both for the existence check and
        // for the stored row, so lookup and insert agree.
        final String hostWithoutPort = NetComMigration.migrateBoUrl("DAO.addHistoryInfo", url);
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseTable.AccountColumns.USERNAME.name(), username);
        contentValues.put(DatabaseTable.AccountColumns.URL.name(), hostWithoutPort);
        // A new entry starts with device id 0. The real id is written separately by
        // addOrUpdateHistoryInfo or updateDeviceId.
        contentValues.put(DatabaseTable.AccountColumns.DEVICE_ID.name(), 0);
        dao = SecureLineDb.getInstance();
        // A username and URL pair already present is not inserted again, and the existing row is
        // left unchanged.
        if (!dao.hasUserHistory(username, hostWithoutPort)) {
            insertHistory(contentValues, tag);
        } else {
            LogHelper.debugCategorized(this.tag, null, "Username Entry already exists in history table");
        }
    }

    /**
     * Adds or updates user history information in the database.
     *
     * @param history The history bean with user information.
     * @param tag     The instance tag.
     */
    public void addOrUpdateHistoryInfo(HistoryBean history, final String tag) {
        // The values hold the device id for an update. Username and URL find an existing row and are added for a new one.
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseTable.AccountColumns.DEVICE_ID.name(), history.getDeviceId());
        dao = SecureLineDb.getInstance();
        if (dao.hasUserHistory(history.getUsername(), history.getUrl())) {
            // Only the hash code of the username is logged, never the name itself. A null name is
            // logged as NULL.
            final Object nameHashcode = history.getUsername() != null ? history.getUsername().hashCode() : "NULL";
            LogHelper.debugCategorized(this.tag, null, "addOrUpdateHistoryInfo: updating user history in database: Username='...'[" + nameHashcode + "].Url='" + history.getUrl() + "'. DeviceId=" + history.getDeviceId());
            dao.updateHistoryInfo(history, contentValues, tag);
        } else {
            contentValues.put(DatabaseTable.AccountColumns.USERNAME.name(), history.getUsername());
            contentValues.put(DatabaseTable.AccountColumns.URL.name(), history.getUrl());
            insertHistory(contentValues, tag);
        }
    }

    /**
     * Deletes all data through the DAO.
     *
     * @param context   The application context.
     * @param isRefresh Flag passed on to the DAO.
     * @return True if successful, false otherwise.
     */
    public synchronized boolean updateAccess(final Context context, boolean isRefresh) {
        // The method is synchronized on the repository, so two deletions started through it never
        // overlap.
        dao = SecureLineDb.getInstance();
        return dao.deleteAllData(isRefresh);
    }

    /**
     * Runs a database operation on the executor thread.
     *
     * @param task The task to execute.
     */
    public void runOnExecutor(@NonNull Runnable task) {
        // Recreates the pool if it was shut down elsewhere, because execute on a shut-down
        // executor throws RejectedExecutionException.
        if (null == executor || executor.isShutdown() || executor.isTerminated()) {
            LogHelper.warnCategorized(this.tag, null, "Executor is NULL or terminated");
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(task);
    }

    /**
     * Creates all tables in the currently held database.
     *
     * @return True if successful, false if no database is available.
     */
    public boolean clearHistory() {
        // Returns false without touching the schema when the holder has no open database.
        SQLiteDatabase db = DatabaseHolder.getInstance().acquire();
        if (db == null)
            return false;
        SecureLineDb.getInstance().createAllTables(db);
        return true;
    }

    /**
     * Inserts a new history record into the database.
     *
     * @param contentValues The data to insert.
     * @param tag           The instance tag.
     */
    public void insertHistory(ContentValues contentValues, final String tag) {
        dao = SecureLineDb.getInstance();
        dao.insertRow(tag, contentValues);
    }

    /**
     * Queries history records from the database with a WHERE clause.
     *
     * @param tag           The instance tag.
     * @param selection     The WHERE clause.
     * @param selectionArgs The WHERE clause arguments.
     * @return List of content values matching the query.
     */
    public ArrayList<ContentValues> queryHistory(final String tag, String selection, String[] selectionArgs) {
        dao = SecureLineDb.getInstance();
        return dao.queryByWhereClause(tag, selection, selectionArgs);
    }

    /**
     * Gets all history records from the database.
     *
     * @param tag The instance tag.
     * @return List of all history records, null if user not logged in.
     */
    public ArrayList<ContentValues> getHistory(final String tag) {
        // Returns null rather than an empty list when logged out, so callers must check for null.
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            dao = SecureLineDb.getInstance();
            return dao.queryColumns(tag, null);
        }
        return null;
    }

    /**
     * Posts a task to the main thread handler.
     *
     * @param task The task to execute on the main thread.
     */
    public void runOnHandler(@NonNull Runnable task) {
        // Queues the task on the main thread even when already called from it, so it never runs
        // inline.
        handler.post(task);
    }

    /**
     * Updates the device ID for the given username if a history entry exists.
     *
     * @param username     The username.
     * @param deviceId     The device ID.
     * @param instanceName The instance name.
     */
    public void updateDeviceId(final String username, final long deviceId, final String instanceName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseTable.AccountColumns.DEVICE_ID.name(), deviceId);
        dao = SecureLineDb.getInstance();
        // Nothing is written when the user has no history row, and the device id is then dropped.
        if (dao.isHistoryForUrlExists(username)) {
            dao.updatePushTokenDetails(username, contentValues, instanceName);
        }
    }

    /**
     * Updates the selected domain GUID for a specific user.
     *
     * @param historyName  The instance name.
     * @param mCurrentUser The current username.
     * @param userHostName The hostname for the user.
     * @param domainGuid   The selected domain GUID to set.
     */
    public void updateSelectedDomainGuid(final String historyName, final String mCurrentUser, String userHostName, final String domainGuid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseTable.AccountColumns.SELECTED_DOMAIN_GLOBAL_ID.name(), domainGuid);
        dao = SecureLineDb.getInstance();
        if (dao.hasUserHistory(mCurrentUser, userHostName)) {
            // The username is logged only as its hash code, as in addOrUpdateHistoryInfo.
            final Object nameHashCode = mCurrentUser != null ? mCurrentUser.hashCode() : "NULL";
            LogHelper.debugCategorized(this.tag, null, "updateSelectedDomainGuid: updating user history in database: Username='...'[" + nameHashCode + "].Url='" + userHostName + "'. Selected Domain Guid='" + domainGuid + "'");
            dao.updateSelectedDomainGuidHistoryInfo(mCurrentUser, userHostName, contentValues, historyName);
        }
    }
}
