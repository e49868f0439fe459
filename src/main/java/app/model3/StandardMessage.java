/*
 * Stores a quick message with its owner member id and standard flag, and converts it to and from
 * ContentValues keyed by the quick-message column names.
 */
package app.model3;

import android.content.ContentValues;

import app.contacts8.BaseDao;
import app.db.schema.DatabaseTable;

public class StandardMessage { //id, memberId, msgText, isStandard, time;
    public long id, memberId, time;
    public boolean standard;
    public String text;


    public StandardMessage(String text, boolean isStandard, long memberId) {
        this.text = text;
        standard = isStandard;
        this.memberId = memberId;
    }

    /**
     * Reads id and member id into primitives, so both columns must be present. time is not read
     * and stays 0, and standard is true only when BaseDao.isPositive accepts the stored integer.
     */
    public StandardMessage(ContentValues values) {
        id = values.getAsLong(DatabaseTable.QuickMessageColumns._id.name());
        memberId = values.getAsLong(DatabaseTable.QuickMessageColumns.MEMBER_ID.name());
        text = values.getAsString(DatabaseTable.QuickMessageColumns.MSG_TEXT.name());
        standard = BaseDao.isPositive(values.getAsInteger(DatabaseTable.QuickMessageColumns.IS_STANDARD.name()));
    }

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Writes the member id, the text and the standard flag, the flag as an integer through
     * BaseDao.booleanToInt. id and time are left out, so the map carries no row id.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();

        values.put(DatabaseTable.QuickMessageColumns.MEMBER_ID.name(), memberId);
        values.put(DatabaseTable.QuickMessageColumns.MSG_TEXT.name(), text);
        values.put(DatabaseTable.QuickMessageColumns.IS_STANDARD.name(), BaseDao.booleanToInt(standard));

        return values;
    }
}
