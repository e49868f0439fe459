package app.data2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.contact3.MemberRecord;
import app.contact3.PhoneNumberType;
import ellelia.MbnRelatedNumber;

/**
 * The member account store (SecureDataStore) under the names the contact screens and number
 * helpers use. Like it, it answers nothing while no one is logged in.
 */
public class ContactsHelper extends SecureDataStore {
    public static ContactsHelper helper;

    public static ContactsHelper getInstance() {
        if (helper == null) {
            helper = new ContactsHelper();
        }
        return helper;
    }

    @Nullable
    public MemberRecord loadAccountRecord(long memberId) {
        return loadAccount(memberId);
    }

    /** The numbers related to the MBN. */
    @NonNull
    public List<MbnRelatedNumber> getMbnRelatedNumbers(long mbnId) {
        return loadLinks(mbnId);
    }

    /** The SIM number the MBN is bound to; null when none. */
    @Nullable
    public String getBoundNumber(long mbnId) {
        return loadNonBlankText(mbnId);
    }

    /** The ids of all member accounts on this device. */
    @NonNull
    public List<Long> getAllMemberAccountIds() {
        return loadIds();
    }

    /** The member's own phone number from the account record; null when none. */
    @Nullable
    public String getPhoneNumber(long memberId) {
        MemberRecord record = loadAccount(memberId);
        return record == null ? null : record.phoneNumber;
    }

    /** Whether the MBN has at least one related number of this type. */
    public boolean hasRelatedNumbers(long mbnId, @NonNull PhoneNumberType type) {
        return !loadLinksFiltered(mbnId, type).isEmpty();
    }
}
