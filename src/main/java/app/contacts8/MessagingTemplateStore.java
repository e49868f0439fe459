/*
 * Stores messaging templates in SQLite, one row per pair of template id and current member id, and
 * reads them back as ContentValues. The public methods open the database through the inherited
 * dbHelper and close it in a finally block. The final helpers take an already opened database, so
 * that addOrUpdateOrRemoveAll can run many of them inside one transaction. A batch sends each
 * template to delete, update or insert, depending on its deleted flag and whether its key pair
 * already has a row.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import messaging.ApprovalStatus;
import messaging.MessagingTemplate;

import java.util.ArrayList;
import java.util.List;

public class MessagingTemplateStore extends SecureLineDb {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile MessagingTemplateStore instance;
    public final String tag = MessagingTemplateStore.class.getSimpleName();

    /**
     * Reads the field once without locking and takes the class lock only while it is still null,
     * checking again inside so two racing first callers create one instance.
     */
    public static MessagingTemplateStore getInstance() {
        MessagingTemplateStore messagingTemplateStore = instance;
        if (messagingTemplateStore == null) {
            synchronized (MessagingTemplateStore.class) {
                messagingTemplateStore = instance;
                if (messagingTemplateStore == null) {
                    MessagingTemplateStore messagingTemplateStore2 = new MessagingTemplateStore();
                    instance = messagingTemplateStore2;
                    messagingTemplateStore = messagingTemplateStore2;
                }
            }
        }
        return messagingTemplateStore;
    }

    /**
     * An empty list returns true without opening the database. All writes share one transaction
     * that is committed after the loop. The helpers catch their own exceptions and their boolean
     * results are not checked here, so one template that fails to write does not keep the others
     * from committing. Only a null database or an exception thrown outside the helpers makes the
     * method return false.
     */
    public boolean addOrUpdateOrRemoveAll(@androidx.annotation.NonNull List<MessagingTemplate> list) {
        if (list.isEmpty()) {
            return true;
        }
        SQLiteDatabase d11 = dbHelper.openDatabase();
        if (d11 == null) {
            return false;
        }
        try {
            d11.beginTransaction();
            for (MessagingTemplate next : list) {
                // Deleted templates are removed rather than stored, so rows written through this
                // batch always carry IS_DELETED false.
                if (next.isDeleted()) {
                    deleteFromDatabase(d11, next.getCurrentMemberId(), next.getTemplateId());
                } else if (isExistInDatabase(d11, next.getCurrentMemberId(), next.getTemplateId())) {
                    updateMessagingTemplate(d11, next);
                } else {
                    // Also reached when the existence check throws, since isExistInDatabase then
                    // reports false.
                    insertMessagingTemplate(d11, next);
                }
            }
            d11.setTransactionSuccessful();
            return true;
        } catch (Exception e11) {
            LogHelper.logErrorWithException(this.tag, null, "addOrUpdateOrRemove", e11);
        } finally {
            d11.endTransaction();
            dbHelper.closeDatabase();
        }
        return false;
    }

    /**
     * j11 is the current member id and j12 the template id. For example, (7, 42) removes the row
     * whose template id is 42 and whose member id is 7, and returns false when no such row exists.
     */
    public boolean deleteMessagingTemplate(long j11, long j12) {
        SQLiteDatabase d11 = dbHelper.openDatabase();
        if (d11 != null) {
            try {
                return deleteFromDatabase(d11, j11, j12);
            } catch (Exception e11) {
                LogHelper.logErrorWithException(this.tag, null, "delete", e11);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * The selection args list the template id first to match the placeholder order, which is the
     * reverse of the parameter order; swapping them would match a different row. Returns true only
     * when a row was deleted, and false on any exception.
     */
    public final boolean deleteFromDatabase(@androidx.annotation.NonNull SQLiteDatabase sQLiteDatabase, long j11, long j12) {
        try {
            return sQLiteDatabase.delete(DatabaseTable.TABLE_MESSAGING_TEMPLATES.name(), DatabaseTable.MessagingTemplateColumns.MESSAGING_TEMPLATE_ID.name() + "=? AND " + DatabaseTable.MessagingTemplateColumns.CURRENT_MEMBER_ID.name() + "=?", new String[]{String.valueOf(j12), String.valueOf(j11)}) > 0;
        } catch (Exception e11) {
            LogHelper.logErrorWithException(this.tag, null, "delete Message Template ID=" + j12 + ".memberid=" + j11, e11);
            return false;
        }
    }

    /**
     * Returns an empty list rather than null when the database cannot be opened or the query
     * fails; rows are sorted by LAST_UPDATE, newest first.
     */
    @androidx.annotation.NonNull
    public List<ContentValues> getMessagingTemplates(long j11, @androidx.annotation.Nullable List<ApprovalStatus> list) {
        SQLiteDatabase d11 = dbHelper.openDatabase();
        if (d11 != null) {
            try {
                SqlBuilder sqlBuilder = new SqlBuilder();
                sqlBuilder.select();
                sqlBuilder.star();
                sqlBuilder.from();
                sqlBuilder.appendIdentifier(DatabaseTable.TABLE_MESSAGING_TEMPLATES);
                sqlBuilder.where();
                sqlBuilder.appendNumberEquals(DatabaseTable.MessagingTemplateColumns.CURRENT_MEMBER_ID, j11);
                // A null or empty status list adds no status filter, so every template of the
                // member is returned.
                if (list != null && !list.isEmpty()) {
                    sqlBuilder.and();
                    sqlBuilder.appendRaw("(");
                    // Adds one STATUS test per entry, comparing against the stored ordinal, and
                    // joins them with OR. For statuses with ordinals 0 and 2 the group tests
                    // STATUS for 0 or 2. The parentheses keep the OR inside the group, so the
                    // member filter still applies to every alternative.
                    for (int i11 = 0; i11 < list.size(); i11++) {
                        sqlBuilder.appendNumberEquals(DatabaseTable.MessagingTemplateColumns.STATUS, list.get(i11).ordinal());
                        if (i11 < list.size() - 1) {
                            sqlBuilder.or();
                        }
                    }
                    sqlBuilder.appendRaw(")");
                }
                sqlBuilder.orderBy();
                sqlBuilder.appendColumn(DatabaseTable.MessagingTemplateColumns.LAST_UPDATE);
                sqlBuilder.desc();
                return CursorUtils.cursorToContentValuesList(d11.rawQuery(sqlBuilder.sql.toString(), (String[]) null));
            } catch (Exception e11) {
                LogHelper.logErrorWithException(this.tag, null, "getListMessagingTemplates", e11);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList();
    }

    /**
     * Looks up the row for template id j12 and member id j11, selecting every column of the table;
     * returns null when the database cannot be opened or the query throws.
     */
    @androidx.annotation.Nullable
    public ContentValues getMessagingTemplate(long j11, long j12) {
        SQLiteDatabase d11 = dbHelper.openDatabase();
        if (d11 != null) {
            try {
                SqlBuilder sqlBuilder = new SqlBuilder();
                sqlBuilder.select();
                return CursorUtils.cursorToSingleContentValues(d11.rawQuery(sqlBuilder.appendAllColumns(DatabaseTable.TABLE_MESSAGING_TEMPLATES).from().appendIdentifier(DatabaseTable.TABLE_MESSAGING_TEMPLATES).where().appendNumberEquals(DatabaseTable.MessagingTemplateColumns.MESSAGING_TEMPLATE_ID, Long.valueOf(j12)).and().appendNumberEquals(DatabaseTable.MessagingTemplateColumns.CURRENT_MEMBER_ID, Long.valueOf(j11)).toString(), (String[]) null));
            } catch (Exception e11) {
                LogHelper.logErrorWithException(this.tag, null, "getMessagingTemplate", e11);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Wraps isExistInDatabase with its own open and close, for callers outside a batch.
     */
    public boolean isExist(long j11, long j12) {
        SQLiteDatabase d11 = dbHelper.openDatabase();
        if (d11 != null) {
            try {
                return isExistInDatabase(d11, j11, j12);
            } catch (Exception e11) {
                LogHelper.logErrorWithException(this.tag, null, "isExist", e11);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Selects only _id for the key pair and counts any matching row as existing. The cursor is
     * closed in finally on both paths, and an exception yields false.
     */
    public final boolean isExistInDatabase(@androidx.annotation.NonNull SQLiteDatabase sQLiteDatabase, long j11, long j12) {
        Cursor cursor = null;
        try {
            SqlBuilder sqlBuilder = new SqlBuilder();
            sqlBuilder.select();
            sqlBuilder.appendColumn(DatabaseTable.MessagingTemplateColumns._id);
            sqlBuilder.from();
            sqlBuilder.appendIdentifier(DatabaseTable.TABLE_MESSAGING_TEMPLATES);
            sqlBuilder.where();
            sqlBuilder.appendNumberEquals(DatabaseTable.MessagingTemplateColumns.MESSAGING_TEMPLATE_ID, j12);
            sqlBuilder.and();
            sqlBuilder.appendNumberEquals(DatabaseTable.MessagingTemplateColumns.CURRENT_MEMBER_ID, j11);
            cursor = sQLiteDatabase.rawQuery(sqlBuilder.sql.toString(), (String[]) null);
            return cursor.getCount() > 0;
        } catch (Exception e11) {
            LogHelper.logErrorWithException(this.tag, null, "isExist(db)id=" + j12 + ".memberid=" + j11, e11);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True when insert gives a positive row id; an exception is logged and returned as false, so
     * it never reaches the caller's transaction handling.
     */
    public final boolean insertMessagingTemplate(@androidx.annotation.NonNull SQLiteDatabase sQLiteDatabase, @androidx.annotation.NonNull MessagingTemplate messagingTemplate) {
        try {
            return sQLiteDatabase.insert(DatabaseTable.TABLE_MESSAGING_TEMPLATES.name(), (String) null, toContentValues(messagingTemplate)) > 0;
        } catch (Exception e11) {
            LogHelper.logErrorWithException(this.tag, null, "add Msg Template", e11);
            return false;
        }
    }

    /**
     * Rewrites every column from toContentValues, including the two key columns with their
     * unchanged values, and reports true when at least one row matched.
     */
    public final boolean updateMessagingTemplate(@androidx.annotation.NonNull SQLiteDatabase sQLiteDatabase, @androidx.annotation.NonNull MessagingTemplate messagingTemplate) {
        try {
            return sQLiteDatabase.update(DatabaseTable.TABLE_MESSAGING_TEMPLATES.name(), toContentValues(messagingTemplate), DatabaseTable.MessagingTemplateColumns.MESSAGING_TEMPLATE_ID.name() + "=? AND " + DatabaseTable.MessagingTemplateColumns.CURRENT_MEMBER_ID.name() + "=?", new String[]{String.valueOf(messagingTemplate.getTemplateId()), String.valueOf(messagingTemplate.getCurrentMemberId())}) > 0;
        } catch (Exception e11) {
            LogHelper.logErrorWithException(this.tag, null, "update Msg Template", e11);
            return false;
        }
    }

    /**
     * Status is stored as the enum ordinal, the form that getMessagingTemplates filters on, so
     * reordering the ApprovalStatus constants would change what stored rows mean.
     */
    @androidx.annotation.NonNull
    public final ContentValues toContentValues(@androidx.annotation.NonNull MessagingTemplate messagingTemplate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseTable.MessagingTemplateColumns.MESSAGING_TEMPLATE_ID.name(), Long.valueOf(messagingTemplate.getTemplateId()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.CURRENT_MEMBER_ID.name(), Long.valueOf(messagingTemplate.getCurrentMemberId()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.BODY.name(), messagingTemplate.getBody());
        contentValues.put(DatabaseTable.MessagingTemplateColumns.CREATED_BY_MEMBER_ID.name(), Long.valueOf(messagingTemplate.getCreatedByMemberId()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.STATUS.name(), Integer.valueOf(messagingTemplate.getStatus().ordinal()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.IS_URGENT.name(), Boolean.valueOf(messagingTemplate.isUrgent()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.IS_DEFAULT.name(), Boolean.valueOf(messagingTemplate.isDefault()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.IS_DELETED.name(), Boolean.valueOf(messagingTemplate.isDeleted()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.CREATED_TIME.name(), Long.valueOf(messagingTemplate.getCreatedTime()));
        contentValues.put(DatabaseTable.MessagingTemplateColumns.LAST_UPDATE.name(), Long.valueOf(messagingTemplate.getLastUpdate()));
        return contentValues;
    }

    public MessagingTemplateStore() throws NullPointerException {
    }
}
