/*
 * Declares the two sides of a view–presenter pair for a group's profile screen. ContactsView is
 * the set of display, dialog and navigation calls the presenter makes on the screen.
 * ContactsPresenter is what the screen calls on lifecycle events and user actions.
 * GroupProfileActivity implements ContactsView and builds a GroupContactsPresenter around itself,
 * so data flows from the presenter into these view calls and user input flows back through the
 * presenter calls.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group;

import app.base.Checkable;
import app.base.Lifecycle;

import app.model3.Contact2;
import app.model3.ContactNumber;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class GroupContactsContract {

    /**
     * Extends Checkable; the activity's check() returns false once it is finishing.
     */
    public interface ContactsView extends Checkable {

        void setFooterVisible(boolean visible);

        void setSharedMessageVisible(boolean visible);

        void setDispatchVisible(boolean visible);

        void closeScreen();

        void showProgressDialog();

        void dismissProgressDialog();

        void showNoNetworkError();

        void showMessage(String message);

        void openGroupList();

        void showGroupName(@NonNull String name);

        void openFullConversation(long gid);

        void showLastContactDialog();

        void removeMemberIds(@NonNull ArrayList<Long> memberIds);

        void showMemberCount(int memberCount);

        void showCreatorName(@Nullable String firstName, @Nullable String lastName);

        void showCreatorNumber(@Nullable ContactNumber firstEntry);

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void showGroupCreatedDate(long groupCreateDate);

        void showContactActions(long firstConversationId);

        void showAvatar(long gid, boolean reload);

        void showMembers(@NonNull ArrayList<Contact2> list);

        void refreshContact(long gid);

        void showSelfAsCreator();

        void hideMbnInfo();

        void showCreatorError(@Nullable String errorName);

        void openProfile(long otherUserId);

        void showMembersLoading();

        void hideMembersLoading();

        void showGroupNameExists(@NonNull String name);

        void updateContactType(long openedMemberId, int type);

        /**
         * The activity implements this by delegating to BaseActivity, so the presenter can trigger
         * that redirect through the view.
         */
        boolean redirectToLauncherIfNeeded();

        void showUnknownServerError();
    }

    /**
     * Extends Lifecycle; the activity calls start() after construction in onMAMCreate and
     * onDestroy() in onMAMDestroy.
     */
    public interface ContactsPresenter extends Lifecycle {

        void onPause();

        void onDataChecked();

        void removeMember(long memberId);

        void deleteGroup();

        void requestMemberRemoval(long memberId);

        long getGroupId();

        @NonNull
        String getDisplayName();

        /**
         * The activity passes true when it opens the member editor, so that list includes the
         * current user.
         */
        @NonNull
        List<Long> getMembers(boolean withCurrentUser);

        /**
         * When this returns true, the activity shows a "please wait until members are syncing"
         * snackbar instead of opening the member editor or starting a group or dispatch
         * conversation.
         */
        boolean isMember();

        @Nullable
        Long getLinkedId();

        void loadLatest(long memberId);

        long getCurrentUserId();

        void requestNameChange(@NonNull String title);

        void openConversation();

        /**
         * The activity passes the chosen number on selection and null when the user unassigns it.
         */
        void onLinkChanged(@Nullable ContactNumber link);

        boolean isLocked();

        void loadProfile();
    }
}
