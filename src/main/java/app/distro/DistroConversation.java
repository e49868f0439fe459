/*
 * Collects what is chosen while setting up a new distro or contact-group conversation: a subject,
 * one phone number, a list of contacts, the distro group id and name, a share parcel, a channel
 * and a messaging template. Most setters just assign. There are two exceptions: changing the group
 * id drops the stored channel, and the contact list is copied into a list this object keeps. Set
 * the group id before the channel, because a channel set first may be cleared.
 */
package app.distro;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.conversation.ConversationChannel;
import messaging.MessagingTemplateSelectable;

/**
 * Holds information for a new distro/contact grouping conversation
 */
public class DistroConversation {

    /**
     * Starts as an empty string, so the getter has a value before any setter runs.
     */
    @NonNull
    public String distroConversationSubject = "";

    @Nullable
    public String standardPhoneNumber;

    /**
     * Created once and never reassigned; setStandardContacts refills it in place.
     */
    @NonNull
    public List<StandardContact> standardContacts = new ArrayList<>();

    // info for distro group
    @Nullable
    public Long distroGroupId;
    @Nullable
    public String distroGroupName;

    @Nullable
    public CTShareDialogActivity.ShareParcel shareParcel;
    @Nullable
    public ConversationChannel conversationChannel;

    @Nullable
    public MessagingTemplateSelectable messagingTemplate;

    public ConversationChannel getConversationChannel() {
        return conversationChannel;
    }

    @NonNull
    public String getDistroConversationSubject() {
        return this.distroConversationSubject;
    }

    @Nullable
    public Long getDistroGroupId() {
        return distroGroupId;
    }

    @Nullable
    public String getDistroGroupName() {
        return distroGroupName;
    }

    @Nullable
    public MessagingTemplateSelectable getMessagingTemplate() {
        return messagingTemplate;
    }

    @Nullable
    public CTShareDialogActivity.ShareParcel getShareParcel() {
        return shareParcel;
    }

    /**
     * Returns the live list, so changes made by the caller alter this object's contacts.
     */
    @NonNull
    public List<StandardContact> getStandardContacts() {
        return standardContacts;
    }

    @Nullable
    public String getStandardPhoneNumber() {
        return standardPhoneNumber;
    }

    public void setConversationChannel(@Nullable ConversationChannel channel) {
        this.conversationChannel = channel;
    }

    public void setDistroConversationSubject(@NonNull String subject) {
        this.distroConversationSubject = subject;
    }

    /**
     * Objects.equals treats two nulls as equal. Going from 5 to 7, or from null to 5, clears the
     * channel, while setting 5 again keeps it.
     */
    public void setDistroGroupId(@Nullable Long distroGroupId) {
        if (!Objects.equals(this.distroGroupId, distroGroupId)) {
            this.conversationChannel = null;
        }
        this.distroGroupId = distroGroupId;
    }

    public void setDistroGroupName(@Nullable String distroGroupName) {
        this.distroGroupName = distroGroupName;
    }

    public void setMessagingTemplate(@Nullable MessagingTemplateSelectable messagingTemplate) {
        this.messagingTemplate = messagingTemplate;
    }

    public void setShareParcel(@Nullable CTShareDialogActivity.ShareParcel shareParcel) {
        this.shareParcel = shareParcel;
    }

    /**
     * Clears and then copies, so the stored list stays the same instance. Passing the list
     * returned by getStandardContacts clears it first, so it ends up empty.
     */
    public void setStandardContacts(@NonNull List<StandardContact> standardContacts) {
        this.standardContacts.clear();
        this.standardContacts.addAll(standardContacts);
    }

    public void setStandardPhoneNumber(@Nullable String phoneNumber) {
        this.standardPhoneNumber = phoneNumber;
    }

    /**
     * Prints every field; each contact is printed through StandardContact.toString.
     */
    @Override
    public String toString() {
        return "NewDistroConversationRepository{" +
                "distroConversationSubject='" + distroConversationSubject + '\'' +
                ", standardPhoneNumber='" + standardPhoneNumber + '\'' +
                ", standardContacts=" + standardContacts +
                ", distroGroupId=" + distroGroupId +
                ", distroGroupName='" + distroGroupName + '\'' +
                ", shareParcel=" + shareParcel +
                ", conversationChannel=" + conversationChannel +
                ", messagingTemplate=" + messagingTemplate +
                '}';
    }

    /**
     * Pairs a contact id with its display name; both can be changed after construction.
     */
    public static class StandardContact {

        public long contactId;

        @NonNull
        public String contactName;

        public StandardContact(long contactId, @NonNull String contactName) {
            this.contactId = contactId;
            this.contactName = contactName;
        }

        public long getContactId() {
            return contactId;
        }

        @NonNull
        public String getContactName() {
            return contactName;
        }

        public void setContactId(long contactId) {
            this.contactId = contactId;
        }

        public void setContactName(@NonNull String contactName) {
            this.contactName = contactName;
        }

        /**
         * For example, id 3 with name Sales prints as StandardContact{id=3, name='Sales'}.
         */
        @Override
        public String toString() {
            return "StandardContact{" +
                    "id=" + contactId +
                    ", name='" + contactName + '\'' +
                    '}';
        }
    }
}
