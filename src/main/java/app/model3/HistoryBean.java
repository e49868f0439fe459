/*
 * Holds one stored account entry: row id, device id, username, URL and selected domain id. It is
 * built either from separate values or from a ContentValues row whose keys are the AccountColumns
 * names. Both the value constructor and setUrl pass the URL through NetComMigration.migrateBoUrl
 * with a caller tag, while the ContentValues constructor stores the URL exactly as read.
 */
package app.model3;

import android.content.ContentValues;

import app.db.schema.DatabaseTable;
import app.image.NetComMigration;

public class HistoryBean {
    public long id;
    public long deviceId;
    public String username;
    public String url;
    public String selectedDomainGlobalId;

    /**
     * Leaves id at 0 until setId is called, for example after the row is inserted.
     */
    public HistoryBean(String tUsername, String tUrl, long tDeviceId, String tSelectedDomainGlobalId) {
        this.username = tUsername;
        this.url = NetComMigration.migrateBoUrl("HistoryBean.constr.multiparam", tUrl);
        this.deviceId = tDeviceId;
        this.selectedDomainGlobalId = tSelectedDomainGlobalId;
    }

    public HistoryBean(ContentValues contentValues) {
        // getAsLong returns a Long, so a missing or null column makes unboxing into the long field
        // throw NullPointerException; the same holds for DEVICE_ID.
        this.id = contentValues.getAsLong(DatabaseTable.AccountColumns._id.name());
        this.username = contentValues.getAsString(DatabaseTable.AccountColumns.USERNAME.name());
        this.url = contentValues.getAsString(DatabaseTable.AccountColumns.URL.name());
        this.deviceId = contentValues.getAsLong(DatabaseTable.AccountColumns.DEVICE_ID.name());
        this.selectedDomainGlobalId = contentValues.getAsString(DatabaseTable.AccountColumns.SELECTED_DOMAIN_GLOBAL_ID.name());
    }

    public long getDeviceId() {
        return this.deviceId;
    }

    public long getId() {
        return this.id;
    }

    public String getSelectedDomainGlobalId() {
        return this.selectedDomainGlobalId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUsername() {
        return this.username;
    }

    public void setDeviceId(long tDeviceId) {
        this.deviceId = tDeviceId;
    }

    public void setId(long tId) {
        this.id = tId;
    }

    public void setSelectedDomainGlobalId(String tSelectedDomainGlobalId) {
        this.selectedDomainGlobalId = tSelectedDomainGlobalId;
    }

    public void setUrl(String tURL) {
        // Migrated like the constructor's URL; only the tag passed to migrateBoUrl differs.
        this.url = NetComMigration.migrateBoUrl("HistoryBean.setter", tURL);
    }

    public void setUsername(String tUsername) {
        this.username = tUsername;
    }
}
