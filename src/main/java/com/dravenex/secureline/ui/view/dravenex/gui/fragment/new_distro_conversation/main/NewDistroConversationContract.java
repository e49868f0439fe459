/*
 * Defines the contract between the new distro conversation screen and its presenter.
 * ConversationView renders the contact, group and subject state, opens the pickers and toggles
 * readiness. Idle receives the view's readiness, button clicks, contact selection and subject
 * edits, and inherits lifecycle calls from Lifecycle.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.main;

import androidx.annotation.NonNull;

import app.base.Checkable;
import app.base.Lifecycle;

public class NewDistroConversationContract {

    public interface ConversationView extends Checkable {
        void showContact(@NonNull String contact);
        void showPhoneNumber(@NonNull String text);
        void showAddContact();
        void openContactPicker();
        void showSubjectLength(int length, int maxLength);
        void showSubject(@NonNull String text);
        void showGroup(@NonNull String name);
        void showAddGroup();
        void openGroupPicker();
        /**
         * Receives whether the draft is complete enough to submit; the fragment's implementation
         * enables the activity's next button with this flag.
         */
        void setLoading(boolean isReady);
    }

    public interface Idle extends Lifecycle {
        void onViewReady();

        void onContactButtonClicked();

        void onGroupButtonClicked();

        /**
         * Callback when a standard contact is selected.
         * @see NewConversationActivity.ContactSelectedEvent
         * @param contactName name of the selected contact
         */
        void onContactSelected(long contactId, @NonNull String contactName);

        /**
         * Receives the raw field text on every edit; trimming is the receiver's job.
         */
        void onSubjectChanged(@NonNull String subject);
    }

}
