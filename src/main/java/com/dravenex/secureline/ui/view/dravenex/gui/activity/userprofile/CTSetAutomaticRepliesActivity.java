/*
 * Screen that loads a member's automatic-reply settings, lets the user edit them, and schedules an
 * update through MemberService. On create it reads the character limit and account id.
 * loadSettings then either asks the api, when the network is available, or reads the local store;
 * answers come back as EventBus events routed by onUiEvent, or as an async callback, and end in
 * applySettings. Picker dialogs report back through onDateSelected, onTimeSubmitted and the clear
 * callbacks, which funnel into updateDateDisplay and updateTimeDisplay; those two and
 * applySettings are the only writers of the four bound fields. Saving copies those fields and the
 * message texts into an AutoReplyDraft, which validates them and builds the request.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.SecureDataStore;
import app.image.StringUtils;
import app.image.TimeFormatter;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model2.SimpleDate;
import app.model2.TimeOfDay;
import app.model3.AutoReply;
import app.request.PlainRequest;
import app.request.UpdateMemberAutomaticRepliesRequest;
import app.service.MemberService;

import com.dravenex.secureline.ui.view.dravenex.component.DebouncedClickListener;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import dbmigration.MigrationLogger;

import dialogs.DatePickerDialog;
import dialogs.TimePickerDialog;

import java.util.Calendar;

/**
 * Automatic replies management.
 * <p/>
 * Lets the connected member choose whether automatic replies are sent for received messages, optionally within a
 * time range, with one message for inside and one for outside the organization.
 */
public class CTSetAutomaticRepliesActivity extends BaseActivity implements UiEventHandler,
        DatePickerDialog.DatePickerListener, TimePickerDialog.TimeSelectionListener, View.OnClickListener {

    /**
     * Tag passed to every LogHelper and MigrationLogger call in this class.
     */
    public static final String LOG_TAG = "CTSetAutomaticRepliesActivity";

    /**
     * The ordinal is the integer identifier handed to the pickers and compared in the date and
     * time callbacks, so FROM is 0 and TO is 1; reordering the constants would swap which bound a
     * picker result updates.
     */
    public enum DateRangeBound {
        FROM, TO
    }


    /**
     * Validated automatic reply settings translated in fields readable by the api.
     */
    public static class AutoReplyDraft {

        /**
         * Mirrors the send-replies radio; when false, toRequest sets no bounds and validate skips
         * the time and message checks.
         */
        public boolean sendReplies;
        /**
         * Mirrors the time-range checkbox; dates and times reach the request only when both this
         * and sendReplies are true.
         */
        public boolean timeRangeEnabled;

        /**
         * Bounds as picked on screen; validate requires all four when replies are sent with the
         * range enabled.
         */
        @Nullable
        public SimpleDate startDate;
        @Nullable
        public TimeOfDay startTime;
        @Nullable
        public SimpleDate endDate;
        @Nullable
        public TimeOfDay endTime;

        /**
         * Set by sendSettings to the trimmed texts when replies are on, otherwise to the loaded
         * settings' texts or a fixed default.
         */
        @Nullable
        public String insideMessage;
        @Nullable
        public String outsideMessage;

        /**
         * Only the two switches are set here; the caller fills bounds and messages field by field
         * before calling validate and toRequest.
         */
        public AutoReplyDraft(boolean sendReplies, boolean timeRangeEnabled) {
            this.sendReplies = sendReplies;
            this.timeRangeEnabled = timeRangeEnabled;
        }

        /**
         * Builds the request contract for the api.
         *
         * @return the request for the api.
         */
        public UpdateMemberAutomaticRepliesRequest toRequest() {
            final UpdateMemberAutomaticRepliesRequest r = new UpdateMemberAutomaticRepliesRequest();
            r.enabled = sendReplies;
            // When replies are off or the range is disabled, neither start nor end millis is set
            // on the request.
            if (r.enabled && timeRangeEnabled) {
                if (startDate != null) {
                    // time always has a value once a date is set
                    if (startTime == null) {
                        // A missing start time defaults to the current time of day and is written
                        // back into the draft.
                        startTime = TimeOfDay.now();
                    }
                    final Calendar timestamp = Calendar.getInstance();
                    // Date and time values go to Calendar.set unchanged, so SimpleDate.month is
                    // read as a Calendar month, where 0 is January.
                    timestamp.set(startDate.year, startDate.month, startDate.day, startTime.hour, startTime.minute);
                    r.setStartTimeMillis(timestamp.getTimeInMillis());
                }
                if (endDate != null) {
                    if (endTime == null) {
                        // A missing end time defaults to 00:00 and is written back, so an end date
                        // alone ends the range at the start of that day.
                        endTime = new TimeOfDay(0, 0);
                    }
                    final Calendar timestamp = Calendar.getInstance();
                    timestamp.set(endDate.year, endDate.month, endDate.day, endTime.hour, endTime.minute);
                    r.setEndTimeMillis(timestamp.getTimeInMillis());
                }
            }
            // Messages are copied as they are, including null; sendSettings calls
            // fillEmptyMessages afterwards to replace empty ones.
            r.insideResponse = insideMessage;
            r.outsideResponse = outsideMessage;

            // other fields in request are filled in parent activity
            return r;
        }

        /**
         * Validates the settings.
         *
         * @return an error message if any problem is detected.
         */
        @Nullable
        public String validate(Context context) {

            // if endDate < startDate
            if (startDate != null && startTime != null && endDate != null && endTime != null) {
                // The ordering check runs before the sendReplies test, so an inverted range is
                // reported even when replies are off. Example: start on day 10 at 14:00 and end on
                // day 10 at 09:00 puts endTimestamp before startTimestamp and returns the
                // end-is-lower message.
                Calendar startTimestamp = Calendar.getInstance();
                startTimestamp.set(startDate.year, startDate.month, startDate.day, startTime.hour, startTime.minute);

                Calendar endTimestamp = Calendar.getInstance();
                endTimestamp.set(endDate.year, endDate.month, endDate.day, endTime.hour, endTime.minute);

                // before is strict, so equal start and end timestamps pass.
                if (endTimestamp.before(startTimestamp)) {
                    return context.getString(R.string.sendAutoRepliesEndTimeIsLower);
                }
            }

            if (sendReplies) {
                // Checks run in a fixed order and the first failure is returned, so a missing
                // bound is reported before any empty message.
                if (timeRangeEnabled && (startDate == null || startTime == null || endDate == null || endTime == null)) {
                    return context.getString(R.string.sendAutoRepliesTimeEmpty);
                }
                // Empty means length zero; sendSettings trims the texts first, so whitespace-only
                // input also fails here.
                if (insideMessage == null || insideMessage.isEmpty()) {
                    return context.getString(R.string.sendAutoRepliesInsideMessageEmpty);
                }
                if (outsideMessage == null || outsideMessage.isEmpty()) {
                    return context.getString(R.string.sendAutoRepliesOutsideMessageEmpty);
                }
            }
            // null means the draft is valid.
            return null;
        }
    }

    /**
     * Member id sent with both the get and update requests; it is set in onMAMCreate before
     * loadSettings runs.
     */
    public long accountId;

    /**
     * Current bound selections; kept in step with their views by updateDateDisplay and
     * updateTimeDisplay, and copied into the draft on save.
     */
    @Nullable
    public SimpleDate startDate;

    @Nullable
    public SimpleDate endDate;

    @Nullable
    public TimeOfDay startTime;

    @Nullable
    public TimeOfDay endTime;

    /**
     * Last settings applied; sendSettings resends its messages when replies are switched off.
     */
    @Nullable
    public AutoReply autoReplySettings;

    /**
     * Read from the autoReplyMaxCharacters integer resource in onMAMCreate; the characters-left
     * counter is computed from it.
     */
    public int maxCharacters;

    public View scrollView;
    public View initializeProgressBar;
    public View backButton;
    // settings
    public View settingsContainer;

    public RadioButton doNotSendRepliesRadio;
    public RadioButton sendRepliesRadio;

    public View sendRepliesContainer;

    public CheckBox onlySendTimeRangeCheckBox;
    public View timeRangeContainer;

    public SecureTextView startMinutesView;
    public SecureTextView endMinutesView;
    public SecureTextView startHoursView;
    public SecureTextView endHoursView;
    public SecureTextView startDateView;
    public SecureTextView endDateView;

    public TabLayout messageTypeTabs;

    public SecureAppCompatEditText insideOrganizationEditText;
    public TextInputLayout insideOrganizationInputLayout;
    public SecureAppCompatEditText outsideOrganizationEditText;
    public TextInputLayout outsideOrganizationInputLayout;

    public SecureTextView charactersLeftView;

    public AppCompatButton saveButton;
    public View saveChangesProgressBar;

    public SecureTextView offlineDisclaimerView;

    /**
     * Tab positions of the two messages; selectMessageTab and the tab listener compare against
     * these.
     */
    public int fromTabIndex = 0; // which is INSIDE
    public int toTabIndex = 1; // which is OUTSIDE

    /**
     * Links the views to this controller.
     */
    private void bindViews() {
        // Must run after setContentView, because findViewById searches the inflated layout; later
        // methods use these fields without null checks.
        scrollView = findViewById(R.id.scrollView);

        initializeProgressBar = findViewById(R.id.initializeProgressBar);
        backButton = findViewById(R.id.backButton);
        settingsContainer = findViewById(R.id.settingsContainer);
        doNotSendRepliesRadio = findViewById(R.id.doNotSendRepliesRadio);
        sendRepliesRadio = findViewById(R.id.sendRepliesRadio);
        sendRepliesContainer = findViewById(R.id.sendRepliesContainer);
        onlySendTimeRangeCheckBox = findViewById(R.id.onlySendTimeRange);
        timeRangeContainer = findViewById(R.id.timeRangeContainer);
        startMinutesView = findViewById(R.id.startTimeMinutes);
        endMinutesView = findViewById(R.id.endTimeMinutes);
        startHoursView = findViewById(R.id.startTimeHours);
        endHoursView = findViewById(R.id.endTimeHours);
        startDateView = findViewById(R.id.startTimeDate);
        endDateView = findViewById(R.id.endTimeDate);
        messageTypeTabs = findViewById(R.id.messageTypeTabLayout);
        insideOrganizationEditText = findViewById(R.id.insideOrganizationText);
        insideOrganizationInputLayout = findViewById(R.id.insideOrganizationInputLayout);
        outsideOrganizationEditText = findViewById(R.id.outsideOrganizationText);
        outsideOrganizationInputLayout = findViewById(R.id.outsideOrganizationInputLayout);
        charactersLeftView = findViewById(R.id.charactersLeft);
        saveButton = findViewById(R.id.saveChanges);
        saveChangesProgressBar = findViewById(R.id.saveChangesProgressBar);
        offlineDisclaimerView = findViewById(R.id.offlineDisclaimer);
    }

    private void setListeners() {
        // onClick handles back, both radios, the checkbox and the six date and time views by id;
        // save goes through the debounced listener instead, and both message fields share one
        // watcher.
        backButton.setOnClickListener(this);
        doNotSendRepliesRadio.setOnClickListener(this);
        sendRepliesRadio.setOnClickListener(this);
        onlySendTimeRangeCheckBox.setOnClickListener(this);

        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        startHoursView.setOnClickListener(this);
        startMinutesView.setOnClickListener(this);
        endHoursView.setOnClickListener(this);
        endMinutesView.setOnClickListener(this);
        messageTypeTabs.addOnTabSelectedListener(tabSelectedListener);

        saveButton.setOnClickListener(saveListener);

        insideOrganizationEditText.addTextChangedListener(textWatcher);
        outsideOrganizationEditText.addTextChangedListener(textWatcher);
    }

    private void initCharactersLeft(){
        // Shows the full limit before any text is loaded; maxCharacters serves as both the plural
        // quantity and the first format argument.
        charactersLeftView.setText(getResources().getQuantityString(
                R.plurals.sendAutoRepliesCharactersLeft, maxCharacters, maxCharacters, maxCharacters));
    }

    /**
     * Shows the given settings, and an offline disclaimer when they do not come from the api.
     *
     * @param settings the settings.
     * @param fromApi  true if the settings are fetched from the api. Otherwise from local db
     */
    public final void applySettings(AutoReply settings, boolean fromApi) {

        // settings must not be null, since toString is called on it here.
        LogHelper.debugCategorized(LOG_TAG, null, "Received Auto Reply settings=" + settings.toString());
        // Kept so sendSettings can reuse its messages when replies are switched off.
        autoReplySettings = settings;
        // main settings
        if (settings.isEnabled()) {
            // Only the checked states are set here; container visibility follows in
            // refreshRepliesState below.
            sendRepliesRadio.setChecked(true);
            onlySendTimeRangeCheckBox.setChecked(settings.hasTimes());
            if (settings.hasTimes()) {
                startDate = settings.getStartDate();
                endDate = settings.getEndDate();
                startTime = settings.getStartTimeOfDay();
                endTime = settings.getEndTimeOfDay();


                // Missing start values default to now, while a missing end date or time stays null
                // and shows the hint.
                if (startDate == null) {
                    startDate = SimpleDate.now();
                }
                if (startTime == null) {
                    startTime = TimeOfDay.now();
                }

                // The display helpers write the fields again, so the views and the fields match.
                updateDateDisplay(true, startDate);
                updateDateDisplay(false, endDate);
                updateTimeDisplay(true, startTime);
                updateTimeDisplay(false, endTime);
            }
        }
        else {
            doNotSendRepliesRadio.setChecked(true);
        }

        // messages
        if (settings.getInsideOrganizationResponse() == null) {
            insideOrganizationEditText.setText("");
        } else {
            insideOrganizationEditText.setText(settings.getInsideOrganizationResponse());
        }

        if (settings.getOutsideOrganizationResponse() == null) {
            outsideOrganizationEditText.setText("");
        } else {
            outsideOrganizationEditText.setText(settings.getOutsideOrganizationResponse());
        }

        // Runs after the radio and checkbox are set so the containers match them; if the
        // time-range box is unchecked, it also clears all four bound fields.
        refreshRepliesState();

        settingsContainer.setVisibility(View.VISIBLE);
        // Settings read from the local store are marked with their last update time.
        if (!fromApi) {
            offlineDisclaimerView.setVisibility(View.VISIBLE);
            offlineDisclaimerView.setText(getString(R.string.sendAutoRepliesOfflineDisclaimer,
                    TimeFormatter.formatDateTime(this, settings.getLastUpdateTime(), 7)));
        }
    }

    @Override
    public void onDateCleared(int dateIdentifier) {
        // Clearing a date also clears the time of the same bound.
        updateDateDisplay(dateIdentifier == DateRangeBound.FROM.ordinal(), null);
        updateTimeDisplay(dateIdentifier == DateRangeBound.FROM.ordinal(), null);
    }

    /**
     * Updates views to show/hide extra settings (date & time filters and messages).
     */
    public final void refreshRepliesState() {
        final boolean sendReplies = sendRepliesRadio.isChecked();
        if (sendReplies) {
            // setRecipientFieldsEnabled negates its argument, so passing false enables both
            // message fields.
            setRecipientFieldsEnabled(false);
            sendRepliesContainer.setVisibility(View.VISIBLE);
        }
        else {

            sendRepliesContainer.setVisibility(View.GONE);
            // Unchecking the box here makes the next block hide the range and clear all bounds
            // whenever replies are off.
            onlySendTimeRangeCheckBox.setChecked(false);

            // Resets to the inside-message tab, then disables both message fields and moves focus
            // to the send radio.
            selectMessageTab(true);
            setRecipientFieldsEnabled(true);
            sendRepliesRadio.requestFocus();
        }

        final boolean onlySendTimeRanges = onlySendTimeRangeCheckBox.isChecked();
        if (onlySendTimeRanges) {
            timeRangeContainer.setVisibility(View.VISIBLE);
        }
        else {
            timeRangeContainer.setVisibility(View.GONE);
            updateDateDisplay(true, null);
            updateDateDisplay(false, null);
            updateTimeDisplay(true, null);
            updateTimeDisplay(false, null);
        }
    }

    @Override
    public void onTimeSubmitted(TimeOfDay time, int dateIdentifier) {
        // Only the time of the matching bound changes; its date is left as it is.
        updateTimeDisplay(dateIdentifier == DateRangeBound.FROM.ordinal(), time);
    }

    public final void setRecipientFieldsEnabled(boolean enabled) {
        // Each field gets the negation of enabled: passing true disables both, passing false
        // enables both.
        outsideOrganizationEditText.setEnabled(!enabled);
        insideOrganizationEditText.setEnabled(!enabled);
    }

    /**
     * Called when user hit the save button.
     */
    public final void sendSettings() {

        // Offline, no draft is built and nothing is scheduled; only the offline message is shown.
        if (!NetworkUtils.Companion.isAvailable(this)) {
            NetworkUtils.Companion.showOfflineMessage(this);
        }
        else {
            // The switches come from the radio and checkbox at save time, not from the loaded
            // settings.
            AutoReplyDraft r = new AutoReplyDraft(sendRepliesRadio.isChecked(), onlySendTimeRangeCheckBox.isChecked());
            r.startDate = startDate;
            r.startTime = startTime;
            r.endDate = endDate;
            r.endTime = endTime;

            if (sendRepliesRadio.isChecked()) {
                // Texts are trimmed, so surrounding whitespace is never sent and blank text fails
                // validation.
                r.insideMessage = insideOrganizationEditText.getText().toString().trim();
                r.outsideMessage = outsideOrganizationEditText.getText().toString().trim();
            }
            else {
                // With replies off, validate skips the message checks, and the loaded texts are
                // resent unchanged.
                if (autoReplySettings != null) {
                    r.insideMessage = autoReplySettings.getInsideOrganizationResponse();
                    r.outsideMessage = autoReplySettings.getOutsideOrganizationResponse();
                }
                else {
                    // take default value
                    r.insideMessage = "No message provided";
                    r.outsideMessage = "No message provided";
                }
            }

            // Invalid input only shows a toast; no request is made and the save button stays
            // enabled.
            final String errorMessage = r.validate(this);
            if (errorMessage != null) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

            }
            else {
                // memberId is set and empty messages are filled after toRequest, which leaves both
                // alone.
                UpdateMemberAutomaticRepliesRequest request = r.toRequest();
                request.memberId = accountId;
                fillEmptyMessages(request);
                // The button stays disabled and the progress bar visible until a success or
                // failure event restores them.
                MemberService.getInstance().scheduleUpdateMemberAutomaticReplies(request);
                setUpdateAutomaticReplyListening(true);
                saveButton.setEnabled(false);
                saveChangesProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void fillEmptyMessages(UpdateMemberAutomaticRepliesRequest r) {
        // TextUtils.isEmpty treats null and empty alike, so either becomes the stub string.
        // Example: with replies off and loaded settings holding no inside text, the stub is sent
        // for the inside message.
        if (TextUtils.isEmpty(r.getInsideResponse())) {
            r.setInsideResponse(getString(R.string.sendAutoRepliesMessageStub));
        }
        if(TextUtils.isEmpty(r.getOutsideResponse())){
            r.setOutsideResponse(getString(R.string.sendAutoRepliesMessageStub));
        }
    }

    /**
     * Starts loading settings from db or api.
     */
    public final void loadSettings() {
        // Offline, it shows the offline message and falls back to the local store; online, it asks
        // only the api and does not read local data first.
        if (!NetworkUtils.Companion.isAvailable(this)) {
            NetworkUtils.Companion.showOfflineMessage(this);
            fetchSettings();
        }
        else {
            requestSettings();
        }
    }

    /**
     * Gets the last settings up to date from the api.
     */
    public final void requestSettings() {
        // Registers for the result events before scheduling the request, so the answer can reach
        // onUiEvent.
        setGetAutomaticReplyListening(true);
        PlainRequest req = new PlainRequest(0);
        req.memberId = accountId;
        MemberService.getInstance().scheduleGetAutomaticReplies(req);
    }

    /**
     * Fetches the settings from local db.
     */
    public final void fetchSettings() {
        // The result arrives through this callback, which hands it to onSettingsFetched.
        SecureDataStore.getInstance().requestDetailsAsync(accountId, settings -> {
            onSettingsFetched(settings);
        });
    }

    /**
     * Method called when the Automatic Reply are received from the DB ASYNCHRONOUSLY.
     *
     * @param settings the received Automatic Reply
     */
    public final void onSettingsFetched(AutoReply settings) {
        // Skips all work once the activity is finishing, since the async result can arrive after
        // the screen starts closing.
        if (!isFinishing()) {
            if (settings != null) {
                onAutomaticReplyReceived(settings, false);
            }
            else {
                // With no local settings, only the spinner is hidden; settingsContainer is made
                // visible only by applySettings, so it is not shown here.
                initializeProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUiEvent(String eventId, Object eventObject) {
        // Unlisted event ids are ignored; each case passes the payload to a @MainThread handler
        // through runOnMainThread or runOnMainThreadWith.
        switch (eventId) {
            case "EVENT_PROFILE_GET_AUTOMATIC_REPLY_FAILURE":
                runOnMainThreadWith(this::onAutomaticReplyReceivedFailure, eventObject);
                break;
            case "EVENT_PROFILE_GET_AUTOMATIC_REPLY":
                runOnMainThread(() -> onAutomaticReplyReceived(eventObject, true));
                break;
            case "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE":
                runOnMainThreadWith(this::onUpdateAutomaticReplyFailure, eventObject);
                break;
            case "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS":
                runOnMainThreadWith(this::onUpdateAutomaticReplySuccess, eventObject);
                break;
        }

    }

    /**
     * Method called when the Automatic Reply are received from the backend OR db.
     *
     * @param eventData1 the received Automatic Reply
     * @param fromApi    true if the settings are got from the backend
     */
    @MainThread
    public void onAutomaticReplyReceived(@Nullable Object eventData1,
                                         final boolean fromApi) {
        // A payload that is not an AutoReply, including null, is ignored and leaves the spinner
        // showing.
        if ((!this.isFinishing()) && (eventData1 instanceof AutoReply)) {
            MigrationLogger
                    .logMigration("GetAutomaticReplyReceived. isReceivedFromBOApiCall=", fromApi, LOG_TAG, null);
            initializeProgressBar.setVisibility(View.GONE);
            applySettings((AutoReply) eventData1, fromApi);
        }
    }

    /**
     * Method called when Automatic Reply were not received from the backend correctly.
     *
     * @param eventData1 null or the error message to display
     */
    @MainThread
    public void onAutomaticReplyReceivedFailure(@Nullable Object eventData1) {
        if (!this.isFinishing()) {
            LogHelper.debugCategorized(LOG_TAG, null, "GetAutomaticReplyReceivedFailure: ");
            // Only a String payload is shown as a toast; any other payload just hides the spinner.
            if (eventData1 instanceof String) {
                Toast.makeText(this, (String) eventData1, Toast.LENGTH_LONG).show();
            }
            initializeProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Method called when the Automatic Reply are successfully updated by the backend server.
     *
     * @param eventData1 null
     */
    @MainThread
    public void onUpdateAutomaticReplySuccess(@Nullable Object eventData1) {
        if (!this.isFinishing()) {
            LogHelper.debugCategorized(LOG_TAG, null, "UpdateAutomaticReplySuccess: ");

            // Restores the save button and hides its progress bar; listening for update events
            // continues until onMAMDestroy removes it.
            saveChangesProgressBar.setVisibility(View.GONE);
            saveButton.setEnabled(true);
            Toast.makeText(this, getString(R.string.sendAutoRepliesChangesSaved), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Method called when the Automatic Reply can not be updated correctly.
     *
     * @param eventData1 null or the error message to display
     */
    @MainThread
    public void onUpdateAutomaticReplyFailure(@Nullable Object eventData1) {
        if (!this.isFinishing()) {
            LogHelper.debugCategorized(LOG_TAG, null, "UpdateAutomaticReplyFailure: ");
            // As with the get failure, a String payload becomes a toast, and the save button is
            // re-enabled in either case.
            if (eventData1 instanceof String) {
                Toast.makeText(this, (String) eventData1, Toast.LENGTH_LONG).show();
            }
            saveChangesProgressBar.setVisibility(View.GONE);
            saveButton.setEnabled(true);
        }
    }


    @Override
    public void onDateSelected(SimpleDate date, int dateIdentifier) {

        // Shows the picked date for its bound, then fills defaults so that both bounds end up set.
        updateDateDisplay(dateIdentifier == DateRangeBound.FROM.ordinal(), date);

        if (dateIdentifier == DateRangeBound.FROM.ordinal()) {
            // A start date with no time gets the current time of day.
            if (startTime == null) {
                updateTimeDisplay(true, TimeOfDay.now());
            }
            // if end date has been reset previously
            if (endDate == null && endTime == null) {
                // When the end bound was cleared, it takes the start date and time. Example:
                // picking day 10 as start at 14:05 with no end sets the end to day 10 at 14:05.
                if (startDate != null && startTime != null) {
                    // set something by default
                    updateDateDisplay(false, startDate.clone());
                    updateTimeDisplay(false, startTime.clone());
                }
            }
        }
        else {
            // by default it's 0/0
            if (endTime == null) {
                // An end date with no time gets 00:00.
                updateTimeDisplay(false, new TimeOfDay(0, 0));
            }

            // If only the end bound is set, the start bound becomes the current date and time.
            if (startDate == null && startTime == null && endDate != null && endTime != null) {
                updateDateDisplay(true, SimpleDate.now());
                updateTimeDisplay(true, TimeOfDay.now());
            }
        }
    }

    @Override
    public void onTimeCleared(int dateIdentifier) {
        // Clears only the time of the bound; its date stays.
        updateTimeDisplay(dateIdentifier == DateRangeBound.FROM.ordinal(), null);
    }

    /**
     * Shows a picker for the user to choose a date.
     */
    public final void openDatePicker(@NonNull SimpleDate date, @Nullable SimpleDate fromDate, DateRangeBound bound) {
        // The bound's ordinal is the identifier that onDateSelected and onDateCleared compare with
        // FROM.ordinal().
        DatePickerDialog dialog = new DatePickerDialog().newInstanceWithSource(date, fromDate, bound.ordinal());
        UiHelper.showDialog(this, DatePickerDialog.TAG, dialog);
    }

    /**
     * Shows a picker for the user to choose a time.
     */
    public final void openTimePicker(@Nullable TimeOfDay initialTime, DateRangeBound bound) {
        // The bound's ordinal is the identifier that onTimeSubmitted and onTimeCleared compare
        // with FROM.ordinal().
        TimePickerDialog dialog = new TimePickerDialog().newInstanceWithFromOrTo(initialTime, bound.ordinal());
        UiHelper.showDialog(this, TimePickerDialog.TAG, dialog);
    }

    public final void setGetAutomaticReplyListening(boolean start) {
        // The same event array is used to add and to remove, so registration and removal always
        // cover the same pair of events.
        final String[] events = new String[]{
                "EVENT_PROFILE_GET_AUTOMATIC_REPLY",
                "EVENT_PROFILE_GET_AUTOMATIC_REPLY_FAILURE"
        };
        if (start) {
            EventBus.getInstance().addListeners(events, this);
        }
        else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    public final void setUpdateAutomaticReplyListening(boolean start) {
        final String[] events = new String[]{
                "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS",
                "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE"
        };
        if (start) {
            EventBus.getInstance().addListeners(events, this);
        }
        else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    /**
     * @param isInsideMessage true if sizing the inside organization message, outside by default.
     */
    public final void updateCharactersLeft(boolean isInsideMessage) {
        // Remaining count is the limit minus the text length of the chosen field. Example: with a
        // limit of 500 and 120 characters typed, 380 is shown, and 380 also picks the plural form.
        final int maxCharacters = this.maxCharacters;
        final int l = isInsideMessage ? (insideOrganizationEditText.getText().length())
                : (outsideOrganizationEditText.getText().length());
        final int charactersLeft = maxCharacters - l;
        charactersLeftView.setText(getResources().getQuantityString(R.plurals.sendAutoRepliesCharactersLeft,
                charactersLeft, charactersLeft, this.maxCharacters));
    }

    /**
     * @param from        from or to in date range.
     * @param determinate null for erasing the date.
     */
    public final void updateDateDisplay(boolean from, @Nullable SimpleDate determinate) {
        // Sets the bound's field and its view together; null shows the hint in the default colour.
        SecureTextView output = (from ? startDateView : endDateView);


        if (from) {
            startDate = determinate;
        }
        else {
            endDate = determinate;
        }

        if (determinate != null) {
            output.setText(determinate.format2(getString(R.string.sendAutoRepliesDatePattern)));
            output.setTextColor(getColor(R.color.autoRepliesDeterminedDateTimeTextColor));
            // The content description is the bound label followed by the shown date, or by the
            // not-selected text when the date is erased.
            output.setContentDescription(new StringBuilder().append(getString(from ? R.string.startDate : R.string.endDate)).append(" ").append(output.getText()).toString());
        }
        else {
            output.setText(getString(R.string.sendAutoRepliesDateHint));
            output.setTextColor(getColor(R.color.autoRepliesDefaultDateTimeTextColor));
            output.setContentDescription(new StringBuilder().append(getString(from ? R.string.startDate : R.string.endDate)).append(" ").append(getString(R.string.not_selected)).toString());
        }
    }

    /**
     * @param from        from or to in date range.
     * @param determinate null for erasing the time.
     */
    public final void updateTimeDisplay(boolean from, @Nullable TimeOfDay determinate) {
        SecureTextView hoursOut = (from ? startHoursView : endHoursView);
        SecureTextView minutesOut = (from ? startMinutesView : endMinutesView);

        if (from) {
            startTime = determinate;
        }
        else {
            endTime = determinate;
        }

        if (determinate != null) {
            // Index 0 of the split fills the hours view and index 1 fills the minutes view.
            String strings[] = determinate
                    .splitFormatted(getString(R.string.sendAutoRepliesTimePattern));
            hoursOut.setText(strings[0]);
            minutesOut.setText(strings[1]);
            hoursOut.setTextColor(getColor(R.color.autoRepliesDeterminedDateTimeTextColor));
            minutesOut.setTextColor(getColor(R.color.autoRepliesDeterminedDateTimeTextColor));
            hoursOut.setContentDescription(new StringBuilder().append(getString(from ? R.string.startHours : R.string.endHours)).append(" ").append(hoursOut.getText()).toString());
            minutesOut.setContentDescription(new StringBuilder().append(getString(from ? R.string.startMinutes : R.string.endMinutes)).append(" ").append(minutesOut.getText()).toString());
        }
        else {
            hoursOut.setText(getString(R.string.sendAutoRepliesHoursHint));
            minutesOut.setText(getString(R.string.sendAutoRepliesMinutesHint));
            hoursOut.setTextColor(getColor(R.color.autoRepliesDefaultDateTimeTextColor));
            minutesOut.setTextColor(getColor(R.color.autoRepliesDefaultDateTimeTextColor));
            hoursOut.setContentDescription(new StringBuilder().append(getString(from ? R.string.startHours : R.string.endHours)).append(" ").append(getString(R.string.not_selected)).toString());
            minutesOut.setContentDescription(new StringBuilder().append(getString(from ? R.string.startMinutes : R.string.endMinutes)).append(" ").append(getString(R.string.not_selected)).toString());
        }
    }


    /**
     * @param isInsideMessage set to false for outside organization, true by default.
     */
    public final void selectMessageTab(boolean isInsideMessage) {

        if (isInsideMessage) {
            // When the selected tab changes, selectTab also fires tabSelectedListener, which calls
            // this method again with the same flag.
            messageTypeTabs.selectTab(messageTypeTabs.getTabAt(fromTabIndex));
            // Only one input layout is visible at a time; focus and the cursor move to the end of
            // the shown field.
            insideOrganizationInputLayout.setVisibility(View.VISIBLE);
            insideOrganizationEditText.requestFocus();
            StringUtils.moveCursorToEnd(insideOrganizationEditText);
            outsideOrganizationInputLayout.setVisibility(View.GONE);

        }
        else {
            messageTypeTabs.selectTab(messageTypeTabs.getTabAt(toTabIndex));
            outsideOrganizationInputLayout.setVisibility(View.VISIBLE);
            outsideOrganizationEditText.requestFocus();
            StringUtils.moveCursorToEnd(outsideOrganizationEditText);
            insideOrganizationInputLayout.setVisibility(View.GONE);
        }
        // The counter follows whichever message is now shown.
        updateCharactersLeft(isInsideMessage);
    }

    /* =========================================
     *  UI
     *  ========================================= */

    @Override
    public void onClick(View v) {
        // CompoundButton toggles its checked state before onClick runs, so radio and checkbox
        // clicks only need to refresh visibility.
        final int id = v.getId();
        if (id == R.id.backButton) {
            finish();
        }
        else if (id == R.id.doNotSendRepliesRadio || id == R.id.sendRepliesRadio || id == R.id.onlySendTimeRange) {
            refreshRepliesState();
        }
        // Date Pickers
        else if (id == R.id.startTimeDate) {
            // The start picker opens with today and the current start date; the end picker opens
            // with the start date, or today if none, and the current end date.
            openDatePicker(SimpleDate.now(), startDate, DateRangeBound.FROM);
        }
        else if (id == R.id.endTimeDate) {
            openDatePicker(startDate == null ? SimpleDate.now() : startDate, endDate, DateRangeBound.TO);
        }
        else if (id == R.id.startTimeHours || id == R.id.startTimeMinutes) {
            // The hours and minutes views of one bound open the same time picker.
            openTimePicker(startTime, DateRangeBound.FROM);
        }
        else if (id == R.id.endTimeHours || id == R.id.endTimeMinutes) {
            openTimePicker(endTime, DateRangeBound.TO);
        }
    }

    public DebouncedClickListener saveListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            final int id = v.getId();
            // sendSettings runs only for the saveChanges view.
            if (id == R.id.saveChanges) {
                sendSettings();
            }
        }
    };


    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nop
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // nop
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the inside or the outside message depending on whether the inside edit text
            // reports VISIBLE.
            updateCharactersLeft(insideOrganizationEditText.getVisibility() == View.VISIBLE);
        }
    };


    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // A position equal to fromTabIndex selects the inside message; any other position
            // selects the outside one.
            selectMessageTab(tab.getPosition() == fromTabIndex);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // nop
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // nop
        }
    };


    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // Order matters: views are bound after setContentView and before listeners are attached;
        // maxCharacters is read before initCharactersLeft, and accountId before loadSettings uses
        // it.
        setContentView(R.layout.ct_set_automatic_replies_activity);
        bindViews();
        setListeners();
        applyEdgeToEdgeTo(this.scrollView, true);

        maxCharacters = getResources().getInteger(R.integer.autoReplyMaxCharacters);

        accountId = PrefsStore.getSyncStateTime(this);

        initCharactersLeft();
        loadSettings();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Removes the tab listener and both event registrations, so the bus no longer calls this
        // activity after it is destroyed.
        messageTypeTabs.clearOnTabSelectedListeners();
        setGetAutomaticReplyListening(false);
        setUpdateAutomaticReplyListening(false);
    }

}
