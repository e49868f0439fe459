/*
 * Places outgoing voice calls to secure members, standard contacts, voicemail and conference
 * conversations, classifies incoming callers, and converts phone numbers between the forms the
 * contact store and the voice layer use. Each outgoing path fills in a
 * CallEventHandler.CallUserData and, when it does not stop early with an error result, ends in
 * placeCall, which checks call permissions before handing off to VoiceManager. processIncomingCall
 * resolves an incoming number or GUID against ContactDao and attaches the result to the VoiceCall.
 * lookupForStandardPhoneNumber can then search device contacts and then Exchange-synced contacts;
 * a match is added as a standard contact and written back into that call's user data through
 * updateCallUserData. The display methods turn VoiceManager results into toasts posted to the main
 * looper after 500 ms.
 */
package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import app.account.AccountUtils;
import app.account.AppRestrictions;
import app.async.ThreadManager;
import app.bridge.CallEventHandler;
import app.bridge3.MSGraphContact;
import app.bridge3.MSGraphContactKt;
import exchange.ExchangeContact;
import app.client.PermissionsManager;
import app.client.VoiceManager;
import app.codec.VoiceCall;
import app.config2.CallFeature;
import app.contacts.history.DeviceContact;
import na.ConversationType;
import app.data2.AccountDao;
import app.contact3.ContactInfo;
import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.data2.ConversationService;
import app.data2.ExchangeContactDao;
import app.devicecontacts.DeviceContactsManager;
import app.entities.ContactEntity;
import app.entities.ContactMember;
import app.entities.ContactPhone;
import app.audio.ExceptionLogger;
import app.conversation.delete.EventBus;
import app.exchange.ContactsDataSource;
import app.exchange.ExchangeDataSourceProvider;
import app.conversation2.LicenseCache;
import app.log.LogHelper;
import app.model3.Contact2;
import app.model3.Metadata;
import app.model3.MetadataType;
import app.model3.Conversation;
import app.model3.LogCategory;
import app.service.ContactManager;
import app.phone.ParsedPhone;
import app.phone.PhoneParser;
import app.request.StandardContactRequest;
import app.routing.CallRouter;
import app.notify.SyncResult;
import app.service.ServiceContactsManager;
import app.build.PrefsStore;
import app.strings.ClauseBuilder;
import app.telephony.SimUtils;
import app.text.StringConcat;
import app.tracking.ActivityTracker;
import app.voice.VoiceStarter;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

public class CallHelper {
    /**
     * Shared log tag; the anonymous Runnables in the display methods reach it through getTag.
     */
    public static final String TAG = "u1";
    /**
     * Number dialed by callVoiceMail and stored as phone number, normalized and search phone on
     * both voicemail contact rows built below; isVoicemailOrAnonymous also matches it.
     */
    public static final String VOICEMAIL_NUMBER = "000";
    /**
     * Member id under which the voicemail service contact is read in callVoiceMail, updated by
     * updateVoiceMailContact and written by the two voicemail builders.
     */
    public static final long VOICEMAIL_CONTACT_ID = -2L;
    public static final long VOICEMAIL_ID = -2L;
    /**
     * Number that processIncomingCall maps to ANONYMOUS_CONTACT_ID when no member owns it; the
     * unknown caller rows also carry it as their phone number.
     */
    public static final String ANONYMOUS_NUMBER_PLUS = "+14805555555";
    /**
     * Same digits as ANONYMOUS_NUMBER_PLUS without the plus, so isVoicemailOrAnonymous matches
     * either form.
     */
    public static final String ANONYMOUS_NUMBER = "14805555555";
    public static final String UNKNOWN_CALLER_NAME = "Unknown Caller";
    public static final String UNKNOWN_NAME = "Unknown";
    public static final String CALLER_LABEL = "Caller";
    /**
     * Member id of the unknown caller service contact, used by processIncomingCall and both
     * unknown caller builders.
     */
    public static final long ANONYMOUS_CONTACT_ID = -3L;
    public static final long ANONYMOUS_CONTACT_ID_ALIAS = -3L;
    /**
     * Prefix tested by isInternationalDialPrefix with a plain startsWith, so "0114..." matches and
     * "+011..." does not.
     */
    public static final String INTERNATIONAL_PREFIX = "011";

    /**
     * Hands the call to the system dialer through ACTION_CALL instead of the app's voice layer, so
     * none of the user data or permission checks below apply.
     */
    @RequiresPermission("android.permission.CALL_PHONE")
    public static void startDialerCall(Context context, @NonNull final String str, @NonNull String str2) {
        // The number and the second argument are joined with a comma separator by
        // ClauseBuilder.join before going into the tel: URI.
        String called_number = ClauseBuilder.join(str, ",", str2);
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + called_number));
        // With no activity to handle ACTION_CALL the failure is only logged; the caller gets no
        // result back.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException iae) {
            LogHelper.logErrorWithException(TAG, null, "Activity not found to execute ACTION_CALL: ", iae);
        }
    }

    /**
     * Calls the voicemail service contact at VOICEMAIL_NUMBER, rebuilding service contacts once if
     * that contact is missing.
     */
    @NonNull
    public static VoiceManager.VoiceResult callVoiceMail(long accountId) {
        // When the contact is missing, updateServiceContacts is run synchronously so that the
        // second lookup below can find it.
        if (ContactDao.getInstance().getContactByMemberId(VOICEMAIL_CONTACT_ID) == null) {
            LogHelper.logDebug(TAG, null,
                    "Call voice mail extension invalid. contactbean is NULL. Adding/updating service contacts values.");
            ServiceContactsManager.getInstance().updateServiceContacts();
        }
        // Read again after the possible rebuild; if it is still null, VOICE_EXTENSION_INVALID is
        // returned and no call is placed.
        Contact2 contact = ContactDao.getInstance().getContactByMemberId(VOICEMAIL_CONTACT_ID);
        if (contact != null) {
            return callSecureContact(accountId, contact, VOICEMAIL_NUMBER);
        }
        LogHelper.logDebug(TAG, null, "Call voice mail extension invalid. contactbean is NULL.");
        return VoiceManager.VoiceResult.VOICE_EXTENSION_INVALID;
    }

    /**
     * Places a call to extension from the caller number; the first argument is used only to find a
     * caller number, and callers in this class pass the account id there.
     */
    public static VoiceManager.VoiceResult callWithExtension(final long contactId, final String lhsNumber, final String extension, CallEventHandler.CallUserData userData) {
        VoiceManager.VoiceResult callSuccess = VoiceManager.VoiceResult.VOICE_SUCCESS;
        // A leading plus is removed before dialing, for example "+15551234" becomes "15551234";
        // null stays null.
        String strippedExtension = stripPlus(extension);
        String fromPhoneNumber;

        if (extension != null && strippedExtension != null) {
            // Only when the plus was actually present and no user data came in is a fresh
            // CallUserData made, recording the original plus-prefixed number as a non-GUID phone
            // number.
            if (!extension.equals(strippedExtension) && userData == null) {
                userData = ( new CallEventHandler()).new CallUserData();
                userData.placeCallMethod = "callWithExtension";
                userData.phoneNumber = extension;
                userData.isGuid = false;
            }
            userData.isPlusPrefixExists = hasPlusPrefix(extension);
        }

        // An empty or null caller number falls back to the primary phone stored for the first
        // argument.
        if (lhsNumber == null || lhsNumber.isEmpty()) {
            fromPhoneNumber = ContactDao.getInstance().getPrimaryPhoneNumber(contactId, false);
        } else {
            fromPhoneNumber = lhsNumber;
        }

        // The stripped number is what gets dialed, while isPlusPrefixExists records whether the
        // plus was there.
        return placeCall(contactId, strippedExtension, fromPhoneNumber, userData);
    }

    /**
     * Chooses how to call the person described by userInfo, trying in order: a member id, a
     * standard contact id, the extension check, then the display name as a standard number.
     */
    public static VoiceManager.VoiceResult callWithUserInfo(long accountId, ContactRecord userInfo, String fromNumber) {
        VoiceManager.VoiceResult result = VoiceManager.VoiceResult.VOICE_SUCCESS;
        CallEventHandler handler = new CallEventHandler();
        CallEventHandler.CallUserData userData = handler.new CallUserData();
        userData.placeCallMethod = "callWithUserInfo";
        // Caller number order: the argument, then the record's notes, then the account's primary
        // phone; the notes are skipped when empty.
        if (fromNumber == null) {
            fromNumber = userInfo.getNotes();
            if (TextUtils.isEmpty(fromNumber)) {
                fromNumber = ContactDao.getInstance().getPrimaryPhoneNumber(accountId, false);
            }
        }
        String lhsNumber = fromNumber;
        // A record whose id is not -1 is called as a member; the target is the display name
        // converted to international form when that is possible, else the member's primary phone,
        // else the GUID in detail.
        if (userInfo.getId() != -1L) {
            if (userInfo.getDisplayName() != null) {
                userData.phoneNumber = userInfo.getDisplayName();
                String regionCode = SecureDataStore.getInstance().getCountryCode(accountId);
                // The account's region code lets a national display name get its country code;
                // toInternationalIfPossible returns the input unchanged when it cannot.
                userData.phoneNumber = toInternationalIfPossible(userInfo.getDisplayName(), regionCode);
                userData.isGuid = false;
            } else {
                String memberPhone = ContactDao.getInstance().getPrimaryPhoneNumber(userInfo.getId(), false);
                if (memberPhone != null && !memberPhone.isEmpty()) {
                    userData.phoneNumber = memberPhone;
                    userData.isGuid = false;
                } else {
                    // With no display name and no stored phone, the member is reached by its GUID,
                    // and isGuid tells the voice layer the target is not a number.
                    userData.phoneNumber = userInfo.getDetail();
                    userData.isGuid = true;
                }
            }
            // Secure only when the record's security level is SECURE; STANDARD and NONE both give
            // a non-secure call.
            userData.isSecure = userInfo.getSecurityLevel().equals(ContactRecord.SecurityLevel.SECURE);
            userData.memberId = userInfo.getId();
            String target = userData.phoneNumber;
            // Phone targets lose their plus before dialing; a GUID is passed as is.
            return placeCall(accountId, !userData.isGuid ? stripPlus(target) : target, lhsNumber, userData);
        }
        // A secondary id other than null or -1 routes to callToStandardContact with the display
        // name as number.
        if (userInfo.getSecondaryId() != null && userInfo.getSecondaryId().longValue() != -1L) {
            return callToStandardContact(accountId, userInfo.getSecondaryId(), userInfo.getDisplayName(), lhsNumber);
        }
        // Extension calls with an extension set stop here with VOICE_EXTENSION_UNKNOWN; nothing is
        // dialed.
        if (userInfo.isExtensionCall() && userInfo.getExtension() != null) {
            return VoiceManager.VoiceResult.VOICE_EXTENSION_UNKNOWN;
        }
        // Without a display name there is no number to resolve, so the call is refused with
        // VOICE_EXTENSION_INVALID after logging the name and GUID.
        if (userInfo.getDisplayName() == null) {
            LogHelper.logDebug(TAG, LogCategory.Voice, "userInfo.displayName=NULL.userName=" + userInfo.getFirstName()
                    + ".globalUid=" + userInfo.getDetail());
            return VoiceManager.VoiceResult.VOICE_EXTENSION_INVALID;
        }
        // CallRouter resolves the dial number and also receives userData; the flags are then reset
        // so the call goes out as a plain non-secure, non-GUID phone call.
        String dialNumber = CallRouter.resolveStandardNumber(accountId, userInfo.getDisplayName(), userData);
        userData.simCalling = false;
        userData.isSecure = false;
        userData.isGuid = false;
        return callWithExtension(accountId, lhsNumber, dialNumber, userData);
    }

    /**
     * True only for EXACT_MATCH and NSN_MATCH from libphonenumber; weaker matches such as
     * SHORT_NSN_MATCH, and non-matches, give false.
     */
    public static boolean isSameNumber(@NonNull String first, @NonNull String second) {
        PhoneNumberUtil.MatchType matchType = PhoneNumberUtil.getInstance().isNumberMatch(first, second);
        return matchType == PhoneNumberUtil.MatchType.EXACT_MATCH
                || matchType == PhoneNumberUtil.MatchType.NSN_MATCH;
    }

    /**
     * Picks a location label from the first digit after an optional plus; null or empty input
     * gives the empty string.
     */
    public static String getCallLocationLabel(@Nullable String number) {
        if (number != null && !number.isEmpty()) {
            // Only a leading "1" selects the domestic label: "+1555..." and "1555..." do, while
            // "+44..." takes the international label.
            if (stripPlus(number).substring(0, 1).matches("1")) {
                return CTAppExtension.getInstance().getResources().getString(R.string.toolsCallLocation);
            }
            return CTAppExtension.getInstance().getResources().getString(R.string.toolsCallLocationInternational);
        }
        return "";
    }

    /**
     * Runs dialExtensionSafely on a ThreadManager thread so the tone sleeps never block the UI
     * thread.
     */
    @Deprecated
    @androidx.annotation.UiThread
    public static void dialExtensionAsync(@NonNull VoiceCall call, @NonNull String extension) {
        ThreadManager.getInstance().executeOn(() -> dialExtensionSafely(call, extension), true);
    }

    /**
     * Sends extension as DTMF tones one character at a time on the calling thread, which can sleep
     * for 2 seconds per comma.
     */
    @Deprecated
    @WorkerThread
    public static void dialExtension(@NonNull VoiceCall call, @NonNull String extension) {
        // A trailing "#" is appended unless already present, so "123,4" sends 1, 2, 3, a pause, 4
        // and #.
        char[] tones = (!extension.endsWith("#") ? extension.concat("#") : extension).toCharArray();
        try {
            for (char tone : tones) {
                // The call state is checked before every tone; any state other than 5 stops
                // sending and leaves the rest unsent.
                int state = call.state;
                if (state != 5) {
                    LogHelper.logWarning(TAG, null, "dialExtension: Abort sending next tone, because call state = " + state);
                    return;
                }
                if (tone == ',') {
                    // a comma in the extension is a pause between tones
                    Thread.sleep(2000L);
                } else {
                    call.onDtmfDigit(String.valueOf(tone));
                }
            }
        } catch (Exception e) {
            // sending stops silently when the call fails or the thread is interrupted
        }
    }

    public static void displayHoldError(VoiceManager.VoiceResult result) {
        // Posted to the main looper with a 500 ms delay, so this may be called from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // VOICE_SUCCESS only logs; the two specific failures show long toasts, and every
                // other result shows a short general error and logs a warning.
                switch (result) {
                    case VOICE_SUCCESS:
                        LogHelper.logDebug(CallHelper.getTag(), LogCategory.Voice, "displayHoldError: Hold/Unhold pressed");
                        return;
                    case VOICE_NOT_STARTED:
                        Toast.makeText(CTAppExtension.getInstance(),
                                CTAppExtension.getAppContext().getString(R.string.onHoldWhenCallNotSetUp), Toast.LENGTH_LONG).show();
                        return;
                    case VOICE_GSM_NOT_IDLE:
                        Toast.makeText(CTAppExtension.getInstance(),
                                CTAppExtension.getAppContext().getString(R.string.onHoldWhileGSMInProgressToast), Toast.LENGTH_LONG).show();
                        return;
                    default:
                        Toast.makeText(CTAppExtension.getInstance(),
                                CTAppExtension.getAppContext().getString(R.string.generalError), Toast.LENGTH_SHORT).show();
                        LogHelper.logWarning(CallHelper.getTag(), LogCategory.Voice, "displayHoldError: General Error");
                        return;
                }
            }
        }, 500L);
    }

    /**
     * Maps a call result to a toast, a permission request or an attempt to start the voice app,
     * run on the main looper after 500 ms so it can be called from any thread.
     */
    public static void displayVoiceCallError(@NonNull Context context, @NonNull VoiceManager.VoiceResult result) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (result) {
                    case VOICE_SUCCESS:
                        LogHelper.logDebug(CallHelper.getTag(), LogCategory.Voice, "displayVoiceCallError: Call Initiated");
                        return;
                    case VOICE_NOT_STARTED:
                        {
                            // Only a BaseActivity context can start the main app; any other
                            // context just gets the voice-not-started toast.
                            Context target = context;
                            if (target instanceof BaseActivity) {
                                try {
                                    LogHelper.logDebug("CallFragment", null, "MainApp Starting from displayVoiceCallError");
                                    VoiceStarter.startMainApp((BaseActivity) context);
                                    Toast.makeText(context, CTAppExtension.getInstance().getString(R.string.startingVoice), Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                } catch (Exception e) {
                                    ExceptionLogger.log(e, new StringBuilder("Voice not restarted. Exception= "),
                                            "CallFragment", LogCategory.Voice);
                                    return;
                                }
                            }
                            Toast.makeText(target, CTAppExtension.getInstance().getString(R.string.voiceNotStarted), Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                    case VOICE_GSM_NOT_IDLE:
                        // CallToasts.show displays the message and its return value serves as the
                        // log tag for the warning.
                        LogHelper.logWarning(CallToasts.show(R.string.cellPhoneCallInProgress, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Cell Phone Call InProgress");
                        return;
                    case VOICE_NO_PERMISSIONS_GRANTED:
                        {
                            Context target = context;
                            // Permissions can only be requested from an activity, so for other
                            // contexts this result is silently dropped.
                            if (target instanceof BaseActivity) {
                                PermissionsManager.requestPermissions((Activity) target, PermissionsManager.getMissingCallPermissions(target), 8000);
                            }
                            return;
                        }
                    case VOICE_ACCOUNT_INVALID:
                        LogHelper.logWarning(CallToasts.show(R.string.accountInvalid, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Account Invalid");
                        return;
                    case VOICE_ACCOUNT_INACTIVE:
                        LogHelper.logWarning(CallToasts.show(R.string.accountInactive, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Account Inactive");
                        return;
                    case VOICE_EXTENSION_NOT_IDLE:
                        LogHelper.logWarning(CallToasts.show(R.string.callwithExtensionInProgress, context, 0),
                                LogCategory.Voice, "displayVoiceCallError: Call with Extension InProgress");
                        return;
                    case VOICE_EXTENSION_INVALID:
                        LogHelper.logWarning(CallToasts.show(R.string.extensionInvalid, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Extension Invalid");
                        return;
                    case VOICE_EXTENSION_UNKNOWN:
                        LogHelper.logWarning(CallToasts.show(R.string.extensionUnknown, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Extension Unknown");
                        return;
                    case VOICE_WIFI_ONLY_ENABLED:
                        LogHelper.logWarning(CallToasts.show(R.string.wifiOnlyIsSet, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Extension Invalid");
                        return;
                    case VOICE_NO_NET_CONNECTION:
                        LogHelper.logWarning(CallToasts.show(R.string.noNetworkConnection, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: No Network Connection");
                        return;
                    case VOICE_EXTENSION_RESTRICTED:
                        LogHelper.logWarning(CallToasts.show(R.string.extensionRestricted, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Calls to emergency numbers are restricted");
                        return;
                    case VOICE_EXTENSION_SIM_PROVISIONING:
                        LogHelper.logWarning(CallToasts.show(R.string.extensionRestricted, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: SIM Provisioning Call in Progress");
                        return;
                    case VOICE_CONFERENCE_NOT_IDLE:
                        LogHelper.logWarning(CallToasts.show(R.string.conferenceNotIdle, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Conference Call Not Idle");
                        return;
                    case VOICE_CONFERENCE_RESTRICTED:
                        LogHelper.logWarning(CallToasts.show(R.string.conferenceRestricted, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: Conference Call Restricted");
                        return;
                    case VOICE_CONFERENCE_CONVERSATION_INACTIVE:
                        LogHelper.logWarning(CallToasts.show(R.string.conferenceConversationIsNotActive, context, 0),
                                LogCategory.Voice, "displayVoiceCallError: Conference Call Conversation is not Active");
                        return;
                    case VOICE_CONFERENCE_NOT_ANSWERABLE:
                        LogHelper.logWarning(CallToasts.show(R.string.conferenceIsNotAnswerable, context, 0),
                                LogCategory.Voice, "displayVoiceCallError: Conference Call Not Answerable");
                        return;
                    case VOICE_SIM_CALLING_MISCONFIGURED:
                        LogHelper.logWarning(CallToasts.show(R.string.simCallingMisconfigured, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: SIM calling misconfigured. Cant place a call.");
                        return;
                    default:
                        LogHelper.logWarning(CallToasts.show(R.string.generalError, context, 0), LogCategory.Voice,
                                "displayVoiceCallError: General Error");
                        return;
                }
            }
        }, 500L);
    }

    /**
     * Same delayed main-looper pattern as displayVoiceCallError, for registration states; a
     * started registration only logs.
     */
    public static void displayVoiceRegistrationError(Context context, VoiceManager.RegistrationState2 result) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (result) {
                    case VOICE_ACCOUNT_REGISTRATION_STARTED:
                        LogHelper.logDebug(CallHelper.getTag(), LogCategory.Voice,
                                "displayVoiceRegistrationError: Registration Initiated");
                        return;
                    case VOICE_ACCOUNT_REGISTRATION_NOT_STARTED:
                        LogHelper.logWarning(CallToasts.show(R.string.voiceNotStarted, context, 0), LogCategory.Voice,
                                "displayVoiceRegistrationError: Voice Not Started");
                        return;
                    case VOICE_ACCOUNT_REGISTRATION_INVALID:
                        LogHelper.logWarning(CallToasts.show(R.string.accountInvalid, context, 0), LogCategory.Voice,
                                "displayVoiceRegistrationError: Account Invalid");
                        return;
                    case VOICE_ACCOUNT_REGISTRATION_NO_NET_CONNECTION:
                        LogHelper.logWarning(CallToasts.show(R.string.noNetworkConnection, context, 0), LogCategory.Voice,
                                "displayVoiceRegistrationError: No Network Connection");
                        return;
                    default:
                        LogHelper.logWarning(CallToasts.show(R.string.generalError, context, 0), LogCategory.Voice,
                                "displayVoiceRegistrationError: General Error");
                        return;
                }
            }
        }, 500L);
    }

    /**
     * Builds a ContactRecord for a dialed number from a contact; a non-null memberId replaces the
     * given contact with the one ContactDao finds for that member.
     */
    public static ContactRecord createUserInfo(String dialedNumber, boolean isSecure, @Nullable Contact2 contact,
            @Nullable Long memberId, @Nullable Integer phoneType) {
        ContactRecord userInfo = new ContactRecord();
        userInfo.label = dialedNumber;
        // The lookup runs even when a contact was passed, so a memberId with no stored contact
        // yields the NONE record even if contact was non-null.
        if (memberId != null) {
            contact = ContactDao.getInstance().getContactByMemberId(memberId);
        }
        if (contact != null) {
            userInfo.firstName = contact.getFirstName();
            userInfo.lastName = contact.getLastName();
            userInfo.id = contact.getMemberId();
            userInfo.secondaryId = contact.getStandardId();
            // The security level comes from isSecure, not from the contact itself.
            userInfo.securityLevel = isSecure ? ContactRecord.SecurityLevel.SECURE : ContactRecord.SecurityLevel.STANDARD;
            userInfo.detail = contact.getGlobalId();
            // A non-secure contact with a standard id shows its own stored phone number; secure
            // contacts and those with standard id -1 show the dialed number.
            if (!isSecure && contact.getStandardId() != -1L) {
                userInfo.displayName = contact.getPhoneNumber();
            } else {
                userInfo.displayName = dialedNumber;
            }
            userInfo.kindCode = phoneType;
            return userInfo;
        }
        // No contact found: the record carries only the dialed number as label and display name
        // with security level NONE.
        userInfo.securityLevel = ContactRecord.SecurityLevel.NONE;
        userInfo.displayName = dialedNumber;
        return userInfo;
    }

    /**
     * Returns null on every call; no lookup is made.
     */
    @Deprecated
    @Nullable
    public static Long findStandardContactId(String number, long accountId, boolean isSecure) {
        return null;
    }

    /**
     * Searches device contacts for each number variant in order and returns the first non-empty
     * result, or an empty list.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    @NonNull
    public static List<DeviceContact> lookupDeviceContacts(@NonNull String number, long accountId) {
        // Without contacts permission, or with device lookup turned off in UserSettings, no query
        // runs and an empty list comes back.
        if (!PermissionsManager.hasContactsPermissions(CTAppExtension.getInstance())) {
            return new ArrayList<>();
        }
        if (!UserSettings.getDeviceContactsLookupEnabled(CTAppExtension.getAppContext())) {
            return new ArrayList<>();
        }
        List<String> variants = getVariantsOfInternationalPhoneNumber(number,
                SecureDataStore.getInstance().getCountryCode(accountId));
        // Only an empty number gives no variants, so the empty string itself is then searched.
        if (variants.isEmpty()) {
            variants.add(number);
        }
        List<DeviceContact> contacts = new ArrayList<>();
        // A variant that throws keeps the previous, still empty, list and the loop moves to the
        // next variant.
        for (String variant : variants) {
            try {
                contacts = DeviceContactsManager.INSTANCE.findContactsByPhoneNumber(CTAppExtension.getAppContext(), variant);
            } catch (Exception e) {
                // a failed lookup moves on to the next variant
            }
            if (!contacts.isEmpty()) {
                break;
            }
        }
        return contacts;
    }

    /**
     * Looks a number up among synced Exchange contacts and returns at most one contact, the first
     * match across all variants.
     */
    @WorkerThread
    @NonNull
    public static List<MSGraphContact> lookupO365Contacts(@NonNull String number, long accountId) {
        // Restricted lookup, a missing license, or a data source that is absent, signed out or not
        // syncing contacts each give an empty list.
        if (AppRestrictions.isContactLookupRestricted()) {
            return new ArrayList<>();
        }
        if (!LicenseCache.INSTANCE.hasActiveLicense(accountId, CallFeature.CallFeatureType.SL2O365)) {
            return new ArrayList<>();
        }
        ContactsDataSource dataSource = ExchangeDataSourceProvider.INSTANCE.getDataSource();
        if (dataSource != null && dataSource.isSignedIn() && dataSource.isContactsSyncEnabled()) {
            List<String> variants = getVariantsOfInternationalPhoneNumber(number,
                    SecureDataStore.getInstance().getCountryCode(accountId));
            // An empty number yields no variants, and the lookup is skipped.
            if (variants.isEmpty()) {
                return new ArrayList<>();
            }
            // All variants are passed together, so the DAO decides which form matches; one match
            // gives a single-element list.
            ExchangeContact match = ExchangeContactDao.INSTANCE.findContactByPhoneNumber(variants);
            if (match != null) {
                ArrayList<MSGraphContact> contacts = new ArrayList<>();
                contacts.add(match.getContact());
                return contacts;
            }
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    /**
     * Collects records for a number: one per secure metadata match, plus one for a standard
     * contact, or a bare placeholder when neither is found.
     */
    @Deprecated
    @WorkerThread
    @NonNull
    public static ArrayList<ContactRecord> getUserInfosForNumber(long accountId, String number, boolean isSecure) {
        ArrayList<ContactRecord> userInfos = new ArrayList<>();
        // Each metadata row becomes a record by member id, carrying the row's sub type as the
        // phone kind.
        for (Metadata phoneRef : ContactDao.getInstance().findSecureContactMetadata(accountId, number, isSecure)) {
            userInfos.add(createUserInfo(number, false, null, Long.valueOf(phoneRef.getMemberId()),
                    Integer.valueOf(phoneRef.getSubType())));
        }
        // The direct phone lookup runs first; findStandardContact is tried only when it finds
        // nothing and adds the international retry.
        Contact2 contact = ContactDao.getInstance().getContactByPhone(accountId, number, true);
        if (contact == null) {
            contact = findStandardContact(number, accountId, SecureDataStore.getInstance().getCountryCode(accountId));
        }
        if (contact != null) {
            userInfos.add(createUserInfo(number, false, contact, null, null));
        }
        // The list is never empty: a NONE record for the bare number is added when nothing
        // matched.
        if (userInfos.isEmpty()) {
            userInfos.add(createUserInfo(number, false, null, null, null));
        }
        return userInfos;
    }

    /**
     * Resolves a number to records through its international form, trying the requested security
     * first and then secure contacts.
     */
    @WorkerThread
    @NonNull
    public static List<ContactRecord> findUserInfos(long accountId, @NonNull String number, boolean isSecure,
            @NonNull String regionCode, @NonNull List<String> regionCodes) {
        String international = formatInternational(number, regionCode, regionCodes);
        // A number that no region can turn into a valid international number returns an empty list
        // with no placeholder, unlike the later empty cases.
        if (international == null) {
            return new ArrayList<>();
        }
        List<ContactRecord> userInfos = ContactDao.getInstance().getContactsByPhoneNumber(accountId, international, isSecure)
                .stream().map(contact -> {
                    // Secure rows are rebuilt through their member id; others use the contact row
                    // directly, both keeping the original number for display.
                    if (contact.isSecure) {
                        return createUserInfo(number, true, null, contact.getMemberId(), null);
                    }
                    return createUserInfo(number, false, contact, null, null);
                }).collect(Collectors.toList());
        // When the requested kind finds nothing, secure contacts are queried and each result is
        // marked secure.
        if (userInfos.isEmpty()) {
            userInfos = ContactDao.getInstance().getContactsByPhoneNumber(accountId, international, true)
                    .stream().map(contact -> createUserInfo(number, true, contact, null, null))
                    .collect(Collectors.toList());
        }
        // With no match at all, a single NONE record for the original number is returned.
        if (userInfos.isEmpty()) {
            userInfos.add(createUserInfo(number, false, null, null, null));
        }
        return userInfos;
    }

    /**
     * Returns the characters of fullNumber before where number appears, or null when there is none
     * or it is just "+".
     */
    @Nullable
    public static String getCountryPrefix(@NonNull String number, @NonNull String fullNumber) {
        if (!number.equals(fullNumber)) {
            int indexOf = fullNumber.indexOf(number);
            // A leading 0 is dropped and the search repeated: "07700900123" in "+447700900123" is
            // found at index 3, giving "+44".
            if (indexOf == -1 && number.substring(0, 1).matches("[0]")) {
                indexOf = fullNumber.indexOf(number.substring(1, number.length()));
                if (indexOf == -1) {
                    return null;
                }
            }
            if (indexOf == -1) {
                return null;
            }
            String prefix = fullNumber.substring(0, indexOf);
            // A lone "+" is treated as no prefix: "15551234" inside "+15551234" gives null, while
            // "5551234" gives "+1".
            if (prefix.equals("+")) {
                return null;
            }
            return prefix;
        }
        return null;
    }

    /**
     * Returns number in international form when it can, falling back to the input unchanged.
     */
    @NonNull
    public static String toInternationalNumber(@NonNull String number, long accountId) {
        String normalized = PhoneUtils.normalize(number);
        String international;
        // A number that already starts with "+" is taken as is without validation.
        if (number.startsWith("+")) {
            international = number;
        } else {
            try {
                // Otherwise a plus is prepended and the result is kept only if libphonenumber
                // finds it valid without a region; a parse failure counts as not valid.
                if (PhoneNumberUtil.getInstance()
                        .isValidNumber(PhoneNumberUtil.getInstance().parse("+".concat(number), null))) {
                    international = "+".concat(number);
                } else {
                    international = null;
                }
            } catch (NumberParseException e) {
                international = null;
            }
        }
        // The account's region code, or "US" when it is null or empty, is then used to format the
        // normalized number.
        if (international == null) {
            String regionCode = SecureDataStore.getInstance().getCountryCode(accountId);
            international = formatInternational(normalized, regionCode == null || regionCode.isEmpty() ? "US" : regionCode,
                    null);
        }
        // A null or empty result from every step returns the original input.
        return international != null && !international.isEmpty() ? international : number;
    }

    /**
     * Returns the normalized national form of a number, or null when it is empty, invalid or fails
     * to parse.
     */
    @Nullable
    public static String toNationalNumber(@NonNull String number) {
        if (!number.isEmpty()) {
            String withPlus = PhoneUtils.withPlus(number);
            try {
                // Parsing uses no region, so only a number that becomes a full international
                // number with the plus added can succeed.
                Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(withPlus, null);
                if (PhoneNumberUtil.getInstance().isValidNumber(parsed)) {
                    String national = PhoneNumberUtil.getInstance()
                            .format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                    if (national != null && !national.isEmpty()) {
                        return PhoneUtils.normalize(national);
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("getVariantsOfInternationalPhoneNumber: "), TAG, null);
                return null;
            }
        }
        return null;
    }

    /**
     * Resolves one record for a number, trying a secure metadata match, then an MBN match, then
     * standard contacts by phone.
     */
    @WorkerThread
    public static ContactRecord getUserInfo(long accountId, String number, @Nullable String regionCode, boolean isSecure) {
        ContactRecord userInfo = new ContactRecord();
        // Only a hit here keeps isSecureMember true; every later route produces a STANDARD record.
        Long memberId = ContactDao.getInstance().getContactIdByMetadata(accountId, number, isSecure);
        boolean isSecureMember = true;
        Contact2 contact = null;
        if (memberId == null) {
            // The phone lookups run only when the MBN lookup also fails; an MBN hit goes on to the
            // member lookup below.
            memberId = ContactDao.getInstance().getContactIdByMbn(accountId, number, isSecure);
            if (memberId == null) {
                contact = ContactDao.getInstance().getContactByPhone(accountId, number, true);
                if (contact == null) {
                    contact = findStandardContact(number, accountId, regionCode);
                }
            }
            isSecureMember = false;
        }
        // A member id from either lookup replaces any contact, so a member id without a stored
        // contact ends in the NONE record.
        if (memberId != null) {
            contact = ContactDao.getInstance().getContactByMemberId(memberId);
        }
        if (contact != null) {
            userInfo.firstName = contact.getFirstName();
            userInfo.lastName = contact.getLastName();
            userInfo.id = contact.getMemberId();
            userInfo.secondaryId = contact.getStandardId();
            userInfo.securityLevel = isSecureMember ? ContactRecord.SecurityLevel.SECURE : ContactRecord.SecurityLevel.STANDARD;
            userInfo.detail = contact.getGlobalId();
            // Non-secure contacts with a standard id display their stored phone; all others
            // display the queried number.
            if (!isSecureMember && contact.getStandardId() != -1L) {
                userInfo.displayName = contact.getPhoneNumber();
                return userInfo;
            }
            userInfo.displayName = number;
            return userInfo;
        }
        userInfo.securityLevel = ContactRecord.SecurityLevel.NONE;
        userInfo.displayName = number;
        return userInfo;
    }

    /**
     * Lists lookup forms of a number: with plus, without plus, and when it parses as valid, its
     * international, national and normalized national formats.
     */
    @NonNull
    public static List<String> getVariantsOfInternationalPhoneNumber(@NonNull String number, @Nullable String regionCode) {
        if (number.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<String> variants = new ArrayList<>();
        String withPlus;
        // The input is used as is when it starts with "+"; otherwise PhoneUtils.withPlus supplies
        // the plus form.
        if (hasPlusPrefix(number)) {
            withPlus = number;
        } else {
            withPlus = PhoneUtils.withPlus(number);
        }
        String withoutPlus = stripPlus(number);
        // These two entries are always present for non-empty input, so callers get at least two
        // variants; duplicates are not removed.
        variants.add(withPlus);
        variants.add(withoutPlus);
        Phonenumber.PhoneNumber parsed;
        try {
            // The plus-less form is parsed with the region first; an invalid result or an
            // exception falls through to the plus form.
            parsed = PhoneNumberUtil.getInstance().parse(withoutPlus, regionCode);
            if (!PhoneNumberUtil.getInstance().isValidNumber(parsed)) {
                parsed = null;
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("getVariantsOfInternationalPhoneNumber(phoneWithoutPlus): "),
                    TAG, null);
            parsed = null;
        }
        // Parsing the plus form with a region lets a number that already holds its country code
        // still be found.
        if (parsed == null) {
            try {
                Phonenumber.PhoneNumber parsedWithPlus = PhoneNumberUtil.getInstance().parse(withPlus, regionCode);
                if (PhoneNumberUtil.getInstance().isValidNumber(parsedWithPlus)) {
                    parsed = parsedWithPlus;
                }
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("getVariantsOfInternationalPhoneNumber(phoneWithPlus): "),
                        TAG, null);
            }
        }
        // Formatting errors are logged and leave whatever variants were already added.
        if (parsed != null) {
            try {
                String international = PhoneNumberUtil.getInstance()
                        .format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                if (international != null && !international.isEmpty()) {
                    variants.add(international);
                }
                String national = PhoneNumberUtil.getInstance()
                        .format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                if (national != null && !national.isEmpty()) {
                    variants.add(national);
                    variants.add(PhoneUtils.normalize(national));
                }
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("getVariantsOfInternationalPhoneNumber: "), TAG, null);
            }
        }
        return variants;
    }

    /**
     * Matches the number after all plus signs are removed against fixed service codes: "555" and
     * "800" to "810"; for example "+805" is true and "8050" false.
     */
    public static boolean isServiceNumber(@Nullable String number) {
        if (number == null) {
            return false;
        }
        String digits = number.replace("+", "");
        switch (digits) {
            case "555":
            case "800":
            case "801":
            case "802":
            case "803":
            case "804":
            case "805":
            case "806":
            case "807":
            case "808":
            case "809":
            case "810":
                return true;
            default:
                return false;
        }
    }

    /**
     * Tells whether callerNumber fits number; it is false when disabled, and true when enabled
     * with a null caller number.
     */
    public static boolean isMatchingCallerNumber(@Nullable String callerNumber, @NonNull String number, boolean enabled,
            long accountId) {
        if (!enabled) {
            return false;
        }
        if (callerNumber != null) {
            String normalized = PhoneUtils.normalize(callerNumber);
            String toggled = togglePlus(number);
            if (!normalized.equalsIgnoreCase(number) && !normalized.equalsIgnoreCase(toggled)) {
                return false;
            }
            // Even after a textual match, raw lengths that differ by more than 3 fail; "+15551234"
            // against "15551234" differs by 1 and passes.
            if (Math.abs(callerNumber.length() - number.length()) > 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only "555" and "810", after removing plus signs, count here; null gives false.
     */
    public static boolean isReservedServiceNumber(String number) {
        if (number == null) {
            return false;
        }
        String digits = number.replace("+", "");
        return digits.equals("555") || digits.equals("810");
    }

    public static boolean isInternationalDialPrefix(@NonNull String number) {
        return number.startsWith(INTERNATIONAL_PREFIX);
    }

    /**
     * Exact string match only, so "+000" or "0 00" give false.
     */
    public static boolean isVoicemailOrAnonymous(@Nullable String number) {
        if (number == null) {
            return false;
        }
        switch (number) {
            case "+14805555555":
            case "000":
            case "14805555555":
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the first character is "+"; null and empty give false.
     */
    @Deprecated
    public static boolean hasPlusPrefix(@Nullable String number) {
        if (number != null && !number.isEmpty()) {
            return number.substring(0, 1).matches("[+]");
        }
        return false;
    }

    /**
     * Looks the number up in device contacts and, only if that fails, in Exchange contacts; a hit
     * is added as a standard contact and pushed into the live call.
     */
    public static void lookupForStandardPhoneNumber(String number, long accountId) {
        try {
            boolean foundInDevice = lookupInDeviceContacts(number, accountId);
            String tag = TAG;
            LogHelper.logDebug(tag, null, "Phone number is Found in device contacts = " + foundInDevice);
            // Exchange contacts are skipped when a device contact was found; any exception from
            // either step is logged and swallowed.
            if (!foundInDevice) {
                LogHelper.logDebug(tag, null, "Phone number is Found in O365 contacts = "
                        + lookupInO365Contacts(number, accountId));
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("error lookupForStandardPhoneNumber: "), TAG, null);
        }
    }

    /**
     * Returns false, optionally with a toast, when the account has no call record or no SIM is
     * available; the checks run in that order.
     */
    @Deprecated
    public static boolean isVoiceAvailable(long accountId, boolean showToast, Context context) {
        if (VoiceManager.getInstance().getCallRecord(accountId) == null) {
            if (showToast) {
                Toast.makeText(context, R.string.voiceFeatureIsDisabled, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (!SimUtils.isSimAvailable(context)) {
            if (showToast) {
                Toast.makeText(context, R.string.simNotAvailable, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Runs the lookup on a ThreadManager thread, since the lookups query contacts and the network.
     */
    public static void lookupForStandardPhoneNumberAsync(@NonNull String number, long accountId) {
        ThreadManager.getInstance().executeOn(() -> lookupForStandardPhoneNumber(number, accountId), true);
    }

    public static String toUpperCaseUs(String value) {
        return value.toUpperCase(Locale.US);
    }

    /**
     * Searches device contacts by the international form of the number and, on a hit, adds the
     * first contact as a standard contact for the account.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    public static boolean lookupInDeviceContacts(@NonNull String number, long accountId) {
        String international = toInternationalNumber(number, accountId);
        List<DeviceContact> contacts = lookupDeviceContacts(international, accountId);
        if (contacts.isEmpty()) {
            return false;
        }
        // Only the first matching device contact is used; its phone type is converted through
        // DeviceContactsManager.toPhoneType.
        DeviceContact contact = contacts.get(0);
        StandardContactRequest request = new StandardContactRequest(accountId);
        request.setContact(contact.getDisplayName(), contact.getFirstName(), contact.getLastName(), contact.getCompany(), contact.getDisplayNameAlternative(), null,
                international, DeviceContactsManager.INSTANCE.toPhoneType(contact.getPhoneNumberType()).ordinal(), contact.getEmail(), false);
        // The original number, not the international form, is passed on because updateCallUserData
        // finds the live call by that number.
        updateCallUserData(number, request);
        return true;
    }

    /**
     * Wraps dialExtension so any exception it lets through is logged instead of escaping the
     * background thread.
     */
    public static void dialExtensionSafely(VoiceCall call, String extension) {
        try {
            dialExtension(call, extension);
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("error dialExten: "), TAG, null);
        }
    }

    /**
     * Same flow as lookupInDeviceContacts, for Exchange contacts; the stored phone kind is always
     * PhoneType.Phone.
     */
    @WorkerThread
    public static boolean lookupInO365Contacts(@NonNull String number, long accountId) {
        String international = toInternationalNumber(number, accountId);
        List<MSGraphContact> contacts = lookupO365Contacts(international, accountId);
        if (!contacts.isEmpty()) {
            MSGraphContact contact = contacts.get(0);
            if (contact != null) {
                StandardContactRequest request = new StandardContactRequest(accountId);
                String displayName = contact.getDisplayName();
                // A contact without a display name is stored under the number itself.
                request.setContact(displayName == null ? number : displayName, contact.getFirstName(), contact.getLastName(),
                        contact.getCompanyName(), contact.getDisplayNameAlternative(), null, international,
                        MetadataType.PhoneType.Phone.ordinal(),
                        MSGraphContactKt.getEmailAddress(contact), false);
                updateCallUserData(number, request);
                return true;
            }
        }
        return false;
    }

    /**
     * Final step of every outgoing voice call here: stops with VOICE_NO_PERMISSIONS_GRANTED if any
     * call permission is missing, otherwise delegates to VoiceManager.
     */
    public static VoiceManager.VoiceResult placeCall(long accountId, String number, String fromNumber,
            CallEventHandler.CallUserData userData) {
        if (!PermissionsManager.getMissingCallPermissions(CTAppExtension.getInstance()).isEmpty()) {
            LogHelper.logDebug(TAG, LogCategory.Voice, "placeCall: No permissions granted");
            return VoiceManager.VoiceResult.VOICE_NO_PERMISSIONS_GRANTED;
        }
        // createMethod is set only after the permission check, so a refused call leaves userData
        // unchanged.
        userData.createMethod = "placeCall";
        return VoiceManager.getInstance().placeCall(accountId, number, fromNumber, userData);
    }

    /**
     * Parses number for regionCode and, when valid, fills result with its normalized international
     * and national forms and country code; otherwise result echoes the input with isValid false.
     */
    @NonNull
    public static NumberFormatResult prependCountryCodeForNationalPhoneIfNeeded(@NonNull String regionCode,
            @NonNull String number) {
        NumberFormatResult result = new NumberFormatResult();
        result.original = number;
        result.number = number;
        result.isValid = false;
        Phonenumber.PhoneNumber parsed;
        try {
            // A parse failure is logged and leaves the result invalid.
            parsed = PhoneNumberUtil.getInstance().parse(number, regionCode);
        } catch (NumberParseException e) {
            LogHelper.logErrorWithException(TAG, null, "prependCountryCodeForNationalPhoneIfNeeded.ParsingFailed " + number, e);
            parsed = null;
        }
        if (parsed != null) {
            // The international format is normalized and parsed again; only a valid reparse marks
            // the result valid.
            String international = PhoneUtils.normalize(PhoneNumberUtil.getInstance()
                    .format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
            try {
                // Reparsing the normalized string checks that the stored form itself still parses
                // as a valid number, not only the original input.
                Phonenumber.PhoneNumber reparsed = PhoneNumberUtil.getInstance().parse(international, regionCode);
                if (PhoneNumberUtil.getInstance().isValidNumber(reparsed)) {
                    result.kind = NumberFormatResult.KIND_INTERNATIONAL;
                    result.countryCode = reparsed.getCountryCode();
                    result.number = international;
                    result.nationalNumber = PhoneUtils.normalize(PhoneNumberUtil.getInstance()
                            .format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
                    result.original = number;
                    result.isValid = true;
                }
            } catch (NumberParseException e) {
                LogHelper.logErrorWithException(TAG, null,
                        "prependCountryCodeForNationalPhoneIfNeeded.ParsingFailed " + number, e);
            }
        }
        return result;
    }

    /**
     * Classifies an incoming call's remote party and stores the outcome as CallUserData on the
     * call; the returned flags say whether the number or GUID is unknown.
     */
    @NonNull
    public static IncomingCallCallerLookupResult processIncomingCall(VoiceCall call) {
        CallEventHandler handler = new CallEventHandler();
        CallEventHandler.CallUserData userData = handler.new CallUserData();
        userData.placeCallMethod = "processIncomingCall";
        IncomingCallCallerLookupResult result = new IncomingCallCallerLookupResult();
        // The call's peer id is used as the account id for every lookup below.
        long accountId = call.peerId;
        if (!TextUtils.isEmpty(call.getRemoteDisplayName())) {
            PhoneUtils.withPlus(call.getRemoteDisplayName());
        }
        String remoteNumber = call.getRemoteNumber();
        String normalized = PhoneUtils.normalize(remoteNumber);
        boolean isPhoneNumber = PhoneUtils.isPhoneNumber(normalized);
        // A remote number that looks like a phone number is resolved by its plus form; anything
        // else is treated as a GUID or conference id.
        if (isPhoneNumber) {
            String withPlus = PhoneUtils.withPlus(normalized);
            userData.isSecure = false;
            Contact2 member = null;
            // Secure member lookups go by metadata, then MBN; the anonymous number falls back to
            // ANONYMOUS_CONTACT_ID, rebuilding service contacts first if that contact is missing.
            Long memberId = ContactDao.getInstance().getContactIdByMetadata(accountId, withPlus, true);
            if (memberId == null) {
                memberId = ContactDao.getInstance().getContactIdByMbn(accountId, withPlus, true);
                if (memberId == null && withPlus.equals(ANONYMOUS_NUMBER_PLUS)) {
                    if (ContactDao.getInstance().getContactByMemberId(ANONYMOUS_CONTACT_ID) == null) {
                        ServiceContactsManager.getInstance().updateServiceContacts();
                    }
                    memberId = ANONYMOUS_CONTACT_ID;
                }
            }
            if (memberId != null) {
                member = ContactDao.getInstance().getContactByMemberId(memberId);
            }
            // A member id without a stored contact falls to the standard contact branch instead of
            // being recorded.
            if (memberId != null && member != null) {
                userData.memberId = memberId;
                userData.phoneNumber = withPlus;
                trackCallActivity(accountId, memberId, true);
            } else {
                Contact2 contact = ContactDao.getInstance().getContactByPhone(accountId, withPlus, true);
                if (contact != null) {
                    userData.standardContactId = contact.standardId;
                    userData.isSecure = false;
                    userData.isGuid = false;
                    userData.phoneNumber = withPlus;
                    // A hidden contact counts as unknown only when its stored number matches the
                    // caller by PhoneParser.numbersMatch.
                    if (contact.isHidden && PhoneParser.numbersMatch(contact.phoneNumber, withPlus)) {
                        result.unknownPhoneNumber = true;
                    }
                } else {
                    userData.phoneNumber = withPlus;
                    result.unknownPhoneNumber = true;
                }
            }
        } else {
            // Non-phone remote numbers are GUIDs, so the call is marked secure from the start.
            userData.isSecure = true;
            Contact2 contact = ContactDao.getInstance().getContactByGuid(remoteNumber);
            if (contact != null) {
                userData.memberId = contact.memberId;
                String callerPhone = null;
                // The call's own caller phone wins; a missing plus is added by togglePlus, so
                // "15551234" becomes "+15551234".
                if (!call.getCallerPhone().isEmpty()) {
                    callerPhone = call.getCallerPhone();
                    if (!hasPlusPrefix(callerPhone)) {
                        callerPhone = togglePlus(callerPhone);
                    }
                } else {
                    String primaryPhone = ContactDao.getInstance().getPrimaryPhoneNumber(contact.memberId, true);
                    if (primaryPhone != null) {
                        callerPhone = primaryPhone;
                    }
                }
                if (callerPhone != null) {
                    userData.phoneNumber = callerPhone;
                    userData.isGuid = false;
                } else {
                    userData.isGuid = true;
                }
                trackCallActivity(accountId, contact.memberId, true);
            } else if (call.isCNumberCall()) {
                userData.conferenceId = Long.parseLong(VoiceCall.stripCPrefix(call.getRemoteNumber()));
                userData.simCalling = false;
                userData.isSecure = false;
                // An unknown conversation flags unknownGuid; a known one takes its secure flag,
                // with null treated as non-secure.
                if (!ConversationService.getInstance().exists(userData.conferenceId)) {
                    result.unknownGuid = true;
                } else {
                    Boolean secure = ConversationService.getInstance().isSecureConversation(accountId, userData.conferenceId);
                    userData.isSecure = secure != null && secure.booleanValue();
                }
            } else {
                // A GUID matching no contact is kept as a plain phone number and flagged unknown.
                userData.phoneNumber = remoteNumber;
                userData.isGuid = false;
                result.unknownGuid = true;
            }
        }
        // User data is attached on every path, so later handlers such as updateCallUserData can
        // find it on the call.
        call.setUserData(userData);
        return result;
    }

    public static String getTag() {
        return TAG;
    }

    /** The text in upper case for the default locale; null stays null. */
    public static String toUpperLocale(String value) {
        return value != null ? value.toUpperCase(Locale.getDefault()) : null;
    }

    /**
     * Removes only the first leading plus: "+1555" becomes "1555", "++1" becomes "+1"; null and
     * empty pass through.
     */
    @Deprecated
    public static String stripPlus(String number) {
        return number != null && !number.isEmpty() && number.substring(0, 1).matches("[+]")
                ? number.substring(1, number.length()) : number;
    }

    /**
     * Returns the international form of a national number when regionCode allows it, otherwise the
     * input unchanged.
     */
    @Deprecated
    public static String toInternationalIfPossible(@NonNull String number, @Nullable String regionCode) {
        NumberFormatResult result = new NumberFormatResult();
        result.original = number;
        result.number = number;
        result.isValid = false;
        String normalized = PhoneUtils.normalize(number);
        if (PhoneUtils.isPhoneNumber(normalized)) {
            // A normalized number that starts with "+" returns the original input, not its
            // normalized form.
            if (normalized.startsWith("+")) {
                return result.number;
            }
            // Without a region code no conversion is tried; an invalid conversion also returns the
            // original input.
            if (regionCode != null) {
                NumberFormatResult prepended = prependCountryCodeForNationalPhoneIfNeeded(regionCode, normalized);
                if (prepended.isValid) {
                    return prepended.number;
                }
            }
        }
        return result.number;
    }

    /**
     * Finds a standard contact by phone, retrying with the international form only when the first
     * lookup fails and the number has no plus.
     */
    @Nullable
    public static Contact2 findStandardContact(String number, long accountId, @Nullable String regionCode) {
        Contact2 contact = ContactDao.getInstance().getContactByPhone(accountId, number, true);
        if (contact == null && !number.contains("+")) {
            String international = toInternationalIfPossible(number, regionCode);
            return ContactDao.getInstance().getContactByPhone(accountId, international, true);
        }
        return contact;
    }

    /**
     * Parses with PhoneParser, defaulting the region to "US", and returns the international or
     * national form depending on the flag; a failed parse keeps the input with isValid false.
     */
    public static NumberFormatResult parseNumber(@NonNull String number, @Nullable String regionCode, boolean international) {
        NumberFormatResult result = new NumberFormatResult();
        result.original = number;
        result.number = number;
        result.isValid = false;
        ParsedPhone parsed = PhoneParser.parse(number, regionCode == null ? "US" : regionCode);
        if (parsed != null) {
            if (international) {
                result.number = parsed.getInternational();
            } else {
                result.number = parsed.nationalNumber;
            }
            result.isValid = true;
        }
        return result;
    }

    /**
     * Records an incoming or outgoing call event for the contact with ActivityTracker.
     */
    public static void trackCallActivity(long accountId, long contactId, boolean incoming) {
        ActivityTracker.getInstance().record(
                incoming ? ActivityTracker.Event.INCOMING_CALL : ActivityTracker.Event.OUTGOING_CALL, accountId, contactId);
    }

    /**
     * Flips the plus: "+15551234" gives "15551234" and "15551234" gives "+15551234"; when the
     * first character is a plus, every plus in the string is removed.
     */
    public static String togglePlus(@NonNull String number) {
        if (number.indexOf("+") == 0) {
            return number.replace("+", "");
        }
        return "+".concat(number);
    }

    /**
     * Updates one field of the voicemail service contact; type picks the field and value is its
     * new content.
     */
    public static void updateVoiceMailContact(int type, String value) {
        ServiceContactsManager.getInstance().updateServiceContact(VOICEMAIL_CONTACT_ID, type, value);
    }

    /**
     * Adds a standard contact and, when the server accepts it, stores the new contact's id on the
     * live call for number and notifies listeners.
     */
    @WorkerThread
    public static void updateCallUserData(@NonNull String number, @NonNull StandardContactRequest request) {
        ContactManager.getInstance().addContact(request, (requestResult, response) -> {
            // Only a SUCCESS result with a successful response goes on; failures are dropped
            // silently.
            if (requestResult == SyncResult.SUCCESS && response != null && response.isSuccessful()) {
                ArrayList<ContactInfo> contacts = response.getStandardContacts();
                CallEventHandler.CallUserData userData = null;
                ContactInfo contact;
                if (contacts != null && !response.getStandardContacts().isEmpty()) {
                    contact = response.getStandardContacts().get(0);
                } else {
                    contact = null;
                }
                if (contact != null) {
                    // If no call matches the number by then, the new contact is still stored but
                    // no call is updated.
                    VoiceCall call = VoiceCall.findByNumber(number);
                    if (call != null) {
                        if (call.getUserData() instanceof CallEventHandler.CallUserData) {
                            userData = (CallEventHandler.CallUserData) call.getUserData();
                        }
                        // Only a CallUserData payload is updated; the event carries the call id so
                        // listeners can refresh that call.
                        if (userData != null) {
                            userData.standardContactId = contact.memberId;
                            EventBus.getInstance().notifyListeners("EVENT_CALL_USER_DATA_UPDATED", call.callId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the normalized international form of number from the first region that parses it as
     * valid, or null when none does.
     */
    @Nullable
    public static String formatInternational(@NonNull String number, @NonNull String regionCode,
            @Nullable List<String> regionCodes) {
        String normalized = PhoneUtils.normalize(number);
        // An already normalized plus number is returned without validation.
        if (normalized.startsWith("+")) {
            return normalized;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String region = regionCode.toUpperCase(Locale.US);
        List<String> regions;
        // With no list only regionCode is tried; with a list, regionCode goes first and is not
        // repeated later, so "us" with ["US","GB"] tries US, then GB.
        if (regionCodes == null) {
            regions = new ArrayList<>();
            regions.add(region);
        } else {
            // the given region is tried first, then the other regions
            regions = regionCodes.stream().filter(code -> !code.equalsIgnoreCase(region)).map(CallHelper::toUpperCaseUs)
                    .collect(Collectors.toList());
            regions.add(0, region);
        }
        // Regions that throw on parse are skipped; the stream stops at the first valid result.
        return regions.stream().map(code -> {
            try {
                return util.parse(normalized, code);
            } catch (Exception e) {
                return null;
            }
        }).filter(Objects::nonNull).map(parsed -> {
            if (util.isValidNumber(parsed)) {
                String formatted = util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                // Only formats that begin with "+" are accepted.
                if (formatted.startsWith("+")) {
                    return PhoneUtils.normalize(formatted);
                }
            }
            return null;
        }).filter(Objects::nonNull).findFirst().orElse(null);
    }

    /** The voicemail entry as a contact row for the contacts table. */
    public static ContactInfo buildVoicemailBean() {
        ContactInfo contact = new ContactInfo();
        contact.memberId = VOICEMAIL_CONTACT_ID;
        contact.firstName = "VoiceMail";
        contact.lastName = "";
        contact.phoneNumber = VOICEMAIL_NUMBER;
        return contact;
    }

    /** The unknown caller entry as a contact row for the contacts table. */
    public static ContactInfo buildUnknownCallerBean() {
        ContactInfo contact = new ContactInfo();
        contact.memberId = ANONYMOUS_CONTACT_ID;
        contact.firstName = UNKNOWN_NAME;
        contact.lastName = CALLER_LABEL;
        contact.phoneNumber = ANONYMOUS_NUMBER_PLUS;
        return contact;
    }

    /**
     * Builds the unknown caller as a contact entity for the active account with one phone row,
     * both using ANONYMOUS_CONTACT_ID and ANONYMOUS_NUMBER_PLUS.
     */
    public static ContactEntity createUnknownCallerContact() {
        ContactEntity contact = new ContactEntity();
        contact.id = -1L;
        contact.contactId = ANONYMOUS_CONTACT_ID;
        contact.setAccountId(AccountUtils.getActiveAccountId(CTAppExtension.getAppContext()));
        contact.phoneNumber = ANONYMOUS_NUMBER_PLUS;
        contact.firstName = UNKNOWN_NAME;
        contact.lastName = CALLER_LABEL;
        contact.normalizedPhone = ANONYMOUS_NUMBER_PLUS;
        contact.searchPhone = ANONYMOUS_NUMBER_PLUS;
        contact.status = 0;
        ContactPhone phone = new ContactPhone();
        phone.contactId = ANONYMOUS_CONTACT_ID;
        // The phone row is stamped with the current time at build time.
        phone.updatedAt = System.currentTimeMillis();
        phone.memberId = ANONYMOUS_CONTACT_ID;
        phone.id = -1L;
        phone.type = MetadataType.Phone.ordinal();
        phone.number = ANONYMOUS_NUMBER_PLUS;
        phone.kind = MetadataType.PhoneType.Phone.ordinal();
        ArrayList<ContactPhone> phones = new ArrayList<>();
        phones.add(phone);
        contact.phones = phones;
        return contact;
    }

    /**
     * Builds the voicemail entry as a contact entity for the active account with one member row,
     * both keyed by VOICEMAIL_CONTACT_ID.
     */
    public static ContactEntity createVoiceMailContact() {
        ContactEntity contact = new ContactEntity();
        contact.id = -1L;
        contact.contactId = VOICEMAIL_CONTACT_ID;
        contact.setAccountId(AccountUtils.getActiveAccountId(CTAppExtension.getAppContext()));
        contact.phoneNumber = VOICEMAIL_NUMBER;
        contact.firstName = "VoiceMail";
        contact.lastName = "";
        contact.normalizedPhone = VOICEMAIL_NUMBER;
        contact.searchPhone = VOICEMAIL_NUMBER;
        contact.status = 0;
        ArrayList<ContactMember> members = new ArrayList<>();
        ContactMember member = new ContactMember();
        member.contactId = VOICEMAIL_CONTACT_ID;
        member.setUpdatedAt(System.currentTimeMillis());
        member.number = VOICEMAIL_NUMBER;
        member.type = 2;
        member.memberId = VOICEMAIL_CONTACT_ID;
        member.status = 0;
        member.label = "";
        member.isPrimary = false;
        member.lastSeen = 0L;
        member.version = "0";
        member.flags = 0;
        member.isBlocked = false;
        members.add(member);
        contact.members = members;
        return contact;
    }

    /**
     * Calls the other party of a one-to-one conversation by member or standard contact id; any
     * other conversation type returns VOICE_EXTENSION_INVALID with no call.
     */
    public static VoiceManager.VoiceResult callConversation(Context context, Conversation conversation) {
        VoiceManager.VoiceResult result = VoiceManager.VoiceResult.VOICE_EXTENSION_INVALID;
        long accountId = AccountUtils.getActiveAccountId(context);
        String fromNumber = ContactDao.getInstance().getPrimaryPhoneNumber(accountId, false);
        // The caller number is read before the type check and used only on the standard contact
        // path.
        if (conversation.getType() == ConversationType.OneToOne.ordinal()) {
            if (Boolean.TRUE.equals(conversation.isSecure)) {
                Contact2 contact = ContactDao.getInstance().getContactByMemberId(conversation.getMemberId());
                if (contact != null) {
                    // Passing null lets callSecureContact choose the member's primary phone, or
                    // the GUID when there is none.
                    return callSecureContact(accountId, contact, null);
                }
                LogHelper.logWarning(TAG, null,
                        "Failed to place call to Secure Member. Member is not found in Contacts by ID, or member is removed.");
                return result;
            }
            // A standard contact id of -1 means neither party kind is set, which ends in the toast
            // below.
            if (conversation.getStandardContactId().longValue() != -1L) {
                Contact2 contact = ContactDao.getInstance().getStandardContact(conversation.getStandardContactId());
                if (contact != null) {
                    return callToStandardContact(accountId, contact.standardId, contact.phoneNumber, fromNumber);
                }
                LogHelper.logWarning(TAG, null,
                        "Failed to place call to Standard Contact. Standard Contact is not found in Contacts by ID.");
                return result;
            }
            // A one-to-one conversation with neither a secure member nor a standard contact shows
            // a toast and returns VOICE_EXTENSION_INVALID.
            Toast.makeText(context, R.string.cantCallToConversationSubject, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Starts a conference call for a conversation; the license check comes first, then optional
     * checks that the conversation is still active.
     */
    public static VoiceManager.VoiceResult startConferenceCall(long accountId, @Nullable Long ownerId, long conversationId,
            boolean skipChecks) {
        if (!LicenseCache.INSTANCE.hasActiveLicense(accountId, CallFeature.CallFeatureType.SL2ConferenceCall)) {
            return VoiceManager.VoiceResult.VOICE_CONFERENCE_RESTRICTED;
        }
        VoiceManager.VoiceResult result = VoiceManager.VoiceResult.VOICE_EXTENSION_INVALID;
        LogHelper.logDebug(TAG, null, "GroupCalls: conversation ID=" + conversationId);
        // skipChecks bypasses the left and deleted checks, so the call proceeds even for an
        // inactive conversation.
        if (!skipChecks) {
            if (ConversationService.getInstance().isLeft(accountId, conversationId)) {
                return VoiceManager.VoiceResult.VOICE_CONFERENCE_CONVERSATION_INACTIVE;
            }
            if (ConversationService.getInstance().isDeleted(conversationId, accountId)) {
                return VoiceManager.VoiceResult.VOICE_CONFERENCE_CONVERSATION_INACTIVE;
            }
        }
        ContactDao contactDao = ContactDao.getInstance();
        String fromNumber = contactDao.getPrimaryPhoneNumber(accountId, false);
        // Without an owner id the conversation service supplies it; a null result still makes the
        // caller a guest.
        if (ownerId == null) {
            ownerId = ConversationService.getInstance().getOwnerId(conversationId);
        }
        Boolean secure = ConversationService.getInstance().isSecureConversation(accountId, conversationId);
        CallEventHandler handler = new CallEventHandler();
        CallEventHandler.CallUserData userData = handler.new CallUserData();
        // The target is the conversation id prefixed with "C", the same prefix processIncomingCall
        // strips from incoming conference numbers.
        userData.phoneNumber = StringConcat.of("C", conversationId);
        userData.simCalling = false;
        userData.isSecure = secure != null && secure.booleanValue();
        userData.conferenceId = conversationId;
        userData.isConference = true;
        // calls to a conversation someone else owns
        if (ownerId == null || ownerId.longValue() != accountId) {
            userData.isGuest = true;
        }
        return callWithExtension(accountId, fromNumber, StringConcat.of("C", conversationId), userData);
    }

    /**
     * Calls a secure member by the given phone number, else the member's primary phone, else its
     * GUID.
     */
    public static VoiceManager.VoiceResult callToSecureMember(long accountId, long memberId, @NonNull String globalUid,
            @Nullable String phoneNumber) {
        CallEventHandler handler = new CallEventHandler();
        CallEventHandler.CallUserData userData = handler.new CallUserData();
        userData.placeCallMethod = "callToSecureContact";
        String memberPhone = ContactDao.getInstance().getPrimaryPhoneNumber(memberId, false);
        if (phoneNumber == null) {
            if (memberPhone != null) {
                userData.phoneNumber = memberPhone;
                userData.isGuid = false;
            } else {
                userData.phoneNumber = globalUid;
                userData.isGuid = true;
            }
        } else {
            userData.phoneNumber = phoneNumber;
            userData.isGuid = false;
        }
        userData.isSecure = true;
        userData.memberId = memberId;
        // A null caller number makes callWithExtension use the account's primary phone.
        return callWithExtension(accountId, null, userData.phoneNumber, userData);
    }

    /**
     * Calls a secure contact from the account's primary phone, defaulting the target to the
     * contact's primary phone when number is null.
     */
    public static VoiceManager.VoiceResult callSecureContact(long accountId, Contact2 contact, @Nullable String number) {
        String fromNumber = ContactDao.getInstance().getPrimaryPhoneNumber(accountId, false);
        return callToSecureContact(accountId, contact,
                number == null ? ContactDao.getInstance().getPrimaryPhoneNumber(contact.getMemberId(), false) : number,
                fromNumber);
    }

    /**
     * Calls a secure contact at number, or by its GUID when number is null, marking the call
     * secure with the contact's member id.
     */
    public static VoiceManager.VoiceResult callToSecureContact(long accountId, Contact2 contact, @Nullable String number,
            String fromNumber) {
        CallEventHandler handler = new CallEventHandler();
        CallEventHandler.CallUserData userData = handler.new CallUserData();
        userData.placeCallMethod = "callToSecureContact";
        // The GUID replaces the number and is also passed on as the dial target, so isGuid must be
        // true here.
        if (number == null) {
            number = contact.getGlobalId();
            userData.phoneNumber = number;
            userData.isGuid = true;
        } else {
            userData.phoneNumber = number;
            userData.isGuid = false;
        }
        userData.isSecure = true;
        userData.memberId = contact.getMemberId();
        return callWithExtension(accountId, fromNumber, number, userData);
    }

    /** Opens the device's own messaging app addressed to the number, e.g. for a short code. */
    public static void openNativeMessaging(@Nullable String number, long accountId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number != null ? number : "")));
        // The new-task flag is needed because the intent is started from the application context,
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            CTAppExtension.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.warnCategorized(TAG, null, "openNativeMessaging: no messaging app for account " + accountId);
        }
    }

    /**
     * Calls a standard contact from the account's primary phone.
     */
    public static VoiceManager.VoiceResult callStandardContact(long accountId, long standardId, String number) {
        return callToStandardContact(accountId, standardId, number,
                ContactDao.getInstance().getPrimaryPhoneNumber(accountId, false));
    }

    /**
     * Calls a standard contact by its parsed dial number, keeping the E.164 form and any extension
     * in the user data.
     */
    public static VoiceManager.VoiceResult callToStandardContact(long accountId, long standardId, @NonNull String number,
            @Nullable String fromNumber) {
        ParsedPhone parsed = PhoneParser.parseForAccount(number, accountId);
        // A parse failure is logged but does not stop the call; the raw number is used for both
        // dialing and the stored phone.
        if (parsed == null) {
            LogHelper.logWarning(TAG, null, "Error parsing phone number");
        }
        CallEventHandler.CallUserData userData = new CallEventHandler().new CallUserData();
        String dialNumber = parsed != null ? parsed.getDialNumber() : number;
        userData.placeCallMethod = "callToStandardContact(long,long,String,String)";
        userData.phoneNumber = parsed != null ? parsed.e164 : number;
        userData.simCalling = false;
        userData.isGuid = false;
        userData.standardContactId = standardId;
        // The extension is set only when parsing succeeded and found one, so later tone sending
        // has something to send.
        if (parsed != null && !parsed.extension.isEmpty()) {
            userData.exten = parsed.extension;
        }
        return placeCall(accountId, dialNumber, fromNumber, userData);
    }

    /**
     * Calls a standard contact from the account's primary phone through callToStandardContactBean.
     */
    @Deprecated
    public static VoiceManager.VoiceResult callStandardContactBean(long accountId, Contact2 contact) {
        return callToStandardContactBean(accountId, contact, ContactDao.getInstance().getPrimaryPhoneNumber(accountId, false));
    }

    @Deprecated
    public static VoiceManager.VoiceResult callToStandardContactBean(long accountId, Contact2 contact, String fromNumber) {
        CallEventHandler handler = new CallEventHandler();
        CallEventHandler.CallUserData userData = handler.new CallUserData();
        userData.placeCallMethod = "callToStandardContact(long,ContactBean,String)";
        // The contact's phone is normalized and made international for the account's region, then
        // dialed without its plus.
        userData.phoneNumber = toInternationalIfPossible(PhoneUtils.normalize(contact.getPhoneNumber()),
                SecureDataStore.getInstance().getCountryCode(accountId));
        String dialNumber = stripPlus(userData.phoneNumber);
        userData.simCalling = false;
        userData.isGuid = false;
        userData.standardContactId = contact.getStandardId();
        return callWithExtension(accountId, fromNumber, dialNumber, userData);
    }

    /**
     * Result of a number conversion: number is the output, original the input, and kind,
     * countryCode and nationalNumber are filled only by a valid
     * prependCountryCodeForNationalPhoneIfNeeded.
     */
    public static class NumberFormatResult {
        public static final int KIND_INTERNATIONAL = 1;
        public static final int KIND_NATIONAL = 2;
        public String number;
        public int kind = 0;
        public boolean isValid = false;
        public int countryCode = 0;
        public String nationalNumber = null;
        public String original = "";

        /**
         * Builds the prefix from countryCode, e.g. 44 gives "+44"; countryCode stays 0 until a
         * valid parse sets it.
         */
        public String getCountryCodePrefix() {
            return "+" + countryCode;
        }
    }
}
