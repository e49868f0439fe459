/*
 * Keeps two per-member tables: licenses keyed by a CallFeatureType code and member id, and
 * configuration property/value rows. Public methods open the database, call final methods that
 * take an already open SQLiteDatabase, and close the helper in finally. The final methods never
 * close the connection, so several of them can share one transaction, as
 * addOrUpdateConfigurationValues and syncLicense do. Failures in the public methods are logged
 * with LogHelper and returned as false, null or an empty list.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.CallFeature;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class LicenseConfigStore extends DatabaseAccess {
    /**
     * Log tag passed to every LogHelper error call in this class.
     */
    public static final String TAG = "e";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static LicenseConfigStore instance;

    public LicenseConfigStore() throws NullPointerException {
    }

    /**
     * Synchronized on the class so concurrent first calls cannot create two instances.
     */
    public synchronized static LicenseConfigStore getInstance() {
        if (instance == null) {
            instance = new LicenseConfigStore();
        }
        return instance;
    }

    /**
     * Row contents come entirely from CallFeature.toContentValues. insert returns the new row id,
     * or -1 on failure, so only a value greater than 0 counts as added.
     */
    public final boolean insertLicense(@NonNull SQLiteDatabase db, @NonNull CallFeature license) {
        try {
            long insert = db.insert(DatabaseTable.TABLE_LICENSES.name(), null, license.toContentValues());
            return insert > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "add License", e);
        }
        return false;
    }

    /**
     * Upserts each pair in a single transaction: an existence check, then an update or an insert.
     * An empty list writes nothing, commits an empty transaction and returns true.
     */
    public boolean addOrUpdateConfigurationValues(long memberId, List<Pair<String, Object>> data) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            boolean success = true;
            try {
                db.beginTransaction();
                for (Pair<String, Object> item : data) {
                    boolean insertResult;

                    if (isConfigurationExists(db, memberId, item.first)) {
                        // item.second is stored through toString, so a null value throws here, is
                        // caught below and rolls back the whole batch.
                        insertResult = updateConfiguration(db, memberId, item.first, item.second);
                    } else {
                        insertResult = insertConfiguration(db, memberId, item.first, item.second);
                    }

                    // The non-short-circuit & keeps every item processed. For example, results
                    // true, false, true leave success false, so nothing is committed and all three
                    // writes roll back.
                    success = success & insertResult;
                }

                if (success) {
                    db.setTransactionSuccessful();
                }

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateConfigurationValues", e);
                // The return inside catch still runs finally, which ends the uncommitted
                // transaction and closes the helper.
                return false;
            } finally {
                db.endTransaction();
                helper.close();
            }

            return success;

        }

        return true;
    }

    public boolean deleteLicense(long memberId, @NonNull CallFeature.CallFeatureType app) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            try {
                return deleteLicenseFromDb(db, memberId, app);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "delete", e);
            } finally {
                helper.close();
            }
        }

        return false;
    }

    /**
     * Returns true only if at least one row was removed, so a license that was already absent
     * gives false.
     */
    public final boolean deleteLicenseFromDb(@NonNull SQLiteDatabase db, long memberId, @NonNull CallFeature.CallFeatureType app) {
        try {
            String whereClause = DatabaseTable.LicenseColumns.APP.name() + "=? AND " + DatabaseTable.LicenseColumns.CURRENT_MEMBER_ID.name() + "=?";
            int delete = db
                .delete(DatabaseTable.TABLE_LICENSES.name(), whereClause, new String[]{String.valueOf(app.code), String.valueOf(memberId)});
            return delete > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "delete License", e);
        }
        return false;
    }

    @Nullable
    public final ContentValues getConfiguration(SQLiteDatabase db, String property, long memberId) {
        if (db != null) {
            try {
                String query = "SELECT " + DatabaseTable.ConfigurationColumns.PROPERTY.name() +
                    "," + DatabaseTable.ConfigurationColumns.VALUE.name() +
                    "," + DatabaseTable.ConfigurationColumns.CURRENT_MEMBER_ID.name() +
                    " FROM " + DatabaseTable.TABLE_CONFIGURATION.name() +
                    " WHERE " + DatabaseTable.ConfigurationColumns.CURRENT_MEMBER_ID.name() + " = " + memberId +
                    " AND " +
                    DatabaseTable.ConfigurationColumns.PROPERTY.name() + " = ?";
                return CursorUtils.cursorToSingleContentValues(
                    db.rawQuery(query, new String[]{property}));
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getConfiguration", e);
            }
        }
        return null;
    }

    @Nullable
    public Pair<Long, String> getConfigurationValue(String property, long memberId) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {

            try {
                ContentValues cv = getConfiguration(db, property, memberId);

                if (cv != null) {
                    // The pair echoes the requested memberId next to VALUE read as a string,
                    // matching the shape of getConfigurationValues.
                    return new Pair<>(memberId, cv.getAsString(DatabaseTable.ConfigurationColumns.VALUE.name()));
                }

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getConfiguration", e);
            } finally {
                helper.close();
            }
        }

        return null;
    }

    @NonNull
    public List<Pair<Long, String>> getConfigurationValues(String property, List<Long> memberIds) {
        // Runs one query per member on a single open connection and skips members with no row. For
        // example, ids [1, 2, 3] where only 2 is configured give [(2, value)]. An exception midway
        // keeps the pairs already collected.
        ArrayList<Pair<Long, String>> list = new ArrayList<>();

        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {

            try {
                for (Long memberId : memberIds) {
                    ContentValues cv = getConfiguration(db, property, memberId);
                    if (cv != null) {
                        list.add(new Pair<>(memberId, cv.getAsString(DatabaseTable.ConfigurationColumns.VALUE.name())));
                    }
                }

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getConfigurations", e);
            } finally {
                helper.close();
            }
        }

        return list;
    }

    @Nullable
    public ContentValues getLicense(long memberId, @NonNull CallFeature.CallFeatureType app) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            try {
                // The builder writes the member id and app code straight into the SQL, so rawQuery
                // is given no selection arguments.
                SqlBuilder builder = new SqlBuilder();
                builder.select();
                builder.star();
                builder.from();
                builder.appendIdentifier(DatabaseTable.TABLE_LICENSES);
                builder.where();
                builder.appendNumberEquals(DatabaseTable.LicenseColumns.CURRENT_MEMBER_ID, memberId);
                builder.and();
                builder.appendNumberEquals(DatabaseTable.LicenseColumns.APP, app.code);

                Cursor cursor = db.rawQuery(builder.sql.toString(), null);

                return CursorUtils.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLicense", e);
            } finally {
                helper.close();
            }
        }

        return null;
    }

    @NonNull
    public List<ContentValues> getLicenses(@Nullable Long memberId) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            try {
                SqlBuilder builder = new SqlBuilder();
                builder.select();
                builder.star();
                builder.from();
                builder.appendIdentifier(DatabaseTable.TABLE_LICENSES);
                // A null memberId leaves out the WHERE clause and returns the licenses of all
                // members.
                if (memberId != null) {
                    builder.where();
                    builder.appendNumberEquals(DatabaseTable.LicenseColumns.CURRENT_MEMBER_ID, memberId);
                }

                Cursor cursor = db.rawQuery(builder.sql.toString(), null);
                return CursorUtils.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLicenses", e);
            } finally {
                helper.close();
            }
        }

        // A null database or a caught failure gives a new empty list, never null.
        return new ArrayList<>();
    }

    /**
     * value is stored as its toString text, so getConfigurationValue reads every type back as a
     * string. Exceptions are not caught here; they reach the caller's handler.
     */
    public final boolean insertConfiguration(SQLiteDatabase db, long memberId, @NonNull String property, @NonNull Object value) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseTable.ConfigurationColumns.CURRENT_MEMBER_ID.name(), memberId);
        cv.put(DatabaseTable.ConfigurationColumns.PROPERTY.name(), property);
        cv.put(DatabaseTable.ConfigurationColumns.VALUE.name(), value.toString());

        long r = db.insert(DatabaseTable.TABLE_CONFIGURATION.name(), null, cv);
        return r > 0;
    }

    /**
     * Only the row count matters. The cursor is closed in finally because the caller's connection
     * stays open.
     */
    public final boolean isConfigurationExists(SQLiteDatabase db, long memberId, @NonNull String property) {
        if (db != null) {
            Cursor c = null;
            try {
                String select = "SELECT * FROM " + DatabaseTable.TABLE_CONFIGURATION.name() + " WHERE " +
                    DatabaseTable.ConfigurationColumns.CURRENT_MEMBER_ID.name() + "=" + memberId + " AND " +
                    DatabaseTable.ConfigurationColumns.PROPERTY.name() + "=?";
                c = db.rawQuery(select, new String[]{property});
                // Any row for this member and property counts, including duplicates.
                return c.getCount() > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isConfigurationExists", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return false;
    }

    public boolean isLicenseExists(long memberId, @NonNull CallFeature.CallFeatureType app) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            try {
                return isLicenseExistsInDb(db, memberId, app);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isExist", e);
            } finally {
                helper.close();
            }
        }

        return false;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public final boolean isLicenseExistsInDb(@NonNull SQLiteDatabase db, long memberId, @NonNull CallFeature.CallFeatureType app) {
        Cursor c = null;
        try {
            SqlBuilder builder = new SqlBuilder();
            builder.select();
            builder.appendColumn(DatabaseTable.LicenseColumns._id);
            builder.from();
            builder.appendIdentifier(DatabaseTable.TABLE_LICENSES);
            builder.where();
            builder.appendNumberEquals(DatabaseTable.LicenseColumns.APP, app.code);
            builder.and();
            builder.appendNumberEquals(DatabaseTable.LicenseColumns.CURRENT_MEMBER_ID, memberId);

            c = db.rawQuery(builder.sql.toString(), null);
            return c.getCount() > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "isExist(db)", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    public boolean syncLicense(long memberId, @NonNull CallFeature.CallFeatureType type, @Nullable CallFeature license) {
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                // A null license means delete. Otherwise the existing row for this member and type
                // is updated, or a new one is inserted.
                if (license == null) {
                    deleteLicense(memberId, type);
                } else if (isLicenseExistsInDb(db, memberId, type)) {
                    updateLicense(db, license);
                } else {
                    insertLicense(db, license);
                }
                // Commits even if the chosen write returned false, because those methods report
                // failure by returning false instead of throwing. So true means only that no
                // exception escaped.
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "syncLicense", e);
            } finally {
                db.endTransaction();
                helper.close();
            }
        }

        return false;
    }

    /**
     * Matches the row by the feature's own featureType.code and memberId, not by caller arguments,
     * and replaces its columns with toContentValues.
     */
    public final boolean updateLicense(@NonNull SQLiteDatabase db, @NonNull CallFeature callFeature) {
        try {
            String where = DatabaseTable.LicenseColumns.APP.name() + "=? AND " + DatabaseTable.LicenseColumns.CURRENT_MEMBER_ID.name() + "=?";
            int update = db
                .update(
                    DatabaseTable.TABLE_LICENSES.name(), callFeature.toContentValues(), where, new String[]{String.valueOf(callFeature.featureType.code), String.valueOf(callFeature.memberId)});
            return update > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "update License", e);
        }
        return false;
    }

    /**
     * Changes only VALUE. The member and property stay as the match keys, and true means at least
     * one row was updated.
     */
    public final boolean updateConfiguration(SQLiteDatabase db, long memberId, @NonNull String property, @NonNull Object value) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseTable.ConfigurationColumns.VALUE.name(), value.toString());
        String where = DatabaseTable.ConfigurationColumns.CURRENT_MEMBER_ID.name() + "=? AND " + DatabaseTable.ConfigurationColumns.PROPERTY.name() + "=?";

        int r = db.update(DatabaseTable.TABLE_CONFIGURATION.name(), cv, where, new String[]{String.valueOf(memberId), property});
        return r > 0;
    }
}
