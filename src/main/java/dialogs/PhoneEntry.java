/*
 * Mutable holder pairing a phone number with where it came from: either a contact with a label, or
 * a Conversation. Only number is non-null by contract; the fields of the unused source stay null
 * unless a setter fills them.
 */
package dialogs;

import app.model3.ContactEntity;
import app.model3.Conversation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhoneEntry{
    @Nullable
    public ContactEntity contact;
    @Nullable
    public Conversation sim;
    @Nullable
    public String label;
    @NonNull
    public String number;

    /**
     * Contact-based entry; sim stays null, and contact may be null for a number without a stored
     * contact.
     */
    public PhoneEntry(final @Nullable ContactEntity contact, final @NonNull String label, final @NonNull String number) {
        this.contact = contact;
        this.label = label;
        this.number = number;
    }

    /**
     * Conversation-based entry; contact and label stay null.
     */
    public PhoneEntry(final @NonNull Conversation participant, final @NonNull String number) {
        this.sim = participant;
        this.number = number;
    }

    @Nullable
    public ContactEntity getContact() {
        return contact;
    }

    @Nullable
    public Conversation getSim() {
        return sim;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @NonNull
    public String getNumber() {
        return number;
    }

    public void setContact(@Nullable final ContactEntity contact) {
        this.contact = contact;
    }

    public void setSim(@Nullable final Conversation participant) {
        this.sim = participant;
    }

    public void setLabel(@Nullable final String label) {
        this.label = label;
    }

    public void setNumber(@NonNull final String number) {
        this.number = number;
    }
}
