package app.service;

import app.account.AccountUtils;
import app.contact3.ContactInfo;
import app.contacts8.ContactStore;
import app.entities.ContactEntity;
import app.entities.ContactPhone;
import app.image.CallHelper;

import com.dravenex.sl2_valritor.CTAppExtension;

/**
 * Keeps the service contacts of the active account in the contact store: voicemail (member id -2)
 * and the unknown caller (member id -3), so calls to and from them show a name.
 */
public class ServiceContactsManager {

    private static ServiceContactsManager instance;

    public static synchronized ServiceContactsManager getInstance() {
        if (instance == null) {
            instance = new ServiceContactsManager();
        }
        return instance;
    }

    /** Writes both service contacts again; true when both were stored. */
    public boolean updateServiceContacts() {
        boolean voiceMail = store(CallHelper.createVoiceMailContact(), null);
        boolean unknownCaller = store(CallHelper.createUnknownCallerContact(), null);
        return voiceMail && unknownCaller;
    }

    /** Stores the service contact again with the given number; the phone type is kept with it. */
    public boolean updateServiceContact(long contactId, int type, String value) {
        ContactEntity entity = contactId == CallHelper.VOICEMAIL_CONTACT_ID
                ? CallHelper.createVoiceMailContact() : CallHelper.createUnknownCallerContact();
        entity.phoneNumber = value;
        ContactPhone phone = new ContactPhone();
        phone.contactId = contactId;
        phone.memberId = contactId;
        phone.type = type;
        phone.number = value;
        phone.updatedAt = System.currentTimeMillis();
        entity.phones.clear();
        entity.phones.add(phone);
        return store(entity, type);
    }

    private boolean store(ContactEntity entity, Integer phoneType) {
        ContactInfo info = new ContactInfo();
        info.memberId = entity.contactId;
        info.accountId = entity.accountId != 0
                ? entity.accountId : AccountUtils.getActiveAccountId(CTAppExtension.getAppContext());
        info.firstName = entity.firstName;
        info.lastName = entity.lastName;
        info.displayName = ((entity.firstName == null ? "" : entity.firstName) + " "
                + (entity.lastName == null ? "" : entity.lastName)).trim();
        info.phoneNumber = entity.phoneNumber;
        info.globalId = entity.phoneNumber;
        if (phoneType != null) {
            info.phoneType = phoneType;
        }
        info.updatedAt = System.currentTimeMillis();
        return ContactStore.getInstance().insertContactInTransaction(info, null, ContactInfo.ContactSecurity.Secure.ordinal());
    }
}
