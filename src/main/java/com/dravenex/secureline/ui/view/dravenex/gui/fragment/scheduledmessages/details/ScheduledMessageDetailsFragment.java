/*
 * Shows and edits one scheduled message: its date, time, urgent toggle, body text and target
 * conversations, plus status and failure rows that can be shown or hidden. User input flows one
 * way, from click, text and toggle listeners into the DetailsPresenter held in M3, which is built
 * once around the host activity's draft schedule. Results flow back through the DetailsView
 * callbacks, most of which only change the visibility, text, color or enabled state of the views
 * bound in bindViews. Date and time pickers answer through onActivityResult using request codes d
 * and e, while the new-conversation bottom sheet answers through a fragment result listener. The
 * host must be AddUpdateScheduledMessageActivity, and views must be bound before any callback
 * touches them.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.scheduledmessages.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragment.BaseFragment;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.add_update_scheduled_msg.AddUpdateScheduledMessageActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;
import com.dravenex.sl2_valritor.R;

import app.model2.SimpleDate;
import app.model2.TimeOfDay;

import app.dialogs.ScheduledMessageNewConversationBottomDialog;

import app.image.UiHelper;

import app.navigation.IntentFactory;

import java.util.List;

import app.model3.Conversation;

import dialogs.DatePickerDialog;
import dialogs.TimePickerDialog;

import app.schedule.ScheduledMessage;

import xi.MessageScheduler;

import theme.ThemeUtils;

import app.phone.ViewUtils;

/**
 * Plays three roles at once: the click listener for every tappable view, the DetailsView the
 * presenter drives, and the removal listener for rows of the conversation adapter.
 */
public class ScheduledMessageDetailsFragment extends BaseFragment implements View.OnClickListener, DetailsContract.DetailsView, ScheduledConversationAdapter.ConversationRemoveListener {

    /**
     * Request codes for target dialogs: openDatePicker sends d (10) and openTimePicker sends e
     * (11), and onActivityResult routes the returned Intent by comparing against these same
     * fields, so both sides must keep matching.
     */
    public final int d = 10;
    public final int e = 11;
    public final int k = 12;
    /**
     * The view fields below are assigned only in bindViews, so they stay null until onViewCreated
     * has run; n is the add/update button and p the cancel button.
     */
    public AppCompatButton n;
    public AppCompatButton p;
    public View q;
    public View r;
    public View t;
    public SecureTextView x;
    public SecureTextView y;
    public SecureTextView X;
    public SwitchCompat Y;
    public SecureAppCompatEditText Z;
    public SecureTextView s3;
    public View t3;
    public RecyclerView u3;
    public View v3;
    public View w3;
    public SecureTextView x3;
    public SecureTextView y3;
    public View z3;
    public View A3;
    public SecureTextView B3;
    public SecureTextView C3;
    public SecureTextView D3;
    public SecureTextView E3;
    public View F3;
    public SecureTextView G3;
    public View H3;
    public View I3;
    public SecureTextView J3;
    public SecureTextView K3;
    public SecureTextView L3;

    /**
     * Created only in onViewCreated when still null, so it survives view recreation; torn down in
     * onDetach.
     */
    public DetailsContract.DetailsPresenter M3;

    /**
     * Rebuilt by setupRecyclerView each time a view is created, and detached in onDestroyView.
     */
    public ScheduledConversationAdapter N3;

    /**
     * Mirrors every edit of the body input Z into the presenter and refreshes the characters-left
     * label; it is attached in setupListeners and removed in onDestroyView, so a destroyed view
     * stops writing into the presenter.
     */
    public TextWatcher O3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        // The remaining count is getRepeatCount() minus the current length: with 500 returned and
        // 20 characters typed, 480 picks the plural form and fills the first placeholder while 500
        // fills the second. Typing past the total gives a negative count, which is passed on as
        // is.
        @Override
        public void afterTextChanged(Editable s) {
            // Update Presenter text value
            M3.setMessageText(s.toString());
            // Update the characters-left counter
            s3.setText(getResources().getQuantityString(
                    R.plurals.sendAutoRepliesCharactersLeft,
                    M3.getRepeatCount() - s.length(), M3.getRepeatCount() - s.length(), M3.getRepeatCount()));
        }
    };

    public ScheduledMessageDetailsFragment() {
        // Empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scheduled_message_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reusing an existing presenter keeps its state when only the view is recreated; the cast
        // makes AddUpdateScheduledMessageActivity the required host, whose draft schedule seeds
        // the MessageScheduler.
        if (M3 == null) {
            CursorUtils presenter = new CursorUtils(this,
                    new MessageScheduler(((AddUpdateScheduledMessageActivity) requireActivity()).getDraftSchedule())
            );
            M3 = presenter;
            presenter.start();
        }

        // Order matters: bindViews fills the fields that setupListeners and setupRecyclerView
        // read, and setupRecyclerView creates N3, which showConversations and highlightRecipient
        // use.
        bindViews(view);
        setupListeners();
        setupRecyclerView();
        registerResultListener();
        applyWindowInsetsFlags(I3, true);

        // Issued only after every view, listener and the adapter are in place.
        M3.showDatePicker();
    }

    @Override
    public void onDetach() {
        // Teardown is tied to detach rather than onDestroyView, so the presenter outlives a
        // recreated view.
        if (M3 != null) {
            M3.onDestroy();
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Remove listener
        Z.removeTextChangedListener(O3);

        // A fresh adapter replaces this one in setupRecyclerView when the view is created again.
        N3.detach();

        super.onDestroyView();
    }

    @Override
    public void notifyDataChanged() {
        // clearInputs does the reverse: it shows the progress view q and disables both buttons.
        q.setVisibility(View.GONE);
        n.setEnabled(true);
        p.setEnabled(true);
    }

    @Override
    public void clearInputs() {
        q.setVisibility(View.VISIBLE);
        n.setEnabled(false);
        p.setEnabled(false);
    }

    @Override
    public boolean check() {
        // Reports whether the fragment is currently added to an activity.
        return isAdded();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRecipientName(String name) {
        // setText fires the O3 watcher while it is attached, so the presenter's message text and
        // the counter follow this value too; the selection then puts the cursor after the last
        // character.
        Z.setText(name);
        Z.setSelection(Z.getText().length());
    }

    @Override
    public void hideRecipients() {
        F3.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Resets the date field to its hint in the default color, with an accessibility
        // description made of the "no" string and the date label; showRecurrence fills a real date
        // instead.
        x.setText(getString(R.string.sendAutoRepliesDateHint));
        x.setTextColor(getActivity().getColor(R.color.autoRepliesDefaultDateTimeTextColor));
        x.setContentDescription(getString(R.string.no) + " " + getString(R.string.scheduledDate));
    }

    @Override
    public void clearRecipients() {
        // Resets hours y and minutes X to their hints; showStartTime is the counterpart that fills
        // real values.
        y.setText(getString(R.string.sendAutoRepliesHoursHint));
        X.setText(getString(R.string.sendAutoRepliesMinutesHint));
        y.setTextColor(getActivity().getColor(R.color.autoRepliesDefaultDateTimeTextColor));
        X.setTextColor(getActivity().getColor(R.color.autoRepliesDefaultDateTimeTextColor));
        y.setContentDescription(getString(R.string.no) + " " + getString(R.string.scheduledHours));
        X.setContentDescription(getString(R.string.no) + " " + getString(R.string.scheduledMinutes));
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // The checked-change listener is removed around setChecked, so a value pushed by the
        // presenter is not sent back to it through M3.setEnabled; it is then reattached for user
        // taps.
        setUrgentListenerEnabled(false);
        Y.setChecked(enabled);
        setUrgentListenerEnabled(true);
    }

    @Override
    public void showContent() {
        // Shows only the no-network-connection toast.
        Toast.makeText(getActivity(), R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNewMode() {
        n.setText(R.string.update);
    }

    @Override
    public void showTitle(@Nullable String title) {
        // showTitle, showDialogText and showSubtitle share one pattern: show container w3, put the
        // subject in x3, put a type label in y3 (one-to-one, dispatch or group) and hide the
        // create-new entry v3; showOverlay undoes it. Here a null title falls back to the
        // unknown-user string.
        w3.setVisibility(View.VISIBLE);
        x3.setText(title == null ? getString(R.string.chatUnknownUserName) : title);
        y3.setText(R.string.oneToOne);
        v3.setVisibility(View.GONE);
    }

    @Override
    public void showRecipientPicker(@NonNull ScheduledMessage.Status status) {
        // The status supplies both the label and the color for C3, resolved against the current
        // activity.
        C3.setText(status.getLabel(getActivity()));
        C3.setTextColor(status.getColor(getActivity()));
    }

    @Override
    public void showConversations(@NonNull List<Conversation> list) {
        N3.setConversations(list);
    }

    @Override
    public void showDialogText(@androidx.annotation.NonNull String title) {
        w3.setVisibility(View.VISIBLE);
        x3.setText(title);
        y3.setText(R.string.dispatch);
        v3.setVisibility(View.GONE);
    }

    @Override
    public void showSubtitle(@androidx.annotation.NonNull String subtitle) {
        w3.setVisibility(View.VISIBLE);
        x3.setText(subtitle);
        y3.setText(R.string.group);
        v3.setVisibility(View.GONE);
    }

    @Override
    public void showStartTime(@NonNull TimeOfDay schedule) {
        // splitFormatted must return at least two parts: index 0 goes to hours y and index 1 to
        // minutes X, which both switch to the determined color and get descriptions built from
        // their label and new text.
        String[] time = schedule.splitFormatted(getString(R.string.sendAutoRepliesTimePattern));
        y.setText(time[0]);
        X.setText(time[1]);
        y.setTextColor(getActivity().getColor(R.color.autoRepliesDeterminedDateTimeTextColor));
        X.setTextColor(getActivity().getColor(R.color.autoRepliesDeterminedDateTimeTextColor));
        y.setContentDescription(getString(R.string.scheduledHours) + " " + y.getText());
        X.setContentDescription(getString(R.string.scheduledMinutes) + " " + X.getText());
    }

    @Override
    public void showDiscardDialog() {
        // J3 is one error line shared by several checks; each show method overwrites its text, so
        // only the latest message is visible, and dismissDialog hides it.
        J3.setVisibility(View.VISIBLE);
        J3.setText(R.string.errDateTimeLowerNow);
    }

    @Override
    public void showNoRecipients() {
        J3.setVisibility(View.VISIBLE);
        J3.setText(R.string.errDateTimeEmptySchedMsg);
    }

    @Override
    public void showOptions() {
        // Hides the status and failure rows; showEditMode shows the same five views,
        // hideRecipients hides only the failure-reason container F3, and showToast shows F3 again
        // with text.
        B3.setVisibility(View.GONE);
        C3.setVisibility(View.GONE);
        D3.setVisibility(View.GONE);
        E3.setVisibility(View.GONE);
        F3.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        // n's label is set here to add, by showNewMode to update and by showSuccess to clone.
        n.setText(R.string.add);
    }

    @Override
    public void showEditMode() {
        B3.setVisibility(View.VISIBLE);
        C3.setVisibility(View.VISIBLE);
        D3.setVisibility(View.VISIBLE);
        E3.setVisibility(View.VISIBLE);
        F3.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSavingIndicator() {
        J3.setVisibility(View.VISIBLE);
        J3.setText(R.string.errDateEmptySchedMsg);
    }

    @Override
    public void dismissDialog() {
        J3.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // L3 is the conversation error line: hidden here, shown with its text by showNoConnection.
        L3.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        n.setText(R.string.clone);
    }

    @Override
    public void showRecurrence(@NonNull SimpleDate schedule) {
        // Formats the date with the pattern string, switches to the determined color and describes
        // it as the date label followed by the shown text.
        x.setText(schedule.format2(getString(R.string.sendAutoRepliesDatePattern)));
        x.setTextColor(getActivity().getColor(R.color.autoRepliesDeterminedDateTimeTextColor));
        x.setContentDescription(getString(R.string.scheduledDate) + " " + x.getText());
    }

    @Override
    public void showError() {
        // K3 is the body error line: hidden here, shown with its text by showEmptyMessageError.
        K3.setVisibility(View.GONE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The flag is inverted: true hides the details container t and false shows it.
        t.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshView() {
        // Only AddUpdateScheduledMessageActivity shows the disclaimer; any other host gets no
        // effect.
        if (getActivity() instanceof AddUpdateScheduledMessageActivity) {
            ((AddUpdateScheduledMessageActivity) getActivity()).showDisclaimerDialog();
        }
    }

    @Override
    public void showOverlay() {
        w3.setVisibility(View.GONE);
        x3.setText("");
        y3.setText("");
        v3.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        J3.setVisibility(View.VISIBLE);
        J3.setText(R.string.errTimeEmptySchedMsg);
    }

    @Override
    public void showNoConnection() {
        L3.setVisibility(View.VISIBLE);
        L3.setText(R.string.errAnyConvSelectedSchedMsg);
    }

    @Override
    public void finishScreen() {
        if (getActivity() instanceof AddUpdateScheduledMessageActivity) {
            ((AddUpdateScheduledMessageActivity) getActivity()).setTitleToNew();
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // r is the loadingProgress view.
        r.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecurringVisible(boolean visible) {
        // The flag is handed to the activity as its finishing result; a host of another type is
        // just finished with no result.
        Activity activity = requireActivity();
        if (activity instanceof AddUpdateScheduledMessageActivity) {
            ((AddUpdateScheduledMessageActivity) activity).finishWithResult(visible);
        } else {
            activity.finish();
        }
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        // Text becomes yes or no; the color is read from the theme with a fixed fallback, the dark
        // error color when true and the main green color when false.
        E3.setText(visible ? R.string.yes : R.string.no);

        int defaultColor = requireContext().getColor(visible ? R.color.errorColorDark : R.color.mainGreenColor);
        int attrColor = visible ? android.R.attr.colorError : R.color.mainGreenColor;
        int color = ThemeUtils.resolveThemeColor(requireContext(), attrColor, defaultColor);
        E3.setTextColor(color);
    }

    @Override
    public void showRetry() {
        // H3 is the block view; while it is visible, tapping it only shows a toast (see onClick).
        H3.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDatePickerDialog() {
        H3.setVisibility(View.GONE);
    }

    @Override
    public void showRepeatCount(int count) {
        // Maps the chosen option to a mode: 0 gives dispatch, 1 gives group, and any other value,
        // e.g. 2, keeps one-to-one.
        NewConversationActivity.Mode type = NewConversationActivity.Mode.SCHEDULED_MSG_1_1;
        if (count == 0) {
            type = NewConversationActivity.Mode.SCHEDULED_MSG_DISPATCH;
        } else if (count == 1) {
            type = NewConversationActivity.Mode.SCHEDULED_MSG_GROUP;
        }

        // The intent carries the presenter's current message text and both id collections into the
        // new-conversation screen.
        startActivity(IntentFactory.createNewConversationIntent(requireActivity(), type,
                M3.getMessageText(), M3.getSelectedIds(), M3.getRecipientIds()));
    }

    @Override
    public void showEmptyMessageError() {
        K3.setVisibility(View.VISIBLE);
        K3.setText(R.string.errSchedMsgBodyEmpty);
    }

    private void bindViews(View view) {
        // Field-to-id map; the callback methods refer only to the fields, so this is the place to
        // see which on-screen element each field controls.
        n = view.findViewById(R.id.addUpdateSchedMsgButton);
        p = view.findViewById(R.id.cancelAddUpdateSchedMsgButton);
        q = view.findViewById(R.id.addUpdateScheduledMessageProgress);
        r = view.findViewById(R.id.loadingProgress);
        t = view.findViewById(R.id.messageDetailsContainer);
        x = view.findViewById(R.id.date);
        y = view.findViewById(R.id.hours);
        X = view.findViewById(R.id.minutes);
        Y = view.findViewById(R.id.isUrgentToggle);
        Z = view.findViewById(R.id.bodyInput);
        s3 = view.findViewById(R.id.charactersLeft);
        t3 = view.findViewById(R.id.addExistingConversations);
        u3 = view.findViewById(R.id.toExistingConvList);
        v3 = view.findViewById(R.id.createNewConv);
        w3 = view.findViewById(R.id.toNewConvContainer);
        x3 = view.findViewById(R.id.newConvSubjectValue);
        y3 = view.findViewById(R.id.newConvTypeValue);
        z3 = view.findViewById(R.id.editNewConv);
        A3 = view.findViewById(R.id.removeNewConv);
        B3 = view.findViewById(R.id.statusText);
        C3 = view.findViewById(R.id.statusValue);
        D3 = view.findViewById(R.id.failedText);
        E3 = view.findViewById(R.id.failedValue);
        F3 = view.findViewById(R.id.failureReasonContainer);
        G3 = view.findViewById(R.id.failureReasonValue);
        H3 = view.findViewById(R.id.blockView);
        I3 = view.findViewById(R.id.scrollView);
        J3 = view.findViewById(R.id.dateTimeError);
        K3 = view.findViewById(R.id.bodyError);
        L3 = view.findViewById(R.id.convError);
    }

    private void setupListeners() {
        // Listeners
        Z.addTextChangedListener(O3);
        x.setOnClickListener(this);
        y.setOnClickListener(this);
        X.setOnClickListener(this);
        t3.setOnClickListener(this);
        v3.setOnClickListener(this);
        z3.setOnClickListener(this);
        A3.setOnClickListener(this);
        n.setOnClickListener(this);
        p.setOnClickListener(this);
        H3.setOnClickListener(this);
        // The urgent toggle listener is attached through the same method setSubmitEnabled uses to
        // detach and reattach it.
        setUrgentListenerEnabled(true);

        ViewUtils.setupClickableView(t3);
        ViewUtils.setupClickableView(v3);
    }

    private void setupRecyclerView() {
        // Nested scrolling is turned off so the list moves with the surrounding scroll view I3
        // rather than scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        u3.setLayoutManager(layoutManager);
        N3 = new ScheduledConversationAdapter(getActivity(), this);
        u3.setAdapter(N3);
        u3.setNestedScrollingEnabled(false);
    }

    public final void registerResultListener() {
        // Listens on the child fragment manager with this fragment as lifecycle owner; a null
        // bundle or a null parsed option is ignored, otherwise the option goes to showRepeatCount,
        // e.g. 1 opens the group mode.
        getChildFragmentManager().setFragmentResultListener("ScheduledMessageNewConversationBottomDialog_REQUEST_KEY", this, (requestKey, bundle) -> {
            if (requestKey.equals("ScheduledMessageNewConversationBottomDialog_REQUEST_KEY")) {
                if (bundle != null) {
                    Integer result = ScheduledMessageNewConversationBottomDialog.Companion.parseSelectedOption(bundle);
                    if (result != null) {
                        showRepeatCount(result);
                    }
                }
            }
        });
    }

    public final void openDatePicker() {
        // The dialog gets the presenter's default and current rule and is shown as a target dialog
        // with code d, so its pick comes back to onActivityResult.
        DatePickerDialog dialog = new DatePickerDialog().newInstance(M3.getDefaultRepeatRule(), M3.getRepeatRule());
        UiHelper.showTargetDialog(this, DatePickerDialog.TAG, dialog, d);
    }

    public final void openTimePicker() {
        // Seeded with the presenter's current time and shown with code e, matched in
        // onActivityResult.
        TimePickerDialog dialog = new TimePickerDialog().newInstance(M3.getEndTime());
        UiHelper.showTargetDialog(this, TimePickerDialog.TAG, dialog, e);
    }

    public final void openExistingConversations() {
        // Needs the host layout to contain nav_host_fragment; navigation then follows the graph's
        // action from this screen.
        NavController navController = Navigation.findNavController(
                requireActivity(), R.id.nav_host_fragment
        );
        navController.navigate(R.id.action_messageDetails_to_updateExistingConversations);
    }

    public final void openNewConversationDialog() {
        ScheduledMessageNewConversationBottomDialog dialog =
                new ScheduledMessageNewConversationBottomDialog();
        // Its selected option is handled by the listener set up in registerResultListener.
        UiHelper.showChildDialog(this, DatePickerDialog.TAG, dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other non-OK results leave the presenter untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == d) {
            // When a SimpleDate is present it becomes the recurrence; when absent the presenter is
            // reset instead.
            SimpleDate simpleDate =
                    (SimpleDate) data.getSerializableExtra("SELECTED_DATE_VALUE_RESULT");
            if (simpleDate != null) {
                M3.setRecurrence(simpleDate);
            } else {
                M3.reset();
            }
        } else if (requestCode == e) {
            // A present TimeOfDay becomes the start time; when absent the presenter's
            // showConfirmation runs instead.
            TimeOfDay schedule =
                    (TimeOfDay) data.getSerializableExtra("SELECTED_TIME_VALUE_RESULT");
            if (schedule != null) {
                M3.setStartTime(schedule);
            } else {
                M3.showConfirmation();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id; hours and minutes share the time picker, and the block view H3,
        // shown by showRetry and hidden by showDatePickerDialog, only answers with a long toast.
        final int viewId = view.getId();

        if (viewId == R.id.addUpdateSchedMsgButton) {
            M3.submit();
        } else if (viewId == R.id.cancelAddUpdateSchedMsgButton) {
            M3.cancel();
        } else if (viewId == R.id.date) {
            openDatePicker();
        } else if (viewId == R.id.hours || viewId == R.id.minutes) {
            openTimePicker();
        } else if (viewId == R.id.addExistingConversations) {
            openExistingConversations();
        } else if (viewId == R.id.createNewConv) {
            openNewConversationDialog();
        } else if (viewId == R.id.editNewConv) {
            M3.showTimePicker();
        } else if (viewId == R.id.removeNewConv) {
            M3.saveDraft();
        } else if (viewId == R.id.blockView) {
            Toast.makeText(
                    getActivity(),
                    R.string.schedMsgCanNotEditProcessed,
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    public final void setUrgentListenerEnabled(boolean enabled) {
        if (enabled) {
            // While attached, each toggle sends the new checked state to M3.setEnabled; passing
            // false removes it so that programmatic changes stay silent.
            Y.setOnCheckedChangeListener((buttonView, enable) -> {
                M3.setEnabled(enable);
            });
        } else {
            Y.setOnCheckedChangeListener(null);
        }

    }

    @Override
    public void showToast(String text) {
        // Makes the failure-reason container F3 visible and shows the text in G3 rather than in a
        // toast.
        F3.setVisibility(View.VISIBLE);
        G3.setText(text);
    }

    @Override
    public void onRemove(long id) {
        // Adapter row callback forwarding the removed id to the presenter; highlightRecipient is
        // the view method that removes a conversation from N3 by id.
        M3.removeRecipient(id);
    }

    @Override
    public void highlightRecipient(long id) {
        N3.removeConversation(id);
    }

    public void cancelSchedule() {
        // Same presenter call as the cancel button, reachable by code that holds this fragment.
        M3.cancel();
    }
}
