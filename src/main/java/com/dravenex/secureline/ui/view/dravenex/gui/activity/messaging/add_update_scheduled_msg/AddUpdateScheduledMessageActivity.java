/*
 * Hosts the screen that creates, updates or clones a scheduled message. It reads the request from
 * Intent extras, passes each value once to a presenter that builds the draft, and uses a
 * navigation graph to move between a details page and an existing-conversations picker. Each
 * destination change resets the title and shows the submit button only on the picker. Toolbar back
 * and system back both go through validateDetailsFragment, and finishWithResult sets RESULT_OK
 * only for an update.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.add_update_scheduled_msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialogs.ScheduledMessageDialog;
import app.distro.ConversationDraft;
import app.image.UiHelper;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.details.ScheduledMessageDetailsFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.existing_conversations.UpdateExistingConversationsFragment;
import com.dravenex.sl2_valritor.R;

import androidx.navigation.NavDestination;
import androidx.navigation.NavController;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.List;

import app.phone.ViewUtils;

import kotlin.Unit;

public class AddUpdateScheduledMessageActivity extends BaseActivity implements AddUpdateScheduledMessageContract.AddUpdateScheduledMessageView, NavController.OnDestinationChangedListener, ScheduledMessageDialog.ScheduledMessageListener, View.OnClickListener {
    /**
     * Intent extra keys read by the getters below; the long ids default to -1 when absent and the
     * getters turn -1 into null, so a stored id of -1 also reads as missing.
     */
    public static final String EXTRA_SELECTED_CONVERSATION_ID = "SELECTED_CONVERSATION_ID_EXTRA";
    public static final String EXTRA_SELECTED_NEW_CONV_PARTICIPANTS = "SELECTED_NEW_CONV_PARTICIPANTS_EXTRA";
    public static final String EXTRA_SELECTED_NEW_CONV_SUBJECT = "SELECTED_NEW_CONV_SUBJECT_EXTRA";
    /**
     * Carries an ordinal of ScheduledMessage.MessageType, checked against the enum's range in
     * getSelectedConvType.
     */
    public static final String EXTRA_SELECTED_NEW_CONV_TYPE = "SELECTED_NEW_CONV_TYPE_EXTRA";

    public static final String EXTRA_SELECTED_MESSAGE = "SELECTED_MESSAGE_EXTRA";
    public static final String EXTRA_SELECTED_URGENT_STATUS = "SELECTED_URGENT_STATUS_EXTRA";
    public static final String EXTRA_SELECTED_DATE = "SELECTED_DATE_EXTRA";
    public static final String ARG_NEW_CONV_TYPE = "NEW_CONV_TYPE_ARG";
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {}
    public static final String EXTRA_SCHEDULED_MESSAGE_ID_TO_UPDATE = "SCHEDULED_MESSAGE_ID_TO_UPDATE_EXTRA";
    /**
     * Only the presence of this extra decides between null and a Boolean in getCloneRequested, so
     * an absent extra differs from an explicit false.
     */
    public static final String EXTRA_SCHEDULED_MESSAGE_CLONE_REQUESTED = "SCHEDULED_MESSAGE_CLONE_REQUESTED_EXTRA";

    public SecureTextView titleView;
    public View backButton;
    public View submitButton;

    /**
     * Created at the end of onMAMCreate; onMAMDestroy checks it for null before calling onDestroy.
     */
    public AddUpdateScheduledMessageContract.AddUpdateScheduledMessagePresenter presenter;

    public NavController navController;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_scheduled_message);

        // Views must be found before setupNavController, because adding the destination listener
        // reports the current destination at once and onDestinationChanged writes to titleView and
        // submitButton.
        initViews();
        setClickListeners();
        setupNavController();
        this.presenter = new AddUpdateScheduledMessagePresenterImpl(this,
                getScheduledMessageIdToUpdate(), getCloneRequested(),
                getSelectedConversationId(), getSelectedSubject(),
                getSelectedParticipants(), getSelectedConvType(),
                getSelectedMessage(), isUrgent(), getSelectedDate());
        // System back presses reach handleBackNavigation, the same path the toolbar back button
        // takes through onClick.
        ViewUtils.registerBackHandler(this, true, this::handleBackNavigation);
    }
    private void initViews() {
        this.titleView = (SecureTextView) findViewById(R.ViewIds.title);
        this.backButton = findViewById(R.ViewIds.backButton);
        this.submitButton = findViewById(R.ViewIds.submitButton);
    }

    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    private void setupNavController() {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.ViewIds.nav_host_fragment);
        this.navController = navHostFragment.getNavController();
        this.navController.addOnDestinationChangedListener(this);
    }

    @Nullable
    public final Fragment getCurrentFragment() {
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.ViewIds.nav_host_fragment);
        if (navHostFragment != null) {
            // Treats the first child of the nav host's fragment manager as the fragment on screen.
            return navHostFragment.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }

    @Nullable
    public final NavDestination getCurrentDestination() {
        return navController.getCurrentDestination();
    }

    @Override
    public boolean check() {
        return !isFinishing();
    }


    @Override
    public void onMAMDestroy() {
        navController.removeOnDestinationChangedListener(this);
        if(presenter != null) {this.presenter.onDestroy(); }
        super.onMAMDestroy();
    }

    @Override
    public void onLeaveConfirmed() {
        // Passing false leaves the result unset, so the caller gets RESULT_CANCELED as for any
        // finish without a result.
        finishWithResult(false);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onDestinationChanged(@NonNull NavController navController, @NonNull NavDestination destination, @Nullable Bundle arguments) {
        final int destId = destination.impl.id;

        if (destId == R.ViewIds.messageDetails) {
            final Boolean requestedAsClone = getCloneRequested();
            // No id or a clone request gives the new-message title; for example id 42 with clone
            // true gives the new title, while id 42 with the clone extra absent or false gives the
            // update title.
            if (getScheduledMessageIdToUpdate() == null || (requestedAsClone != null && requestedAsClone)) {
                titleView.setText(R.string.newScheduledMessage);
            } else {
                titleView.setText(R.string.updateScheduledMessage);
            }

            // Submit applies only to the picker, so it is hidden on the details page and shown
            // again on updateExistingConversations.
            submitButton.setVisibility(View.GONE);

        } else if (destId == R.ViewIds.updateExistingConversations) {
            titleView.setText(R.string.selectExistingConversations);
            submitButton.setVisibility(View.VISIBLE);
        }

        // Copies the title view's current text into the activity title; for any other destination
        // the earlier text stays.
        setTitle(titleView.getText());
    }

    public void setTitleToNew() {
        titleView.setText(R.string.newScheduledMessage);
    }

    @Nullable
    public final Long getScheduledMessageIdToUpdate() {
        Intent intent = getIntent();
        // Example: an extra of 15 returns 15L, while a missing extra yields the -1 default and so
        // null.
        long id = intent.getLongExtra(EXTRA_SCHEDULED_MESSAGE_ID_TO_UPDATE, -1);
        return id == -1 ? null : id;
    }

    @Nullable
    public final Long getSelectedConversationId() {
        Intent intent = getIntent();
        long id = intent.getLongExtra(EXTRA_SELECTED_CONVERSATION_ID, -1);
        return id == -1 ? null : id;
    }

    @Nullable
    public final Calendar getSelectedDate(){
        Intent intent = getIntent();
        Serializable calendar=intent.getSerializableExtra(EXTRA_SELECTED_DATE);
        if(calendar instanceof Calendar){
            return (Calendar) calendar;
        }
        return null;
    }
    @Nullable
    public final String getSelectedMessage(){
        Intent intent = getIntent();
        return intent.getStringExtra(EXTRA_SELECTED_MESSAGE);
    }

    @Nullable
    public final List<ScheduledMessageRecipient> getSelectedParticipants() {
        final Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra(EXTRA_SELECTED_NEW_CONV_PARTICIPANTS);
        if(serializable instanceof List<?>){
            List<?> list = (List<?>) serializable;
            // Only the first element's type is checked: an empty list, or one whose first element
            // is not a ScheduledMessageRecipient, gives null; otherwise the list is returned as
            // is.
            if(!list.isEmpty() && (list.get(0) instanceof ScheduledMessageRecipient)){
                return (List<ScheduledMessageRecipient>)serializable;
            }
        }

        return null;
    }

    @Nullable
    public final String getSelectedSubject() {
        final Intent intent = getIntent();
        return intent.getStringExtra(EXTRA_SELECTED_NEW_CONV_SUBJECT);
    }

    @Nullable
    public final ScheduledMessage.MessageType getSelectedConvType() {
        final Intent intent = getIntent();
        // Example: 1 returns values()[1] when the enum has at least two constants; the -1 default
        // or any ordinal at or past the enum length returns null.
        final int value =  intent.getIntExtra(EXTRA_SELECTED_NEW_CONV_TYPE, -1);
        if(value >= 0 && value < ScheduledMessage.MessageType.values().length) {
            return ScheduledMessage.MessageType.values()[value];
        }
        return null;
    }

    public final boolean isUrgent() {
        final Intent intent = getIntent();
        return intent.getBooleanExtra(EXTRA_SELECTED_URGENT_STATUS, false);
    }

    public ConversationDraft getDraftSchedule(){
        // Delegates to the presenter, so it is only usable after onMAMCreate has built it.
        return presenter.getDraft();
    }

    @Nullable
    public final Boolean getCloneRequested() {
        final Intent intent = getIntent();
        boolean hasExtra = intent.hasExtra(EXTRA_SCHEDULED_MESSAGE_CLONE_REQUESTED);
        if(!hasExtra) { return null; }

        return intent.getBooleanExtra(EXTRA_SCHEDULED_MESSAGE_CLONE_REQUESTED, false);
    }

    public void showDisclaimerDialog() {
        final ScheduledMessageDialog fragment=ScheduledMessageDialog.newInstance();
        // Shown under the dialog's logTag; as the ScheduledMessageListener, this activity finishes
        // without a result in onLeaveConfirmed and does nothing in onCancelled.
        UiHelper.showDialog(this, ScheduledMessageDialog.logTag,fragment);
    }
    /**
     * Returns Unit.INSTANCE because the back handler is typed as a Kotlin function.
     */
    private Unit handleBackNavigation(){
        validateDetailsFragment();
        return Unit.INSTANCE;
    }
    public final void validateDetailsFragment() {
        NavDestination destination = getCurrentDestination();
        if (destination == null) {
            return;
        }

        int destinationId = destination.impl.id;
        if (destinationId != R.ViewIds.messageDetails) {
            // Away from the details page, back pops one level instead of closing the activity.
            navController.navigateUp();
            return;
        }

        // On the details page the back action is handed to the details fragment.
        Fragment currentFragment = getCurrentFragment();
        // Any other fragment type leaves back with no effect.
        if (currentFragment instanceof ScheduledMessageDetailsFragment) {
            ((ScheduledMessageDetailsFragment) currentFragment).cancelSchedule();
        }

    }

    public final void submitExistingConversations() {
        Fragment currentFragment = getCurrentFragment();
        // The selection is submitted while the picker is still current, then navigation returns to
        // details; nothing happens if another fragment is on screen.
        if (currentFragment instanceof UpdateExistingConversationsFragment) {
            ((UpdateExistingConversationsFragment) currentFragment).submitSelection();
            navController.navigateUp();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.ViewIds.submitButton) {
            submitExistingConversations();
        } else if (viewId == R.ViewIds.backButton) {
            validateDetailsFragment();
        }

    }

    public void finishWithResult(boolean isUpdated) {
        if (isUpdated) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }

}
