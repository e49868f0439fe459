/*
 * Contact record that adds a standard id, a display name and an alternative display name to the
 * fields of TordaTraNumber. It also caches a flag telling whether the display name merely repeats
 * the phone number. Instances are built empty, copied, or read from a row's ContentValues, with
 * the superclass handling its own fields each time. Two static helpers compare records: one by
 * contents, one through equals.
 */
package app.model3;

import android.content.ContentValues;

import app.db.schema.DatabaseTable;
import app.image.CallHelper;
import app.phonenumber.model.TordaTraNumber;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A contact row that extends TordaTraNumber with standardId and display names.
 */
public class ContactEntity extends TordaTraNumber {

    public @Nullable Long standardId;
    public @Nullable String displayName;
    public @Nullable String displayNameAlternative;

    /**
     * Cache for isDefaultName: null until first computed, then reused. It is not copied by the
     * copy constructor and no setter resets it.
     */
    public @Nullable Boolean isDefaultName;

    public ContactEntity() {
    }

    public ContactEntity(ContactEntity entity) {
        super(entity);

        this.standardId = entity.standardId;
        this.displayName = entity.displayName;
        this.displayNameAlternative = entity.displayNameAlternative;
    }

    public ContactEntity(ContentValues values) {
        super(values);

        this.standardId = values.getAsLong(DatabaseTable.MemberContactColumns.STANDARD_ID.name());
        this.displayName = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
        this.displayNameAlternative = values.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
    }

    /**
     * Both null, or the same object, gives true; exactly one null gives false. The cached
     * isDefaultName flag takes no part in the comparison.
     */
    public static boolean equalsIgnoreFields(@Nullable ContactEntity first, @Nullable ContactEntity second) {
        if (first == second) {
            return true;
        }

        return first != null && second != null
                && TordaTraNumber.equalContents(first, second)
                && Objects.equals(first.standardId, second.standardId)
                && Objects.equals(first.displayName, second.displayName)
                && Objects.equals(first.displayNameAlternative, second.displayNameAlternative);
    }

    /**
     * Delegates to the inherited equals of first, since this class does not override it; null on
     * either side is handled by Objects.equals.
     */
    public static boolean equalsObjects(@Nullable ContactEntity first, @Nullable ContactEntity second) {
        return Objects.equals(first, second);
    }

    public void setStandardId(@Nullable Long standardId) {
        this.standardId = standardId;
    }

    public void setDisplayName(@Nullable String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameAlternative(@Nullable String displayNameAlternative) {
        this.displayNameAlternative = displayNameAlternative;
    }

    public @Nullable String getDisplayName() {
        return displayName;
    }

    public @Nullable String getDisplayNameAlternative() {
        return displayNameAlternative;
    }

    public @Nullable Long getStandardId() {
        return standardId;
    }

    /**
     * Computes once and caches the result. It is true when the display name equals the phone
     * number, ignoring case, or equals CallHelper.stripPlus of it. A null name or number gives
     * false, and that false stays cached even if the fields are set later.
     */
    public boolean isDefaultName() {
        if (isDefaultName == null) {
            isDefaultName = getDisplayName() != null && getPhoneNumber() != null
                    && (getDisplayName().equalsIgnoreCase(getPhoneNumber())
                        || getDisplayName().equalsIgnoreCase(CallHelper.stripPlus(getPhoneNumber())));
        }

        return isDefaultName;
    }
}
