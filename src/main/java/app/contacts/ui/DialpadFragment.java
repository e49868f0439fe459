/*
 * Runs the dial pad screen: it turns typed digits into a contact lookup, shows whether the match
 * is a secure or standard call, and places calls through CallHelper. It also shows the most recent
 * call, the missed-call and voicemail badges, the SIM calling toggle and the network quality icon.
 * Slow work goes to runInBackground or ThreadManager and comes back through runOnMainThread or
 * postToMain. Those main-thread steps check isAdded and binding, because the view may be gone by
 * then. The fields profileId, currentContact, recentCall and securityLevel are shared by the
 * lookup, redial and status paths. Events arrive from the EventBus between onAttach and onDetach,
 * which can be while no view exists.
 */
package app.contacts.ui;

import app.contacts.NameFormat;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.wiring.SimCallingUseCase;

import com.dravenex.secureline.ui.view.dravenex.component.DebouncedClickListener;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;

import app.client.ComponentRegistry;
import app.client.VoiceManager;

import app.conversation2.ConversationSettingsCache;

import app.build.FeatureFlags;
import app.build.PrefsStore;

import app.emergency.EmergencyNumbers;

import app.request.GetMyProfileRequest;
import app.request.UpdateMbnSimCallingRequest;

import app.conversation.delete.UiEventHandler;
import app.conversation.delete.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.async.ThreadManager;

import app.navigation.IntentFactory;

import app.image.BadgeCounter;
import app.image.UiHelper;
import app.image.ContactRecord;
import app.image.ContactRecord.SecurityLevel;
import app.image.CallHelper;
import app.image.CountryUtils;
import app.image.StringUtils;

import app.bridge.CallEventHandler;
import app.bridge.ProfileEventHandler;
import app.audio.NetworkQualityMonitor;

import app.codec.VoiceCall;

import app.notification2.NotificationHelper;

import app.model3.CallLogEntry;
import app.model3.ContactNumber;
import app.model3.Conversation;
import app.model3.Contact2;

import app.service.MemberService;

import app.phone.PhoneNumberStringExtKt;

import app.theme.ThemeUtils;

import app.data2.ContactDao;
import app.data2.CallsRepository;
import app.data2.AnalyticsSection;
import app.data2.ModuleLastSyncDao;
import app.data2.ConversationService;
import app.data2.SecureDataStore;

import dialogs.HintsDialogFragment;
import dialogs.WarningDialogFragment22;
import dialogs.WarningDialog2;

import app.clicks.SelectSimNumberOfDeviceBottomDialog;

import app.ui.binding.CallsMainFragmentBinding;

import app.contact3.ContactInfo;
import app.contact3.MemberInfo;

import app.net.tls.NetworkMonitor;

import app.log.LogHelper;

/**
 * Implements UiEventHandler so the EventBus can hand the event names subscribed in
 * setEventSubscription to onUiEvent, which reposts each one to the main thread.
 */
public class DialpadFragment extends BaseGroupFragment implements UiEventHandler {

    /**
     * Log category passed to LogHelper in updateCallQuality.
     */
    public static final String TAG = "o0";
    /**
     * Set in onCreateView and cleared in onDestroyView; anything posted from a background thread
     * must check it for null before touching views.
     */
    public CallsMainFragmentBinding binding;
    /**
     * Session id captured at the start of initData; background lookups and badge refreshes read it
     * after that.
     */
    public long profileId;
    /**
     * Set in onStart and not reset anywhere here; loadNetworkQuality does nothing until it is
     * true.
     */
    public boolean started = false;
    @NonNull
    public List<String> countryCodes = new ArrayList<>();
    @NonNull
    public String countryIso = "US";
    @NonNull
    public NameFormat nameOrder = NameFormat.getDefault();
    /**
     * Level last applied by setContactStatus, used to skip repeated updates; since it starts as
     * NONE, a first call with NONE changes nothing on screen.
     */
    public SecurityLevel securityLevel = SecurityLevel.NONE;
    @Nullable
    public ContactNumber simInfo = null;
    /**
     * Most recent call log entry converted to a ContactRecord by loadRecentCall, or null when
     * there are no calls; used for redial on empty input and to copy notes into lookup results.
     */
    @Nullable
    public ContactRecord recentCall;
    /**
     * Contact the typed number resolved to; when non-null, placeCall dials through it instead of
     * the raw number. Cleared when the input drops under 8 characters or no longer matches its
     * label.
     */
    @Nullable
    public ContactRecord currentContact;
    /**
     * True while a SIM calling change is in flight; it forces updateSimLabel to the neutral label
     * whatever the enabled value.
     */
    public boolean simCallingLoading = false;
    /**
     * Written on a background thread by refreshSimState and read on the main thread by
     * updateSimIndicator.
     */
    public boolean simCallingAvailable = false;
    /**
     * Built once per fragment from the application context and shared singletons, so it does not
     * depend on the fragment being attached.
     */
    public SimCallingUseCase simCallingHelper =
            new SimCallingUseCase(CTAppExtension.getAppContext(), SecureDataStore.getInstance(), ContactDao.getInstance(),
                    ConversationSettingsCache.getInstance());

    /**
     * Holds the snackbar shown for ADDING_SIM_NUMBER_REQUIRED so onDetach can dismiss it.
     */
    public Snackbar snackbar = null;

    public DialpadFragment() {
        super(0);
    }

    /**
     * The field is cleared even when the snackbar is no longer showing, so no reference to an old
     * snackbar outlives the fragment.
     */
    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = null;
    }

    /**
     * After each edit, normalizes the text, ignores edits that leave it unchanged, and resets the
     * contact status for inputs under 8 characters. Longer inputs are looked up off the main
     * thread, and the result goes back to onLookupResult on the main thread.
     */
    public final TextWatcher lookupWatcher = new TextWatcher() {

        // Normalized text of the previous edit; formatting-only changes such as separators
        // inserted by phoneNumberWatcher normalize to the same text and return early, so they
        // start no new lookup.
        @NonNull
        public String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed and passed through removeFormattingKeepPauses so it compares equal to what
            // onLookupResult later reads from the field.
            String text = s.toString().trim();
            text = PhoneNumberStringExtKt.removeFormattingKeepPauses(text);

            // Stored before the comparison, so previousText holds the latest text even when this
            // edit returns early.
            String prev = previousText;
            previousText = text;

            if (prev.equals(text))
                return;

            // Example: "5551234" has 7 characters and only resets status and currentContact;
            // "55512345" has 8 and goes on to a lookup. A kept contact survives only if its label
            // equals the new text.
            if (text.length() >= 8) {
                if (currentContact != null && !text.equals(currentContact.getLabel())) {
                    setContactStatus(null, SecurityLevel.NONE);
                    currentContact = null;
                }
            } else {
                setContactStatus(null, SecurityLevel.NONE);
                currentContact = null;
                return;
            }

            // Effectively final copy for the lambda; it also travels to onLookupResult so a result
            // for an older query can be recognized and dropped.
            String query = text;
            runInBackground(() -> lookupContact(query));
        }

        // Runs on the background thread; countryIso and countryCodes are read at call time, so
        // lookups made before their async loads finish use the defaults.
        public final void lookupContact(String query) {
            List<ContactRecord> matches = CallHelper.findUserInfos(profileId, query, false, countryIso, countryCodes);
            runOnMainThread(() -> publishResult(query, matches));
        }

        public final void publishResult(String query, List matches) {
            onLookupResult(query, matches);
        }
    };

    public final PhoneNumberFormattingTextWatcher phoneNumberWatcher = new PhoneNumberFormattingTextWatcher();

    /**
     * Observer for NetworkQualityMonitor.qualityLiveData; a null quality is ignored, and the
     * binding is read once into a local so the null check and the view updates use the same
     * instance.
     */
    public final void updateCallQuality(NetworkQualityMonitor.NetworkQuality quality) {
        if (quality != null) {
            LogHelper.debugCategorized(TAG, null,
                    "call quality to update UI=" + quality.name());
            CallsMainFragmentBinding binding = this.binding;
            if (binding != null) {
                binding.networkQualityIcon.setImageResource(quality.iconRes);
                binding.networkQualityIcon.setContentDescription(
                        getString(R.string.networkQualityParam, getString(quality.labelRes)));
            }
        }
    }

    /**
     * Runs on a background thread from refreshLastCall and asks for one entry (pageSize 1) of the
     * session's call log. With no participants, a conference entry keeps subject and conference
     * id, and any other entry keeps only the number with level NONE. With participants, the first
     * one supplies names and ids, and the level is SECURE or STANDARD from isSecure.
     */
    public final void loadRecentCall() {
        CallsRepository.CallsListQuery queryParams = new CallsRepository.CallsListQuery();
        queryParams.currentMemberId = getSessionId();
        queryParams.pageSize = 1;

        ArrayList<CallLogEntry> calls = (ArrayList<CallLogEntry>) CallsRepository.getInstance().getCallsByQuery(queryParams);
        if (calls.isEmpty()) {
            recentCall = null;
        } else {
            CallLogEntry callRecord = calls.get(0);
            recentCall = new ContactRecord();
            if (callRecord.getParticipants() == null || callRecord.getParticipants().isEmpty()) {
                if (callRecord.isConferenceCall()) {
                    recentCall.setKey(callRecord.getSubject());
                    recentCall.setPrimaryId(callRecord.getConferenceId());
                } else {
                    recentCall.setDisplayName(callRecord.getNumber());
                    recentCall.setSecurityLevel(SecurityLevel.NONE);
                }
            } else {
                Contact2 recentContact = callRecord.getParticipants().get(0);
                recentCall.setFirstName(recentContact.getDisplayName());
                recentCall.setLastName(recentContact.getDisplayNameAlt());
                recentCall.setId(recentContact.getMemberId());
                recentCall.setSecondaryId(recentContact.getStandardId());
                recentCall.setDetail(recentContact.getGlobalId());
                recentCall.setDisplayName(callRecord.getNumber());
                recentCall.setSecurityLevel(callRecord.isSecure() ? SecurityLevel.SECURE : SecurityLevel.STANDARD);
                // The display name here is the dialed number; when it is null, no country is
                // resolved and the flag stays hidden in updateLastCallView.
                if (recentCall.getDisplayName() != null) {
                    // take the country from the matching number, else from the contact's location
                    boolean found = false;
                    // The first contact number whose MBN equals the dialed number exactly supplies
                    // the country; an empty stored country code is rebuilt from the country id.
                    for (ContactNumber phoneNumber : ContactDao.getInstance().getContactNumbers(recentContact.getMemberId())) {
                        if (phoneNumber.getMbn().equals(recentCall.getDisplayName())) {
                            int countryId = phoneNumber.getCountryId();
                            String countryCode = phoneNumber.getCountryCode();
                            if (TextUtils.isEmpty(countryCode)) {
                                countryCode = CountryUtils.getCountryCode(countryId);
                            }
                            recentCall.setTypeCode(countryId);
                            recentCall.setSubtitle(countryCode);
                            found = true;
                            break;
                        }
                    }
                    // No stored number matched the dialed one, so the participant's location id
                    // stands in for the country.
                    if (!found) {
                        recentCall.setTypeCode(recentContact.getLocationId());
                        recentCall.setSubtitle(CountryUtils.getCountryCode(recentContact.getLocationId()));
                    }
                }
            }

            // Applied to every non-empty result, whichever branch built the record.
            recentCall.setNotes(callRecord.getTargetMbn());
        }
    }

    /**
     * The recent badge comes from a repository callback, while the voicemail badge is counted on a
     * ThreadManager thread; the two update independently.
     */
    private void refreshCounters() {
        refreshMissedBadge(profileId);
        refreshMissedCountAsync(profileId);
    }

    /**
     * Called from onCreateView and refreshList. profileId is set first because every later step
     * reads it. Each remaining step starts its own asynchronous load and updates its own part of
     * the screen, so they finish in no fixed order.
     */
    public final void initData() {
        profileId = getSessionId();
        refreshDisplay();
        refreshCounters();
        // Country codes and the region label arrive by callback; until then lookups use an empty
        // code list and "US".
        SecureDataStore.getInstance().requestCallsAsync(profileId, calls -> onCountryCodes(calls));
        SecureDataStore.getInstance().requestTypeLabelAsync(profileId, typeLabel -> setCountryIso(typeLabel));
        updateCallButtonIcon();
        refreshContactCard();
        loadLastCallEntry();
        scheduleProfileRefresh(profileId);
        // Runs on a background thread; a dialog is shown only if simCallingHelper finds a SIM
        // number to bind.
        runInBackground(() -> showSimNumberDialog());
    }

    /**
     * Maps each ContactNumber to its country code and removes duplicates while keeping first-seen
     * order, so ["1","44","1"] becomes ["1","44"]. A null list keeps the previous codes.
     */
    public final void onCountryCodes(List calls) {
        if (calls != null) {
            countryCodes = (List<String>) calls.stream()
                    .map(call -> ((ContactNumber) call).getCountryCode())
                    .distinct()
                    .collect(Collectors.toList());
        }
    }

    /**
     * A null label keeps the current value, so countryIso is never null.
     */
    public final void setCountryIso(String label) {
        if (label != null) {
            countryIso = label;
        }
    }

    public final void showSimNumberDialog() {
        //check for sim number
        ContactNumber simNumber = simCallingHelper.findSimNumberToBind(profileId);
        if (simNumber != null) {
            runOnMainThread(() -> showSimSelectDialog(simNumber));
        }
    }

    /**
     * Returns true when it takes over the call: the number is saved in the dialog's result bundle,
     * and onPhoneNumberResult places the call only after the user confirms. Returning false lets
     * onDialButtonClick dial at once.
     */
    public final boolean handle011Prefix(@NonNull String number) {
        if (!CallHelper.isInternationalDialPrefix(number)) {  // not a 011 number - continue with regular processing
            return false;
        }

        Bundle dialogResultBundle = new Bundle();
        dialogResultBundle.putString("011_PHONE_NUMBER_TO_CALL", number);
        WarningDialogFragment22.DialogParameters params = new WarningDialogFragment22.DialogParameters();
        params.setRequestKey("011_PHONE_NUMBER_TO_CALL_REQUEST_KEY");
        params.setMessageText(getString(R.string.outgoing011PrefixCallAlert));
        params.setPositiveButtonText(R.string.outgoing011PrefixCallAlertProceed);
        // The confirm button takes the theme's colorError, or errorColorDark when the attribute is
        // not resolved.
        params.setPositiveButtonTextColor(ThemeUtils.resolveColor(binding.callButton.getContext(), R.attr.colorError, binding.callButton.getContext().getColor(R.color.errorColorDark)));
        UiHelper.showChildDialog(this, WarningDialogFragment22.TAG,
                WarningDialogFragment22.Companion.newInstance(params, dialogResultBundle));
        return true;
    }

    /**
     * The dialog's answer returns through the SelectSimNumberOfDeviceBottomDialog_REQUEST_KEY
     * listener registered in registerResultListeners.
     */
    public final void showSimSelectDialog(ContactNumber simNumber) {
        UiHelper.showChildDialog(this, "SelectSimNumberOfDeviceBottomDialog",
                SelectSimNumberOfDeviceBottomDialog.Companion.newInstance(simNumber.getId(), false, true));
    }

    public final void refreshMissedBadge(long profileId) {
        CallsRepository.getInstance().getUnreadCountForDeviceAsync(profileId, missedCount -> updateMissedBadge(missedCount));
    }

    /**
     * A null count or a destroyed view leaves the badge unchanged.
     */
    public final void updateMissedBadge(Integer missedCount) {
        if (missedCount != null && binding != null) {
            binding.recentBadgedView.setBadgeValue(missedCount);
        }
    }

    public final void refreshMissedCountAsync(long profileId) {
        ThreadManager.getInstance().execute(() -> refreshMissedCount(profileId));
    }

    /**
     * Runs on a ThreadManager thread. The indicator is an asterisk only when getCountForPair gives
     * zero or less and the device count is positive. Example: 0 and 3 show an asterisk; 2 shows
     * the number 2 whatever the device count.
     */
    public final void refreshMissedCount(long profileId) {
        CallsRepository repo = CallsRepository.getInstance();
        int missedCount = repo.getCountForPair(profileId, null);
        boolean showIndicator = (missedCount <= 0) && repo.getCountForDevice(profileId) > 0;
        ThreadManager.getInstance().postToMain(() -> updateMissedBadgeUi(showIndicator, missedCount));
    }

    /**
     * Posted from a background thread, so it checks that the fragment and view still exist.
     */
    public final void updateMissedBadgeUi(boolean showIndicator, int missedCount) {
        if (!isAdded() || binding == null) {
            return;
        }

        if (showIndicator) {
            binding.voicemailBadgedView.showAsteriskBadge();
        } else {
            binding.voicemailBadgedView.setBadgeValue(missedCount);
        }
    }

    /**
     * Despite its name, this asks ContactDao for the profile's voice contact and only toggles the
     * secure-calls-only label.
     */
    public final void loadLastCallEntry() {
        ContactDao.getInstance().requestVoiceContact(profileId, false, this::updateVoicemailVisibility);
    }

    public final void updateVoicemailVisibility(ContactNumber simNumber) {
        if (!isAdded() || binding == null) {
            return;
        }

        // The label shows exactly when no number comes back.
        binding.secureCallsOnlyLabel.setVisibility((simNumber != null) ? View.GONE : View.VISIBLE);
    }

    /**
     * Skipped while the network is disconnected; otherwise the check runs on a ThreadManager
     * thread.
     */
    public final void scheduleProfileRefresh(long profileId) {
        if (NetworkMonitor.getInstance().isDisconnected())
            return;
        ThreadManager.getInstance().execute(() -> requestProfileRefresh(profileId));
    }

    /**
     * Schedules a profile fetch only when a last sync time for Profiles is stored and it is more
     * than five minutes (300000 ms) old. Example: a sync 6 minutes ago gives 360000 > 300000, so a
     * request without details or status is scheduled. With no stored time, nothing is requested.
     */
    public static void requestProfileRefresh(long profileId) {
        Long timestamp = ModuleLastSyncDao.INSTANCE.getLastSync(profileId, AnalyticsSection.Profiles);

        if (timestamp != null) {
            if ((System.currentTimeMillis() - timestamp) > 5 * 60 * 1000) {
                GetMyProfileRequest request = new GetMyProfileRequest(profileId);
                request.includeDetails = false;
                request.includeStatus = false;
                MemberService.getInstance().scheduleGetMyProfile(request);
            }
        }
    }

    /**
     * Called with true from onCreateView and with false from onDestroyView.
     */
    public final void setTextWatchers(boolean flag) {
        binding.dialpadInputField.addTextChangedListener(flag ? lookupWatcher : null);
        binding.dialpadInputField.addTextChangedListener(flag ? phoneNumberWatcher : null);
    }

    /**
     * Every key reads the character to insert from its view tag in insertDigit; only key 0 also
     * has a long press, which inserts '+'.
     */
    public final void bindDigitButtons() {
        if (binding == null)
            return;
        binding.includeDialPad.key1Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key2Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key3Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key4Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key5Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key6Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key7Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key8Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key9Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.key0Layout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.keySharpLayout.setOnClickListener(v -> insertDigit(v));
        binding.includeDialPad.keyAsteriskLayout.setOnClickListener(v -> insertDigit(v));

        binding.includeDialPad.key0Layout.setOnLongClickListener(v -> insertPlusOnLongPress(v));
    }

    /**
     * Consumes the long press only when the key's tag is "0". The '+' goes in at the caret, or is
     * appended when there is no selection (caret below zero) or no Editable.
     */
    private boolean insertPlusOnLongPress(View v) {
        if (!isAdded()) {
            return false;
        }
        if (binding == null) {
            return false;
        }
        Object tag = v.getTag();
        if (!(tag instanceof String)) {
            return false;
        }
        String number = (String) tag;
        if (number.equals("0")) // long press on '0' button inserts '+'
        {
            int caretPos = binding.dialpadInputField.getSelectionStart();
            if (caretPos >= 0 && binding.dialpadInputField.getText() != null) {
                binding.dialpadInputField.getText().insert(caretPos, "+");
            } else {
                binding.dialpadInputField.append("+");
            }
            return true;
        }
        return false;
    }

    /**
     * Inserts the key's tag at the caret, so digits can go into the middle of the number. With a
     * negative caret nothing is inserted, but the haptic tap still fires.
     * FLAG_IGNORE_GLOBAL_SETTING gives feedback even when system touch feedback is off.
     */
    private void insertDigit(View v) {
        if (!isAdded() || binding == null)
            return;
        Object tag = v.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        String number = (String) tag;
        int caretPos = binding.dialpadInputField.getSelectionStart();
        if (caretPos >= 0) {
            ComponentRegistry.getInstance().getWorkQueue().setDisplayName(number);
            if (binding.dialpadInputField.getText() == null) {
                binding.dialpadInputField.append(number);
            } else {
                binding.dialpadInputField.getText().insert(caretPos, number);
            }
        }
        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }

    /**
     * One debounced listener shared by the call button and the other frames; it dispatches on the
     * view id and ignores clicks once the fragment is detached.
     */
    public final DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onDebouncedClick(View v) {
            if (!isAdded())
                return;

            int id = v.getId();
            if (R.id.call_btn == id) {
                onDialButtonClick(v);
            } else if (R.id.voicemailFrame == id) {
                openVoicemailScreen();
            } else if (R.id.recentFrame == id) {
                openRecentCallsScreen();
            } else if (R.id.contactsFrame == id) {
                openContactsPicker();
            } else if (R.id.lastCallContainer == id) {
                dialLastCall();
            } else if (R.id.call_recipient == id) {
                openCallRecipient(v);
            }
        }
    };

    /**
     * The call-log check runs on a ThreadManager thread and its answer is handled on the main
     * thread.
     */
    public final void openVoicemailScreen() {
        ThreadManager.getInstance().execute(() -> queryVoicemailStatus());
    }

    public final void queryVoicemailStatus() {
        boolean empty = CallsRepository.getInstance().hasNoCalls();
        ThreadManager.getInstance().postToMain(() -> handleVoicemailResult(empty));
    }

    /**
     * When the repository has no calls, voicemail is dialed directly. On success the call status
     * is reset to 0, the voicemail count event is broadcast and the badge is disabled; a failure
     * shows an error. Otherwise the voicemail list screen opens.
     */
    public final void handleVoicemailResult(boolean empty) {
        if (!isAdded()) {
            return;
        }
        if (empty) {
            VoiceManager.VoiceResult res = CallHelper.callVoiceMail(profileId);
            if (res == VoiceManager.VoiceResult.VOICE_SUCCESS) {
                CallsRepository.getInstance().setCallStatusLegacy(getSessionId(), 0);
                EventBus.getInstance().notifyListeners("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", null);
                BadgeCounter.setBadgeEnabled(false);
            } else {
                CallHelper.displayVoiceCallError(requireActivity(), res);
            }
        } else {
            startActivity(IntentFactory.newVoiceMailListIntent(requireContext(), null));
        }
    }

    public final void openRecentCallsScreen() {
        startActivity(IntentFactory.newRecentCallWithMissedIntent(requireActivity(), 0L, false));
    }

    public final void openContactsPicker() {
        startActivity(IntentFactory.newNewCallIntent(requireActivity()));
    }

    /**
     * An empty number sends placeCall down its redial-from-recent-call path.
     */
    public final void dialLastCall() {
        placeCall("");
    }

    /**
     * The 011 check comes before placeCall, so a confirmation dialog can stop the call; an empty
     * field is treated as an empty number.
     */
    public final void onDialButtonClick(View v) {
        String number = binding.dialpadInputField.getText() != null ? binding.dialpadInputField.getText().toString().trim() : "";
        number = PhoneNumberStringExtKt.removeFormattingKeepPauses(number);

        if (handle011Prefix(number != null ? number : ""))
            return;

        placeCall(number != null ? number : "");
    }

    /**
     * Emergency numbers are checked first and go straight to a call intent, skipping lookups and
     * errors. An empty number redials recentCall. Otherwise it dials through currentContact,
     * through a known member found by MBN, or as a raw number with CallUserData. Only a
     * non-success result from those CallHelper calls shows an error.
     */
    public final void placeCall(@NonNull String number) {
        VoiceManager.VoiceResult res = VoiceManager.VoiceResult.VOICE_SUCCESS;

        if (EmergencyNumbers.isPrimaryEmergencyNumber(number)) {
            Intent emergencyCall = IntentFactory.newCallIntent(number);
            CTAppExtension.getAppContext().startActivity(emergencyCall);
            return;
        }

        if (number.isEmpty()) {
            if (recentCall == null) {
                return;
            }
            // Set before the early return below, so it remains the recent call unless
            // lookupWatcher clears it when the text changes.
            currentContact = recentCall;
            // Records with ids other than -2 and -3 and a plain number (non-empty, not voicemail
            // or anonymous, no comma) are copied into the input field instead of being dialed; any
            // other record is dialed right away.
            if (currentContact.getId() != -2 &&
                    currentContact.getId() != -3 &&
                    !TextUtils.isEmpty(recentCall.getDisplayName()) &&
                    !CallHelper.isVoicemailOrAnonymous(currentContact.getDisplayName()) &&
                    !recentCall.getDisplayName().contains(",")) {
                // Clearing first makes lookupWatcher see an empty text, which resets status and
                // currentContact, and then the full number, so a new lookup runs even if that
                // number was already shown.
                binding.dialpadInputField.setText("");
                binding.dialpadInputField.setText(recentCall.getDisplayName());
                moveCursorToEnd();
                clickListener.forceNext = true;

                return;
            }
        }

        long profileId = getSessionId();
        if (currentContact != null) {
            String dialFromNumber = ContactDao.getInstance().getPrimaryPhoneNumber(profileId, false);
            res = CallHelper.callWithUserInfo(profileId, currentContact, dialFromNumber);
        } else {
            // CallUserData is an inner class, so it is created through an outer CallEventHandler
            // instance.
            CallEventHandler.CallUserData data = new CallEventHandler().new CallUserData();
            data.createMethod = "makeCall";
            // The number is converted with the profile's saved region label before the member
            // lookup, so "local" here holds that converted form.
            String localNumber = CallHelper.toInternationalIfPossible(number, SecureDataStore.getInstance().loadTypeLabel(profileId));
            Long memberId = ContactDao.getInstance().getContactIdByMbn(this.profileId, localNumber, false);
            if (memberId != null) {
                String dialFromNumber = ContactDao.getInstance().getPrimaryPhoneNumber(profileId, false);
                ContactRecord contactData = CallHelper.createUserInfo(localNumber, true, null,
                        memberId, null);
                res = CallHelper.callWithUserInfo(profileId,
                        contactData, dialFromNumber);
            } else {
                data.phoneNumber = localNumber;
                data.isFromContactList = false;
                data.isSecure = false;
                data.isGuid = false;
                // For numbers VoiceCall treats as C numbers, the digits after the prefix are
                // parsed as the conference id, which requires them to be decimal. The call is
                // marked pending unless this profile owns the conversation. The secure flag is
                // copied from the conversation when it has one.
                if (VoiceCall.isCNumber(localNumber)) {
                    data.isSecure = false;
                    data.conferenceId = Long.parseLong(VoiceCall.stripCPrefix(localNumber));
                    Conversation masterRecord = ConversationService.getInstance().getMemberRecord(data.conferenceId, this.profileId);
                    if (masterRecord == null || masterRecord.ownerId == null || profileId != masterRecord.ownerId) {
                        data.isCallPending = true;
                    }
                    if (masterRecord != null && masterRecord.isSecure != null) {
                        data.isSecure = masterRecord.isSecure;
                    }
                }

                res = CallHelper.callWithExtension(profileId, null, localNumber, data);
            }
        }
        // Early returns for emergency numbers and redial-into-field never reach this check.
        if (res != VoiceManager.VoiceResult.VOICE_SUCCESS) {
            CallHelper.displayVoiceCallError(requireActivity(), res);
        }
    }

    public final void moveCursorToEnd() {
        int position = binding.dialpadInputField.getText().length();
        if (position >= 0)
            binding.dialpadInputField.setSelection(position);
    }

    /**
     * Sends a DEL key-down so the field deletes at the caret the same way a hardware backspace
     * would.
     */
    public final void onClearKeyPressed(View v) {
        KeyEvent pressHandler = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        binding.dialpadInputField.dispatchKeyEvent(pressHandler);
    }

    /**
     * Static adapter for a long-press listener; it clears the input and returns true so the long
     * press is consumed.
     */
    public static boolean clearInputLongPress(DialpadFragment fragment, View v) {
        fragment.clearInput(v);
        return true;
    }

    /**
     * Clearing the text also makes lookupWatcher reset its state; the status is reset here
     * directly as well.
     */
    public final boolean clearInput(View v) {
        binding.dialpadInputField.setText("");
        setContactStatus(null, SecurityLevel.NONE);
        return true;
    }

    /**
     * Drops the result and clears currentContact if the field no longer matches the query. Items
     * whose display name equals recentCall's get its notes, and the first item becomes
     * currentContact. With several matches a count summary is shown; with one, its first or last
     * name by nameOrder. An empty list leaves currentContact as it was.
     */
    @MainThread
    public final void onLookupResult(@NonNull String query, @NonNull List<ContactRecord> list) {
        if (!isAdded() || binding == null) {
            return;
        }
        String number = binding.dialpadInputField.getText().toString().trim();
        number = PhoneNumberStringExtKt.removeFormattingKeepPauses(number);
        if (!number.equals(query)) {
            currentContact = null;
            return;
        }
        // Zero for an empty list; only a positive size replaces currentContact.
        final int size = list.isEmpty() ? 0 : list.size();
        if (size > 0) {
            // find matching entry from recent calls
            for (ContactRecord item : list) {
                if (recentCall != null
                        && recentCall.getDisplayName() != null
                        && item.getDisplayName() != null
                        && recentCall.getDisplayName().equals(item.getDisplayName())) {
                    item.setNotes(recentCall.getNotes());
                }
            }
            currentContact = list.get(0);
        }

        if (currentContact != null) {
            if (size > 1) {
                showCallHints(null, currentContact.getSecurityLevel(), list);
            } else {
                if (nameOrder.equals(NameFormat.FIRST_LAST)) {
                    setContactStatus(currentContact.getFirstName(), currentContact.getSecurityLevel());
                } else {
                    setContactStatus(currentContact.getLastName(), currentContact.getSecurityLevel());
                }
            }
        }
    }

    /**
     * Reruns the full initData, including the SIM dialog check and the profile refresh.
     */
    @Override
    public void refreshList() {
        initData();
    }

    @Override
    public void onTabReselected() {

    }

    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onSearchQuery(@NonNull String query) {

    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void onTabUnselected() {

    }

    /**
     * A null list shows a single name; otherwise the list becomes a count summary. The list must
     * be an ArrayList for the cast below.
     */
    @MainThread
    public final void showCallHints(@Nullable String firstContactName, @NonNull SecurityLevel level, @Nullable List<ContactRecord> list) {
        if (list == null) {
            setContactStatus(firstContactName, level);
        } else {
            showMultipleChoices(list.size(), (ArrayList<ContactRecord>) list, level);
        }
    }

    /**
     * Returns early when the level has not changed, so the recipient text is only written when the
     * level changes. SECURE shows the lock and uses colorPrimary; STANDARD shows the unlock and
     * uses the green attribute. NONE hides the recipient and the call type but keeps the green
     * button. The tag is cleared at the end, so callers that need a hint list set it afterwards.
     */
    public final void setContactStatus(String firstContactName, SecurityLevel level) {
        if (securityLevel.ordinal() == level.ordinal())
            return;
        securityLevel = level;
        switch (level) {
            case SECURE: {
                binding.secureCallLock.setVisibility(View.VISIBLE);
                binding.secureCallUnlock.setVisibility(View.GONE);
                binding.callRecipient.setVisibility(View.VISIBLE);
                binding.callRecipient.setText(firstContactName);
                int color = ThemeUtils.resolveColor(requireContext(), android.R.attr.colorPrimary, requireContext().getColor(R.color.mainBlueColor));
                binding.callType.setVisibility(View.VISIBLE);
                binding.callType.setText(R.string.callSecureNL);
                binding.callType.setTextColor(color);
                binding.callButton.setColorFilter(color);
                break;
            }
            case STANDARD: {
                binding.secureCallLock.setVisibility(View.GONE);
                binding.secureCallUnlock.setVisibility(View.VISIBLE);
                binding.callRecipient.setVisibility(View.VISIBLE);
                binding.callRecipient.setText(firstContactName);
                int color = ThemeUtils.resolveColor(requireContext(), R.attr.greenColorOnBackground, requireContext().getColor(R.color.mainGreenColor));
                binding.callType.setVisibility(View.VISIBLE);
                binding.callType.setText(R.string.callStandardNL);
                binding.callType.setTextColor(color);
                binding.callButton.setColorFilter(color);
                break;
            }
            case NONE: {
                binding.secureCallLock.setVisibility(View.GONE);
                binding.secureCallUnlock.setVisibility(View.GONE);
                binding.callRecipient.setVisibility(View.INVISIBLE);
                int color = ThemeUtils.resolveColor(requireContext(), R.attr.greenColorOnBackground, requireContext().getColor(R.color.mainGreenColor));
                binding.callType.setVisibility(View.INVISIBLE);
                binding.callButton.setColorFilter(color);
                break;
            }
        }
        binding.callRecipient.setTag(null);
    }

    /**
     * The tag is set after setContactStatus because that method clears it; openCallRecipient later
     * reads it.
     */
    public final void showMultipleChoices(int number, ArrayList<ContactRecord> data, SecurityLevel level) {
        String name = getResources().getQuantityString(R.plurals.multiplyChoisesSuggestionDialpad, number, number);
        setContactStatus(name, level);
        binding.callRecipient.setTag(data);
    }

    /**
     * Opens the hints dialog only when the recipient holds a list, which happens after
     * showMultipleChoices; single-contact status leaves the tag null and clicks do nothing.
     */
    public final void openCallRecipient(View v) {
        if (v.getTag() instanceof ArrayList) {
            HintsDialogFragment hints = HintsDialogFragment.newInstance((ArrayList<ContactRecord>) v.getTag());
            UiHelper.showDialog(requireActivity(), HintsDialogFragment.TAG, hints);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        loadNetworkQuality();
    }

    /**
     * Needs onStart to have run and a view to exist. The listener either shows the reported
     * quality or falls back to NO_CONNECTION.
     */
    public final void loadNetworkQuality() {
        if (started && this.getView() != null) {
            NetworkQualityMonitor.requestNetworkQuality(CTAppExtension.getAppContext(), true, new NetworkQualityMonitor.NetworkQualityListener() {
                @Override
                public void onQualityChanged(NetworkQualityMonitor.NetworkQuality quality) {
                    if (binding != null) {
                        binding.networkQualityIcon.setImageResource(quality.iconRes);
                        binding.networkQualityIcon.setContentDescription(getString(R.string.networkQualityParam, getString(quality.labelRes)));
                    }
                }

                @Override
                public void onQualityUnavailable() {
                    if (binding != null) {
                        binding.networkQualityIcon.setImageResource(NetworkQualityMonitor.NetworkQuality.NO_CONNECTION.iconRes);
                        binding.networkQualityIcon.setContentDescription(getString(R.string.networkQualityParam,
                                getString(NetworkQualityMonitor.NetworkQuality.NO_CONNECTION.labelRes)));
                    }
                }
            });
        }
    }

    /**
     * Does nothing while the feature flag is set or the view is gone. When the voice engine is not
     * started, the button turns gray and loses its click listener; otherwise it turns green and
     * gets clickListener back.
     */
    @Deprecated
    public final void updateCallButtonIcon() {
        if (FeatureFlags.disableCallButtonState)
            return;

        if (binding == null)
            return;

        if (!VoiceManager.getInstance().isEngineStarted()) {
            binding.callButton.setBackgroundResource(R.drawable.ct_gray_phone);
            setCallClickEnabled(false);
        } else {
            binding.callButton.setBackgroundResource(R.drawable.ct_green_phone);
            setCallClickEnabled(true);
        }
    }

    private void setCallClickEnabled(boolean flag) {
        binding.callButton.setOnClickListener(flag ? clickListener : null);
    }

    public final void refreshContactCard() {
        runInBackground(() -> refreshSimState());
    }

    /**
     * The availability result and the toggle state are posted as two separate main-thread tasks,
     * in that order.
     */
    public final void refreshSimState() {
        simCallingAvailable = simCallingHelper.settings.isSimCallingAvailable(profileId);
        runOnMainThread(() -> updateSimIndicator());

        boolean simCallingEnabled = simCallingHelper.isSimCallingEnabled(profileId);
        runOnMainThread(() -> updateSimToggle(simCallingEnabled));
    }

    public final void updateSimIndicator() {
        if (!isAdded() || binding == null) {
            return;
        }
        binding.simCallingFrame.setVisibility(simCallingAvailable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Both enabled and on follow the same flag, and the click listener is set again on each
     * refresh.
     */
    public final void updateSimToggle(boolean enabled) {
        if (!isAdded() || binding == null) {
            return;
        }
        binding.simCallingToggle.setToggleEnabled(enabled);
        binding.simCallingToggle.setTurnedOn(enabled);
        updateSimLabel(enabled);
        binding.simCallingToggle.setOnClickListener(v -> onSimToggleClick(v));
    }

    /**
     * The progress spinner appears at once, and the action runs on a background thread.
     */
    public final void onSimToggleClick(@Nullable View v) {
        if (!isAdded() || binding == null) {
            return;
        }

        setSimCallingLoading(true);
        runInBackground(() -> handleSimCallingAction());
    }

    /**
     * A null pair opens the call-via-SIM screen. Enable and disable schedule an MBN update, a
     * needed binding opens the SIM selection dialog, and a needed number shows a snackbar whose
     * Add action opens the add-number screen. The result is applied on the main thread. A false
     * result leaves the spinner up until a SIM calling event reaches onSimCallingUpdated.
     */
    public final void handleSimCallingAction() {
        boolean success = true;
        kotlin.Pair result = simCallingHelper.getSimCallingAction(profileId);
        if (result == null) {
            startActivity(IntentFactory.newCallViaSimIntent(requireContext()));
        } else {
            ContactNumber selectedNumber = (ContactNumber) result.getFirst();
            SimCallingUseCase.SimCallingAction action = (SimCallingUseCase.SimCallingAction) result.getSecond();
            switch (action) {
                case ENABLE_SIM_CALLING:
                case DISABLE_SIM_CALLING:
                    UpdateMbnSimCallingRequest request = new UpdateMbnSimCallingRequest(profileId);
                    request.mbnId = selectedNumber.getId();
                    request.setSimCalling(action == SimCallingUseCase.SimCallingAction.ENABLE_SIM_CALLING);
                    request.payload = new ProfileEventHandler.MbnRouteData(selectedNumber.getId(), selectedNumber.getMbn());
                    if (hasPermission(MemberService.getInstance().scheduleUpdateMbnSimCallingTask(request))) {
                        success = false;
                    }
                    break;
                case BINDING_SIM_NUMBER_REQUIRED:
                    UiHelper.showChildDialog(this, "SelectSimNumberOfDeviceBottomDialog",
                            SelectSimNumberOfDeviceBottomDialog.Companion.newInstance(selectedNumber.getId(), true, false));
                    break;
                case ADDING_SIM_NUMBER_REQUIRED:
                    if (binding != null) {
                        snackbar = Snackbar.make(binding.getRoot(), R.string.addSimPhoneNumberToEnableSimCalling,
                                Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.add, v -> openSimCallSettings(selectedNumber, v));
                        snackbar.show();
                    }
                    break;
                default:
                    break;
            }
        }
        final boolean result1 = success;
        runOnMainThread(() -> applySimCallingResult(result1));
    }

    public final void openSimCallSettings(ContactNumber selectedNumber, View v) {
        startActivity(
                IntentFactory.newAddNumberToMbnIntent(requireActivity(), selectedNumber.getId(), true));
    }

    /**
     * Reached from onSimNumberResult once a number is bound and the dialog asked to enable SIM
     * calling.
     */
    public final void retrySimCalling() {
        if (!isAdded() || binding == null) {
            return;
        }

        setSimCallingLoading(true);
        runInBackground(this::enableSimCalling);
    }

    /**
     * Acts only on ENABLE_SIM_CALLING. A null pair or any other action counts as success, which
     * refreshes the card and hides the spinner.
     */
    public final void enableSimCalling() {
        boolean success = true;
        kotlin.Pair result = simCallingHelper.getSimCallingAction(profileId);
        if (result != null) {
            ContactNumber selectedNumber = (ContactNumber) result.getFirst();
            SimCallingUseCase.SimCallingAction action = (SimCallingUseCase.SimCallingAction) result.getSecond();
            if (action == SimCallingUseCase.SimCallingAction.ENABLE_SIM_CALLING) {
                UpdateMbnSimCallingRequest request = new UpdateMbnSimCallingRequest(profileId);
                request.mbnId = selectedNumber.getId();
                request.setSimCalling(true);
                request.payload = new ProfileEventHandler.MbnRouteData(selectedNumber.getId(), selectedNumber.getMbn());
                if (hasPermission(MemberService.getInstance().scheduleUpdateMbnSimCallingTask(request))) {
                    success = false;
                }
            }
        }
        final boolean result1 = success;
        runOnMainThread(() -> setSimCallingEnabled(result1));
    }

    public final void setSimCallingEnabled(boolean flag) {
        if (!isAdded() || binding == null) {
            return;
        }

        if (flag) {
            refreshContactCard();
        }
        setSimCallingLoading(!flag);
    }

    public final void applySimCallingResult(boolean success) {
        if (!isAdded() || binding == null) {
            return;
        }

        if (success) {
            refreshContactCard();
        }
        setSimCallingLoading(!success);
    }

    /**
     * The toggle and the progress view swap visibility. Only the loading case resets the label
     * here; the on/off label comes back when refreshContactCard reaches updateSimToggle.
     */
    public final void setSimCallingLoading(boolean loading) {
        this.simCallingLoading = loading;
        binding.simCallingToggle.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        binding.simCallingChangeProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        if (loading) {
            updateSimLabel(null);
        }
    }

    /**
     * Updates the SIM calling label.
     *
     * @param enabled true for ON, false for OFF, null while loading or unknown.
     */
    public final void updateSimLabel(@Nullable Boolean enabled) {
        // Example: loading true gives simCalling whatever enabled is; loading false with enabled
        // true gives simCallingOnNL, and with false gives simCallingOffNL.
        int labelRes = (simCallingLoading || enabled == null)
                ? R.string.simCalling
                : (enabled ? R.string.simCallingOnNL : R.string.simCallingOffNL);

        binding.simCallingLabel.setText(labelRes);
    }

    /**
     * The last-call row is reloaded only when the new contact's number or full number matches the
     * recent call.
     */
    @MainThread
    private void onAddStandardContact(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof ContactInfo) {
            ContactInfo contactInfo = (ContactInfo) data;
            if (recentCall != null && (recentCall.matchesName(contactInfo.getPhoneNumber()) ||
                    recentCall.matchesName(contactInfo.getFullPhone()))) {
                refreshDisplay();
            }
        }
    }

    /**
     * Ignores profile details for any member other than the current session's profileId.
     */
    @MainThread
    public final void onProfileDetails(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }

        if (data instanceof MemberInfo) {
            MemberInfo memberDetails = (MemberInfo) data;
            if (memberDetails.getCurrentMemberId() == this.profileId) {
                refreshContactCard();
                loadLastCallEntry();
            }
        }
    }

    /**
     * Any outgoing or finished call empties the field, resets the status and reloads the last-call
     * row.
     */
    @MainThread
    public final void onCallStateChanged(@Nullable Object data) {
        if (!isAdded() || binding == null) {
            return;
        }

        binding.dialpadInputField.setText("");
        setContactStatus(null, SecurityLevel.NONE);
        refreshDisplay();
    }

    @MainThread
    public final void onCoreVoiceStatus(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }

        updateCallButtonIcon();
        refreshContactCard();
    }

    @MainThread
    public final void onMissedCallsUpdated(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }

        refreshMissedBadge(getSessionId());
    }

    @MainThread
    public final void onVoicemailCountChanged(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }

        refreshMissedCountAsync(getSessionId());
    }

    @MainThread
    public final void onNetworkChangedEvent(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }

        loadNetworkQuality();
    }

    /**
     * The chosen hint becomes currentContact before placeCall, so the call goes through its
     * contact details.
     */
    @MainThread
    public final void onCallHintSelected(@Nullable Object data) {
        if (!isAdded()) {
            return;
        }
        if (data instanceof ContactRecord) {
            currentContact = (ContactRecord) data;
            placeCall(currentContact.getDisplayName());
        }
    }

    /**
     * Any of the three SIM calling events ends the loading state, success or failure, and rereads
     * the SIM state.
     */
    @MainThread
    public final void onSimCallingUpdated(@Nullable Object data) {
        if (!isAdded() || binding == null) {
            return;
        }

        refreshContactCard();
        setSimCallingLoading(false);
    }

    public final void refreshDisplay() {
        runInBackground(() -> refreshLastCall());
    }

    /**
     * Runs on a background thread: loadRecentCall fills recentCall before the view update is
     * posted.
     */
    public final void refreshLastCall() {
        loadRecentCall();

        runOnMainThread(() -> refreshLastCallView());
    }

    public final void refreshLastCallView() {
        if (!isAdded() || binding == null) {
            return;
        }

        updateLastCallView();
    }

    /**
     * Hides the row when there is no recent call. A record with id -1 and no usable secondary id
     * shows the conference subject, the formatted number, or "unknown", in that order. Any other
     * record shows the first or last name by nameOrder. The flag shows only when a country code
     * was resolved.
     */
    public final void updateLastCallView() {
        if (recentCall == null) {
            binding.lastCallContainer.setVisibility(View.GONE);
            return;
        }

        binding.lastCallContainer.setVisibility(View.VISIBLE);

        if (recentCall.getId() == -1
                && (recentCall.getSecondaryId() == null
                || Long.valueOf(recentCall.getSecondaryId()) == -1
        )
        ) {
            if (recentCall.hasPrimaryId()) {
                binding.lastCallPhoneNumber.setText(recentCall.getKey());
            } else {
                if (recentCall.getDisplayName() != null && !recentCall.getDisplayName().isEmpty()) {
                    binding.lastCallPhoneNumber.setText(StringUtils.formatPhoneNumber(recentCall.getDisplayName()));
                } else {
                    binding.lastCallPhoneNumber.setText(getString(R.string.unknown));
                }
            }
        } else {
            if (nameOrder.equals(NameFormat.FIRST_LAST)) {
                binding.lastCallPhoneNumber.setText(recentCall.getFirstName());
            } else {
                binding.lastCallPhoneNumber.setText(recentCall.getLastName());
            }
        }
        binding.lastCallPhoneNumber.setContentDescription(getString(R.string.lastCallWithParam, binding.lastCallPhoneNumber.getText()));

        if (!TextUtils.isEmpty(recentCall.getSubtitle())) {
            binding.lastCallFlag.setVisibility(View.VISIBLE);
            if (isAdded()) {
                binding.lastCallFlag.setImageBitmap(CountryUtils.getFlagBitmap(CTAppExtension.getAppContext(), recentCall.getSubtitle()));
            }
        } else {
            binding.lastCallFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Every handled event is reposted to the main thread; names not listed are ignored. The cases
     * match the thirteen names in setEventSubscription, so a new event needs an entry in both
     * places.
     */
    @Override
    public void onUiEvent(String eventMessage, Object data) {
        switch (eventMessage) {
            case "EVENT_MISSED_CALLS_COUNT_UPDATED":
                runOnMainThreadWithCallback(o -> onMissedCallsUpdated(o), data);
                break;
            case "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED":
                runOnMainThreadWithCallback(o -> onVoicemailCountChanged(o), data);
                break;
            case "EVENT_INTERNET_CONNECTION_CHANGED":
                runOnMainThreadWithCallback(o -> onNetworkChangedEvent(o), data);
                break;
            case "EVENT_CALL_HINT_SELECTED":
                runOnMainThreadWithCallback(o -> onCallHintSelected(o), data);
                break;
            case "EVENT_ADD_STANDARD_CONTACT":
                runOnMainThreadWithCallback(o -> onAddStandardContact(o), data);
                break;
            case "EVENT_PROFILE_DETAILS_RECEIVED":
                runOnMainThreadWithCallback(o -> onProfileDetails(o), data);
                break;
            case "EVENT_PROFILE_UPDATE_MBN_ROUTE_TYPE_UPDATED":
            case "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE":
            case "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED":
                runOnMainThreadWithCallback(o -> onSimCallingUpdated(o), data);
                break;
            case "EVENT_CORE_VOICE_STATUS_UPDATED":
                runOnMainThreadWithCallback(o -> onCoreVoiceStatus(o), data);
                break;
            case "EVENT_OUTGOING_CALL_INITIATED":
            case "EVENT_OUTGOING_SIM_CALL_INITIATED":
            case "EVENT_CALL_FINISHED_PUSH":
                runOnMainThreadWithCallback(o -> onCallStateChanged(o), data);
                break;
        }
    }

    /**
     * Bound to the view lifecycle, so updates stop when the view is destroyed.
     */
    public void observeNetworkQuality() {
        NetworkQualityMonitor.qualityLiveData.observe(getViewLifecycleOwner(), quality -> updateCallQuality(quality));
    }

    // region Fragment Implementation
    @Override
    public void onNetworkChanged(boolean connected) {

    }

    /**
     * The binding is inflated before anything else because every later step uses it. The soft
     * keyboard is disabled so input comes only from the dial pad keys. When
     * redirectToLauncherIfNeeded returns false, the view is returned without loading data or
     * wiring the digit keys.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CallsMainFragmentBinding.inflate(inflater, container, false);

        bindClickListeners();
        setTextWatchers(true);
        UiHelper.disableSoftKeyboard(binding.dialpadInputField);
        nameOrder = NameFormat.fromPreferences(CTAppExtension.getAppContext());

        if (!redirectToLauncherIfNeeded())
            return binding.getRoot();

        initData();
        bindDigitButtons();
        return binding.getRoot();
    }

    /**
     * Tap on backspace deletes one character and long press is handled by LongClickDelegate; the
     * call button and the frames share clickListener.
     */
    private void bindClickListeners() {
        binding.dialpadBackspaceButton.setOnClickListener(v -> onClearKeyPressed(v));
        binding.dialpadBackspaceButton.setOnLongClickListener(new LongClickDelegate(this));

        binding.callButton.setOnClickListener(clickListener);
        binding.voicemailFrame.setOnClickListener(clickListener);
        binding.recentFrame.setOnClickListener(clickListener);
        binding.contactsFrame.setOnClickListener(clickListener);
        binding.lastCallContainer.setOnClickListener(clickListener);
        binding.callRecipient.setOnClickListener(clickListener);
        binding.warningPermissionsButton.setOnClickListener(v -> checkFullScreenPermission());
    }

    /**
     * The binding is set to null after the watchers are changed, so posted callbacks that check it
     * bail out.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setTextWatchers(false);
        binding = null;
    }

    /**
     * Subscribing here rather than with the view means events also arrive while no view exists,
     * which is why the handlers check binding.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        setEventSubscription(true);
    }

    private void setEventSubscription(boolean flag) {
        String[] tags = new String[]{"EVENT_OUTGOING_CALL_INITIATED", "EVENT_INTERNET_CONNECTION_CHANGED",
                "EVENT_MISSED_CALLS_COUNT_UPDATED", "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED",
                "EVENT_CORE_VOICE_STATUS_UPDATED", "EVENT_CALL_HINT_SELECTED",
                "EVENT_ADD_STANDARD_CONTACT", "EVENT_PROFILE_DETAILS_RECEIVED",
                "EVENT_OUTGOING_SIM_CALL_INITIATED", "EVENT_CALL_FINISHED_PUSH",
                "EVENT_PROFILE_UPDATE_MBN_ROUTE_TYPE_UPDATED", "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE",
                "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED"
        };

        if (flag) {
            EventBus.getInstance().addListeners(tags, this);
        } else {
            EventBus.getInstance().removeListenersFor(tags, this);
        }
    }

    /**
     * The snackbar is dismissed before the fragment is detached, and the EventBus listeners are
     * removed afterwards.
     */
    @Override
    public void onDetach() {
        dismissSnackbar();

        super.onDetach();

        setEventSubscription(false);
    }

    /**
     * Rechecked on every resume because the permission can change in system settings while the
     * screen is in the background.
     */
    @Override
    public void onResume() {
        super.onResume();

        updatePermissionBanner();
    }

    /**
     * Both result listeners use this fragment as lifecycle owner, so they are removed when it is
     * destroyed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerResultListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeNetworkQuality();
        loadNetworkQuality();
    }

    private void registerResultListeners() {
        getChildFragmentManager().setFragmentResultListener("SelectSimNumberOfDeviceBottomDialog_REQUEST_KEY", this,
                (requestKey, bundle) -> onSimNumberResult(requestKey, bundle));
        getChildFragmentManager().setFragmentResultListener("011_PHONE_NUMBER_TO_CALL_REQUEST_KEY", this,
                (requestKey, bundle) -> onPhoneNumberResult(requestKey, bundle));
    }

    /**
     * Acts only when a bound number came back: the SIM card state is refreshed, and SIM calling is
     * enabled if the dialog asked for it.
     */
    public final void onSimNumberResult(String requestKey, Bundle bundle) {
        if (!"SelectSimNumberOfDeviceBottomDialog_REQUEST_KEY".equals(requestKey)) {
            return;
        }

        SelectSimNumberOfDeviceBottomDialog.Companion companion = SelectSimNumberOfDeviceBottomDialog.Companion;
        if (companion.extractBoundNumberResult(bundle) != null) {
            refreshContactCard();

            if (companion.extractEnableSimCalling(bundle)) {
                retrySimCalling();
            }
        }
    }

    /**
     * On confirmation, the number saved by handle011Prefix is dialed through placeCall directly,
     * so the 011 check is not repeated.
     */
    public final void onPhoneNumberResult(String requestKey, Bundle bundle) {
        WarningDialogFragment22.Companion companion = WarningDialogFragment22.Companion;
        if (companion.getDialogResult(bundle)) {
            BaseBundle b = companion.getDialogResultBundle(bundle);
            if (b != null) {
                String phoneNumber = b.getString("011_PHONE_NUMBER_TO_CALL");
                if (phoneNumber != null) {
                    placeCall(phoneNumber);
                }
            }
        }
    }

    public final void onPermissionClick(View v) {
        checkFullScreenPermission();
    }

    /**
     * Shows the permission dialog only while the full-screen intent permission is missing.
     */
    public final void checkFullScreenPermission() {
        if (!NotificationHelper.canUseFullScreenIntent(requireContext())) {
            requestFullScreenPermission();
        }
    }

    /**
     * The warning button shows whenever the permission is missing. The dialog opens by itself only
     * once, tracked by the flag in PrefsStore; after that, only the button opens it.
     */
    public final void updatePermissionBanner() {
        if (binding == null) {
            return;
        }
        boolean canUseFullScreen = NotificationHelper.canUseFullScreenIntent(requireContext());

        binding.warningPermissionsButton.setVisibility(canUseFullScreen ? View.GONE : View.VISIBLE);

        if (!canUseFullScreen && !PrefsStore.isFullScreenPermissionRequestShown(requireActivity())) {
            requestFullScreenPermission();
            PrefsStore.setFullScreenPermissionRequestShown(requireActivity(), true);
        }
    }

    public final void requestFullScreenPermission() {
        UiHelper.showDialog(requireActivity(), WarningDialog2.TAG,
                WarningDialog2.createInstance(requireActivity(),
                        R.string.permissionFullScreenNotificationsRequired,
                        WarningDialog2.WarningTarget.FULL_SCREEN_INTENT_ALLOWED, 0));
    }
    // endregion
}
