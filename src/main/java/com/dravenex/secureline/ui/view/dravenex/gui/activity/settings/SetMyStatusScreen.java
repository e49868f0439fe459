/*
 * Shows the signed-in user's presence status and lets them switch between Available and Busy. On
 * create, the account id and stored status are read from the local member record to draw the
 * label, colors and check marks. Tapping the status that is not already selected builds a
 * ChangePresenceStatusRequest and schedules it through MemberService; changeInProgress and a
 * progress view stop a second request until a result arrives. Results come back as EventBus
 * events, registered in onStart and removed in onMAMDestroy, and are passed to main-thread
 * handlers that apply the confirmed status, re-read the record or report the failure.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.contact3.MemberRecord;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.ContactsHelper;
import app.presence.PresenceStatus;
import app.request.ChangePresenceStatusRequest;
import app.service.MemberService;
import app.notify.SyncResult;

import com.google.android.material.color.MaterialColors;

import androidx.annotation.UiThread;
import androidx.annotation.Nullable;

public class SetMyStatusScreen extends BaseActivity implements UiEventHandler, View.OnClickListener {

    public static final String TAG = SetMyStatusScreen.class.getSimpleName();

    public View availableMessagesLayout;
    public View busyMessagesLayout;
    public View changeStatusProgress;
    public SecureTextView messagesStatusText;
    public ImageView availableMessagesCheck;
    public ImageView busyMessagesCheck;

    /**
     * Read once in onMAMCreate; used both to load this member's record and to ignore status-change
     * events meant for other members.
     */
    public long accountId;
    /**
     * Set by loadPresenceStatus before the first click can arrive, so onClick and updateStatusUi
     * never see it null.
     */
    public PresenceStatus presenceStatus;
    /**
     * True from the moment a request is scheduled until a matching change event, a failure event
     * or a rejected schedule clears it; while true, a new change only shows a toast.
     */
    public boolean changeInProgress;

    // region Android Lifecycle Methods ________________________________________________________________________________________________

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.set_my_status_screen);

        setupViews();
        accountId = PrefsStore.getSyncStateTime(this);
        loadPresenceStatus();
        // The status must be loaded before updateStatusUi, which switches on presenceStatus.
        updateStatusUi();

        changeInProgress = false;
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        EventBus.getInstance().removeListenerFor("EVENT_PRESENCE_STATUS_CHANGED", this);
        EventBus.getInstance().removeListenerFor("EVENT_PRESENCE_STATUS_CHANGE_FAILURE", this);
        // Registration happens in onStart but removal only here, so the screen keeps receiving
        // events while stopped, until it is destroyed.
        EventBus.getInstance().removeListenerFor("EVENT_MEMBER_STATUS_UPDATED", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().addListener("EVENT_PRESENCE_STATUS_CHANGED", this);
        EventBus.getInstance().addListener("EVENT_PRESENCE_STATUS_CHANGE_FAILURE", this);
        EventBus.getInstance().addListener("EVENT_MEMBER_STATUS_UPDATED", this);
    }

    // endregion
    // region Listener Methods ____________________________________________________________________________________________________

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.backButton) {
            finish();
        } else if (id == R.id.available_messages_layout) {
            // Tapping the status that is already selected sends no request.
            if (!presenceStatus.equals(PresenceStatus.Available)) {
                changePresenceStatus(PresenceStatus.Available);
            }
        } else if (id == R.id.busy_messages_layout) {
            if (!presenceStatus.equals(PresenceStatus.Busy)) {
                changePresenceStatus(PresenceStatus.Busy);
            }
        }
    }

    // endregion
    // region UiEventHandler Methods ____________________________________________________________________________________________________

    @Override
    public void onUiEvent(String event, Object data) {
        // The handlers touch views and are marked @UiThread, so each event's payload is handed to
        // them through runOnMainThreadWith; unknown event names are ignored.
        switch (event) {
            case "EVENT_MEMBER_STATUS_UPDATED":
                runOnMainThreadWith(this::onMemberStatusUpdated, data);
                break;
            case "EVENT_PRESENCE_STATUS_CHANGED":
                runOnMainThreadWith(this::onPresenceStatusChanged, data);
                break;
            case "EVENT_PRESENCE_STATUS_CHANGE_FAILURE":
                runOnMainThreadWith(this::onPresenceStatusChangeFailed, data);
                break;
        }
    }

    // endregion
    // region Initialization Methods ____________________________________________________________________________________________________

    private void setupViews() {
        View backButton = findViewById(R.id.backButton);
        availableMessagesLayout = findViewById(R.id.available_messages_layout);
        busyMessagesLayout = findViewById(R.id.busy_messages_layout);
        changeStatusProgress = findViewById(R.id.changeStatusProgress);
        messagesStatusText = findViewById(R.id.messages_status_text);
        availableMessagesCheck = findViewById(R.id.available_messages_check);
        busyMessagesCheck = findViewById(R.id.busy_messages_check);

        backButton.setOnClickListener(this);
        availableMessagesLayout.setOnClickListener(this);
        busyMessagesLayout.setOnClickListener(this);
    }

    public final void changePresenceStatus(PresenceStatus presenceStatus) {
        // Only one request may be in flight; the flag and progress view are set before scheduling
        // so a fast second tap is refused.
        if (!changeInProgress) {
            changeInProgress = true;
            updateProgressVisibility();

            ChangePresenceStatusRequest request = new ChangePresenceStatusRequest();
            request.memberId = accountId;
            // The status message is always sent empty; only the presence value changes.
            request.statusMessage = "";
            // The screen's PresenceStatus is converted to the app.contact3 type that the request
            // carries.
            request.presenceStatus = app.contact3.PresenceStatus.fromStatus(presenceStatus);

            // Attempt to schedule...
            SyncResult resultCode = MemberService.getInstance().scheduleChangePresenceStatus(request);
            // If checkConnectionResult rejects the result, the flag is cleared and the progress
            // view hidden right away, so the user can try again.
            if (!checkConnectionResult(resultCode)) {
                changeInProgress = false;
                updateProgressVisibility();
            }
        } else {
            Toast.makeText(this, R.string.changingPresenceStatusInProgress, Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadPresenceStatus() {
        MemberRecord record = ContactsHelper.getInstance().loadAccountRecord(accountId);
        // The stored value is treated as an index into PresenceStatus.values(); for example a
        // stored 1 picks values()[1], while a missing record, -1, or a value equal to
        // values().length falls back to Available.
        if (record != null && record.presenceStatus >= 0 && record.presenceStatus < PresenceStatus.values().length) {
            presenceStatus = PresenceStatus.values()[record.presenceStatus];
        } else {
            presenceStatus = PresenceStatus.Available;
        }
    }

    @UiThread
    public final void onPresenceStatusChangeFailed(@Nullable Object data) {
        // Events that arrive while the activity is finishing are dropped, so no toast or view
        // change happens on a closing screen.
        if (isFinishing()) { return; }

        Toast.makeText(this, R.string.changingPresenceStatusFailed, Toast.LENGTH_SHORT).show();
        changeInProgress = false;
        updateProgressVisibility();
    }

    @UiThread
    public final void onPresenceStatusChanged(@Nullable Object data) {
        // Payloads that are not a ChangePresenceStatusRequest are ignored, and in that case
        // changeInProgress stays set.
        if (isFinishing() || !(data instanceof ChangePresenceStatusRequest)) { return; }

        ChangePresenceStatusRequest request = (ChangePresenceStatusRequest) data;
        // A confirmation for another member is ignored, so this screen's pending flag stays set
        // until its own event arrives.
        if (request.getMemberId() != accountId) { return; }

        // The confirmed status is mapped back by passing the request status's ordinal to
        // PresenceStatus.fromValue.
        presenceStatus = PresenceStatus.fromValue(request.getPresenceStatus().ordinal());
        updateStatusUi();

        changeInProgress = false;
        updateProgressVisibility();
    }

    @UiThread
    public final void onMemberStatusUpdated(@Nullable Object data) {
        if (isFinishing()) { return; }

        // The payload is not used; the status is re-read from the local record, and
        // changeInProgress is left untouched.
        loadPresenceStatus();
        updateStatusUi();
    }

    public final void updateStatusUi() {
        app.contact3.PresenceStatus status = app.contact3.PresenceStatus.fromStatus(presenceStatus);
        // If the status has no app.contact3 counterpart, the label and its content description
        // keep their previous values.
        if (status != null) {
            messagesStatusText.setText(status.labelRes);
            // The content description is built from the label just set, so screen readers announce
            // the current status.
            messagesStatusText.setContentDescription(getString(R.string.currentPresenceStatusParam, messagesStatusText.getText()));
        }

        // Offline and LastSeenAt hide both check marks but leave the two rows' content
        // descriptions as they were last set.
        switch (presenceStatus) {
            case Available:
                availableMessagesCheck.setVisibility(View.VISIBLE);
                busyMessagesCheck.setVisibility(View.GONE);
                availableMessagesLayout.setContentDescription(getString(R.string.textAvailable) + ". " + getString(R.string.selected));
                busyMessagesLayout.setContentDescription(getString(R.string.textBusy));
                messagesStatusText.setTextColor(MaterialColors.getColor(this, R.attr.greenColorOnBackground, getColor(R.color.green_toggle_on)));
                break;
            case Busy:
                availableMessagesCheck.setVisibility(View.GONE);
                busyMessagesCheck.setVisibility(View.VISIBLE);
                availableMessagesLayout.setContentDescription(getString(R.string.textAvailable));
                busyMessagesLayout.setContentDescription(getString(R.string.textBusy) + ". " + getString(R.string.selected));
                messagesStatusText.setTextColor(MaterialColors.getColor(this, R.attr.colorError, getColor(R.color.errorColorDark)));
                break;
            case Offline:
            case LastSeenAt:
                availableMessagesCheck.setVisibility(View.GONE);
                busyMessagesCheck.setVisibility(View.GONE);
                messagesStatusText.setTextColor(MaterialColors.getColor(this, R.attr.colorOnBackground, getColor(R.color.mainGrayColor)));
                break;
        }
    }

    // endregion
    // region Other Methods ______________________________________________________________________________________________________________

    public final void updateProgressVisibility() {
        // The null check keeps the method usable if the layout has no view with that id.
        if (changeStatusProgress != null) {
            changeStatusProgress.setVisibility(changeInProgress ? View.VISIBLE : View.GONE);
        }
    }

    // endregion
}
