package app.entities;

import java.util.ArrayList;

/**
 * A contact the app keeps locally for the account, such as the service contacts for voicemail
 * and for an unknown caller, with its phone and member rows.
 */
public class ContactEntity {
    public long id;
    public long contactId;
    public long accountId;
    public String phoneNumber;
    public String firstName;
    public String lastName;
    public String normalizedPhone;
    public String searchPhone;
    public int status;
    public ArrayList<ContactPhone> phones = new ArrayList<>();
    public ArrayList<ContactMember> members = new ArrayList<>();

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
