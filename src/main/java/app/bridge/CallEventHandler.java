/*
 * Turns call lifecycle callbacks from the SIP layer (incoming, outgoing, connecting, connected,
 * rerouted, transferred, remote-updated, declined, disconnected) into call notifications, activity
 * launches, event-bus posts and contact lookups. Each call carries a CallUserData object whose
 * member id is filled from the local ContactDao or, when that fails, from an asynchronous member
 * search: requestMemberLookup tags the request with type 2, 3 or 4, and handleUiEvent uses that
 * type to pick the follow-up. Three broadcast receivers live in nullable fields shared by the
 * callbacks, and each register method unregisters first, so one handler instance holds at most one
 * of each. On outgoing calls the handler may switch to a SIM number; that path skips the normal
 * call UI, and onCallConnecting hangs up the SIP leg. After a disconnect, OpenCallTask runs 700 ms
 * later to bring a remaining call to the front.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;

import com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers.PhoneStateChangedReceiver;
import com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers.ScreenStateBroadcastReceiver;
import com.dravenex.secureline.shim.android.broadcastreceivers.VolumeBroadcastReceiver;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.audio.ErrorReporter;
import app.audio.NetworkQualityMonitor;
import app.audio.VoiceUtils;
import app.build.AppConfig;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.client.VoiceManager;
import app.codec.SipAccount2;
import app.codec.SipCall;
import app.codec.VoiceCall;
import app.conversation.Conversation2;
import app.conversation.delete.GlobalEventBus;
import app.conversation2.ConversationSettingsCache;
import app.data2.CallsRepository;
import app.data2.ConversationService;
import app.data2.ContactDao;
import app.data2.SecureDataStore;
import directory.MemberStatus;
import app.drafts.MembersResponse;
import app.drafts.Member;
import app.events.AbstractEventAdapter;
import app.image.BadgeCounter;
import app.image.CallHelper;
import app.image.IncomingCallCallerLookupResult;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.LogCategory;
import app.navigation.IntentFactory;
import app.notification2.CallNotificationState;
import app.notification2.ConversationInfo;
import app.notification2.NotificationDispatcher;
import app.notification2.NotificationHelper;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.request.AddContactsRequest;
import app.request.BaseRequest;
import app.async.ThreadManager;
import app.wiring.SimCallingUseCase;
import app.contact3.PhoneNumberType;
import ellelia.MbnRelatedNumber;
import app.service.ContactManager;
import app.service.MemberTaskService;
import app.phone.PhoneNumberStringExtKt;
import app.request.ContactSearchRequest;
import voice.ExceptionLogger;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Overrides only the adapter callbacks it needs. The receiver fields are instance state, so the
 * callbacks that register and unregister them must run on the same instance to pair up.
 */
public class CallEventHandler extends AbstractEventAdapter {

    /**
     * Every log line here uses this value. getTag exposes it to the anonymous Runnable and the
     * static nested OpenCallTask.
     */
    public static final String TAG = "g2";
    /**
     * Set by registerScreenReceiver when the incoming notification is shown. It is cleared on
     * connect, decline and disconnect. Null means nothing is currently registered.
     */
    @Nullable
    public ScreenStateBroadcastReceiver screenStateReceiver;
    /**
     * Registered through registerReceivers on incoming and outgoing calls and through
     * checkContactState. It is removed by unregisterAllReceivers on decline and disconnect.
     */
    @Nullable
    public VolumeBroadcastReceiver volumeReceiver;
    /**
     * Same lifecycle as volumeReceiver. Both are always registered and unregistered together.
     */
    @Nullable
    public PhoneStateChangedReceiver phoneStateReceiver;

    /**
     * The caller lookup decides one of three paths. An unknown GUID on a normal call starts a
     * member search and shows nothing yet. An unknown GUID on a conference call notifies at once
     * and then fetches conversation details. A known caller is notified, with an extra
     * standard-number lookup if the number is unknown.
     */
    @Override
    public void onCallIncoming(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallIncoming");

        // checkContactState below calls registerReceivers again. Because each register method
        // unregisters first, the second call replaces these receivers rather than stacking a
        // second copy.
        registerReceivers();

        new CallEventHandler();
        final VoiceManager voiceManager = ComponentRegistry.getInstance().getWorkQueue();

        // The alert tones play only while the voice engine reports not started.
        if (!voiceManager.isEngineStarted()) playGsmAlert();

        call.isCNumberCall();

        // Returns the flags unknownGuid and unknownPhoneNumber, which choose the branch below.
        IncomingCallCallerLookupResult info = checkContactState(call);
        // unmuteOnIncoming acts only when this is the single call and not a C-number call. Running
        // it on the main thread keeps it in order with other main-thread work on the voice
        // manager.
        VoiceUtils.postOnMainThread(() -> unmuteOnIncoming(call, voiceManager));

        if (info.unknownGuid) {
            if (!call.isCNumberCall()) {
                LogHelper.infoCategorized(TAG, LogCategory.Voice, "onCallIncoming: Contact GUID is Unknown");

                // Request type 2. When the search returns, handleUiEvent finds this call by number
                // and passes it to onUnknownMemberForIncomingCall. That method either shows the
                // notification or hangs up, which is why nothing is shown here.
                requestMemberLookup(call.getNumber(), call.peerId, 2);
                return;
            } else {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallIncoming: Conference Call extension = " + call.getNumber());

                LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallIncoming: Conference Call. Conversation ID is unknown for local DB. Calling GetDetails API");

                // Only the int id is captured for the callback. onConferenceDetailsReceived looks
                // the call up again among the ongoing calls, so a call that has ended in the
                // meantime is skipped.
                final int callId = call.callId;
                // The notification goes out before the details arrive. buildCallNotification falls
                // back to the generic conference string when no conversation name is known yet.
                notifyUser2(call);

                // The user data is cast and read without a null check; a conference call is
                // expected to carry its conferenceId.
                SyncManager.getInstance().fetchUnknownConversation(call.peerId, ((CallUserData) call.getUserData()).conferenceId,
                        (result, conv) -> onConferenceDetailsReceived(callId, result, conv));
                return;
            }
        }
        // For a known caller the notification is not delayed. The standard-number lookup below
        // runs asynchronously and does not affect what is shown now.
        notifyUser2(call);
        if (info.unknownPhoneNumber) {
            LogHelper.infoCategorized(TAG, LogCategory.Voice, "onCallIncoming: Phone Number is Unknown");
            CallHelper.lookupForStandardPhoneNumberAsync(call.getNumber(), call.peerId);
        }
    }

    /**
     * Finds the call whose id matches. The incoming notification is rebuilt, now able to pick up
     * the fetched conversation name, only while that call's state is still 2. If no ongoing call
     * matches, or the state has changed, nothing is shown.
     */
    public final void onConferenceDetailsReceived(int callId, SyncResult result, Conversation2 conv) {
        LogHelper.debugCategorized(TAG, null, "onCallIncoming: getConvDetailsTriggeredByConferenceInvite received conv details");
        for (VoiceCall currentCall : VoiceCall.getOngoingCalls()) {
            if (currentCall.callId != callId) continue;
            // state 2: incoming call
            if (currentCall.state == 2) {
                notifyUserByNotification2(currentCall);
                return;
            } else {
                LogHelper.debugCategorized(TAG, null, "onCallIncoming: getConvDetailsTriggeredByConferenceInvite: " +
                        "call state is not incoming. Do not update notification.");
            }
            break;
        }
    }

    /**
     * Below Android Q (API 29) the incoming-call activity is launched directly with id -1. On Q
     * and later only the notification is posted. Both paths then post
     * EVENT_INCOMING_CALL_INITIATED and register the screen-off receiver.
     */
    public final void notifyUser2(VoiceCall call) {
        LogHelper.debugCategorized(TAG, null, "onCallIncoming: notifyUser(call) is preformed");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LogHelper.debugCategorized(TAG, null, "onCallIncoming: notifyUser(call): start activity");
            final Intent callIntent = IntentFactory.newIncomingCallWithIdIntent(CTAppExtension.getAppContext(), -1);
            CTAppExtension.instance.startActivity(callIntent);
        }
        notifyUserByNotification2(call);
        GlobalEventBus.getInstance().notifyListeners("EVENT_INCOMING_CALL_INITIATED", null);
        LogHelper.debugCategorized(TAG, null, "onCallIncoming: notifyUser(call): registering screen state receiver");
        registerScreenReceiver();
    }

    @Override
    public void onCallDisconnected(SipCall call) {
        // Receivers are removed before the provisioning early return below, so they are released
        // on every disconnect.
        unregisterAllReceivers();
        unregisterScreenReceiver();
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallDisconnected");

        // Captured as a long for OpenCallTask, which compares it against the remaining calls' int
        // ids.
        long prevCallId = call.callId;

        // A null userData skips both the provisioning return and the notification cleanup block
        // further down.
        CallUserData userData = (CallUserData) call.getUserData();
        if (userData != null && userData.simProvisioning) {
            return;
        }

        if (!call.isEnded() && call.conference) {  //If call is incoming and is not received either error or accepted.
            BadgeCounter.setBadgeEnabled(true);
            GlobalEventBus.getInstance().notifyListeners("EVENT_MISSED_CALLS_COUNT_UPDATED", null);
        }

        // The local EventBus post carries this handler as sender and the call; the global bus post
        // carries the call alone.
        AppConfig.logTimestampToExtension();
        EventBus.post("EVENT_CALL_DISCONNECTED", this, call);
        GlobalEventBus.getInstance().notifyListeners("EVENT_CALL_DISCONNECTED", call);

        // SIM and provisioning calls never received the calling notification in onCallOutgoing. So
        // only other calls with user data get their notification dismissed and the follow-up
        // OpenCallTask scheduled.
        if (userData != null && !userData.simCalling && !userData.simProvisioning) {
            cancelNotification(call.callId);
            scheduleCallCleanup(prevCallId);
        }

        // Posting null clears the network score for the ended call.
        NetworkQualityMonitor.postNetworkScore(null);

        // The main-thread check on the voice manager runs only after the last call in ALL_CALLS is
        // gone.
        if (VoiceCall.ALL_CALLS.size() == 0) {
            VoiceUtils.postOnMainThread(CallEventHandler::unmuteOnDisconnect);
        }
    }

    /**
     * Declining removes all four receivers. However, checkContactState then calls
     * registerReceivers, so the volume and phone-state receivers end up registered again while the
     * screen receiver stays off. The lookup result is not used here.
     */
    @Override
    public void onCallDeclined(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallDeclined");

        unregisterAllReceivers();
        unregisterScreenReceiver();

        checkContactState(call);
    }

    public final void cancelNotification(int callId) {
        final Context context = CTAppExtension.getAppContext();
        NotificationDispatcher.getInstance().dismissNotification(context, callId);
    }

    /**
     * The 700 ms delay gives the call list time to settle after the disconnect. OpenCallTask uses
     * prevCallId to avoid selecting the call that just ended.
     */
    public final void scheduleCallCleanup(long prevCallId) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "prev Call ID: " + prevCallId);
        VoiceUtils.postOnMainThreadDelayed(new OpenCallTask(prevCallId), 700L);
    }

    /**
     * For a call that onCallOutgoing marked simCalling, the state is set to 8 and the SIP call is
     * hung up as soon as it starts connecting. For a secure call with both a known member and a
     * peer, call activity is tracked with false as the last argument.
     */
    @Override
    public void onCallConnecting(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallConnecting");

        CallUserData userData = (CallUserData) call.getUserData();
        if (userData == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "onCallConnecting: User Data is Null");
        }

        if (userData != null && userData.simCalling) {
            // SIM Calling
            final VoiceManager voiceManager = ComponentRegistry.getInstance().getWorkQueue();
            call.state = 8;
            voiceManager.hangUpAsync(call);
        } else if (userData != null && userData.isSecure && userData.memberId != -1L && call.peerId != -1L) {
            CallHelper.trackCallActivity(call.peerId, userData.memberId, false);
        }
    }

    @Override
    public void onCallConnected(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallConnected");

        // The screen receiver is only kept while the incoming notification is up, so it is dropped
        // once the call connects.
        unregisterScreenReceiver();

        CallUserData userData = (CallUserData) call.getUserData();
        // Provisioning calls get no in-progress notification and no EVENT_CALL_UPDATED.
        if (userData != null && userData.simProvisioning) {
            return;
        }

        ArrayList<CallNotificationState> entries = new ArrayList<>();

        // C-number calls get only the End action, which keeps notificationId 2 rather than moving
        // to 1.
        if (!call.isCNumberCall()) {
            entries.add(buildHoldAction(call.callId, call.isOnHold(), 1));
        }
        entries.add(buildEndCallAction(call.callId, 2));

        ConversationInfo callConv = buildCallNotification(call, false);
        callConv.entries = entries;
        showInProgressNotification(callConv);

        EventBus.post("EVENT_CALL_UPDATED", this, call.callId);
    }

    /**
     * Resolves the contact and the number to use, then checks whether the caller's MBN allows SIM
     * calling. If a SIM number is found, the call is handed to the SIP account and the method
     * returns early. Otherwise the call activity and the calling notification are shown.
     */
    @Override
    public void onCallOutgoing(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallOutgoing(" + call.callId + ")");

        registerReceivers();

        // CallUserData is a non-static inner class, so creating one needs an enclosing instance.
        // This object is used only for that.
        final CallEventHandler eventHandler = new CallEventHandler();
        String callNumber = call.getNumber();
        // The account id used for the MBN lookups below comes from PrefsStore.getSyncStateTime.
        final long accountId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());

        CallUserData userData = (CallUserData) call.getUserData();
        if (userData == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "onCallOutgoing: userData is null");
            userData = eventHandler.new CallUserData();
        } else {
            LogHelper.debugFormatted(TAG, LogCategory.Voice, "onCallOutgoing: userDataInitial\n" + userData.toString());
        }

        String phoneNumberToPlaceIntoDb = null;

        // A known memberId takes precedence. Otherwise the contact is searched by the dialed
        // number. A found contact's memberId overwrites the user data's.
        Contact2 contact = userData.memberId != -1L ?
                ContactDao.getInstance().getContactByMemberId(userData.memberId) : ContactDao.getInstance().findByPhoneNumber(callNumber);

        if (contact != null) {
            userData.memberId = contact.getMemberId();
        } else {
            phoneNumberToPlaceIntoDb = call.getNumber();
        }

        // A non-GUID phone number in the user data wins over the dialed number. Even when a
        // contact was found (leaving the value null), a phoneNumber with isGuid false still
        // becomes the value checked below.
        if (!userData.isGuid && userData.phoneNumber != null) {
            phoneNumberToPlaceIntoDb = userData.phoneNumber;
        }

        LogHelper.infoFormatted(TAG, LogCategory.Voice, "onCallOutgoing: phoneNumberToPlaceIntoDb:" + phoneNumberToPlaceIntoDb);

        // Reserved service numbers and provisioning calls skip the SIM-calling check entirely.
        if (!CallHelper.isReservedServiceNumber(phoneNumberToPlaceIntoDb) && !userData.simProvisioning) {
            // The call alias is tried first as the outgoing MBN. The account's primary number is
            // the fallback when the alias is null or empty.
            String fromMBN = call.getAlias();

            if (fromMBN == null || fromMBN.isEmpty()) {
                fromMBN = ContactDao.getInstance().getPrimaryPhoneNumber(accountId, false);
            }

            if (fromMBN != null && !fromMBN.isEmpty()) {
                SimCallingUseCase sdk = new SimCallingUseCase(CTAppExtension.instance, SecureDataStore.getInstance(), ContactDao.getInstance(), ConversationSettingsCache.getInstance());
                final ContactNumber numberObject = ContactDao.getInstance().getMbnContactNumber(accountId, fromMBN);
                // Check if SIM Call Enabled for this MBN based on all conditions for policy
                if (numberObject != null && sdk.isSimCallingAllowed(numberObject) == Boolean.TRUE) {

                    // The SIM number bound to the MBN's tag is tried first. The related-number
                    // list below is consulted only when that bound number is absent.
                    MbnRelatedNumber boundRelatedNumber = SecureDataStore.getInstance().loadTag(numberObject.mbnId);
                    String simNumber = boundRelatedNumber != null ? boundRelatedNumber.getPhoneNumber() : null;

                    if (simNumber == null) {
                        LogHelper.debugCategorized(TAG, null, "onCallOutgoing: Bound sim number is not found for MBN. Happens when 'Enable SIM Management' policy is OFF (actual="
                                + ConversationSettingsCache.getInstance().isSimManagementEnabled(accountId) + "). Find Sim Number in MBN Related Numbers list to use.");

                        // Only related numbers whose type is SIMNumber are kept. Among them the
                        // first preferred one (validated, not deleted, routeType true) is chosen,
                        // else the first in the list. For example, with [A unvalidated, B
                        // validated, not deleted, routeType true], B is chosen; if B were deleted,
                        // A would be.
                        List<MbnRelatedNumber> resultList = SecureDataStore.getInstance().loadLinks(numberObject.mbnId).stream()
                                .filter(CallEventHandler::isSimNumber).collect(Collectors.toList());
                        if (!resultList.isEmpty()) {
                            // Take MBN related number which is preferred at this moment:
                            MbnRelatedNumber mbnRelatedNumber = resultList.stream().filter(CallEventHandler::isPreferredNumber)
                                    .findFirst().orElse(resultList.get(0));
                            if (mbnRelatedNumber != null) {
                                LogHelper.debugCategorized(TAG, null, "onCallOutgoing: found mbnRelated number.preferred=" + mbnRelatedNumber.getRouteType());

                                simNumber = mbnRelatedNumber.getPhoneNumber();
                            } else {
                                LogHelper.debugCategorized(TAG, null, "onCallOutgoing: must not happen[1]");
                            }
                        } else {
                            LogHelper.debugCategorized(TAG, null, "onCallOutgoing: There are no SIM numbers found for this MBN");
                        }
                    } else {
                        LogHelper.debugCategorized(TAG, null, "onCallOutgoing: SIM Number is used from Bound Number MBN field");
                    }
                    // Check if SIM Number is set
                    if (simNumber != null && !simNumber.isEmpty()) {
                        LogHelper.infoCategorized(TAG, LogCategory.Voice, "onCallOutgoing: SIM Call Enabled");
                        // This flag makes onCallConnecting hang up the SIP leg. It also makes
                        // onCallDisconnected skip notification cleanup.
                        userData.simCalling = true;
                        final String simNumberToSend = simNumber;
                        final CallUserData simUserData = userData;
                        // The SIP account is found by the call's peerId and configured on the main
                        // thread in this order: SIM number, extension if set, onSimFailed, then
                        // setVerifying(true).
                        VoiceUtils.postOnMainThread(() -> {
                            LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallOutgoing: Sending SIM Profile via SIP Message");
                            SipAccount2 sipAccount = SipAccount2.findByMemberId(call.peerId);
                            sipAccount.setSimNumber(simNumberToSend);

                            if (simUserData.exten != null) {
                                sipAccount.setExtension(simUserData.exten);
                            }
                            sipAccount.onSimFailed();
                            sipAccount.setVerifying(true);

                            // On the SIM path the user data is attached here, inside the posted
                            // task, because the return below skips the setUserData call further
                            // down.
                            call.setUserData(simUserData);

                            GlobalEventBus.getInstance().notifyListeners("EVENT_OUTGOING_SIM_CALL_INITIATED", null);
                        });
                        // Returning here skips the unmute check, the call activity and the calling
                        // notification for SIM calls.
                        return;
                    }
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallOutgoing: SIM is null");
                } else {
                    LogHelper.infoFormatted(TAG, LogCategory.Voice, "onCallOutgoing: SIM Call Not Enabled MBN = " + fromMBN);
                    if (numberObject != null) {
                        LogHelper.debugFormatted(TAG, LogCategory.Voice, "RoutType = " + numberObject.routeType + ", SIM = ?");
                    } else {
                        LogHelper.debugCategorized(TAG, LogCategory.Voice, "RoutType = (mbnMetadataBean is NULL), SIM = (mbnMetadataBean is NULL)");
                    }
                }
            } else {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallOutgoing: fromMBN is null");
            }
        } else {
            LogHelper.debugCategorized(TAG, null, "onCallOutgoing: SIM Call Check is false: isGUID = " + userData.isGuid + ", simProvisioning = " + userData.simProvisioning + ", PhoneNumber = " + call.getNumber());
        }

        LogHelper.debugFormatted(TAG, LogCategory.Voice, "onCallOutgoing: userDataAfterTransformations\n" + userData.toString());

        VoiceUtils.postOnMainThread(() -> unmuteOnOutgoing(call));

        // Attaches the user data, which may have been created above, so later callbacks such as
        // onCallConnecting and onCallDisconnected can read it.
        call.setUserData(userData);

        // Only normal calls open the call screen with id -1 and show the calling notification.
        // That notification has a disabled Hide action in slot 1 and End in slot 2.
        if (!userData.simCalling && !userData.simProvisioning) {
            final Intent callIntent = IntentFactory.newCallIdIntent(CTAppExtension.instance, -1);
            CTAppExtension.instance.startActivity(callIntent);
            ArrayList<CallNotificationState> entries = new ArrayList<>();
            entries.add(buildHideAction(call.callId, 1));
            entries.add(buildEndCallAction(call.callId, 2));

            ConversationInfo callConv = buildCallNotification(call, false);
            callConv.entries = entries;
            showCallingNotification(callConv);

            GlobalEventBus.getInstance().notifyListeners("EVENT_OUTGOING_CALL_INITIATED", null);
        } else {
            LogHelper.debugCategorized(TAG, null, "onCallOutgoing: SIM Call Enabled: simProvisioning = " + userData.simProvisioning + ", simCalling = " + userData.simCalling);
        }
    }

    /**
     * Filter used on the MBN related-number list to keep only SIM-type numbers.
     */
    public static boolean isSimNumber(MbnRelatedNumber number) {
        return number.getNumberType() == PhoneNumberType.SIMNumber;
    }

    /**
     * All three conditions must hold. A validated number that is deleted, or one whose routeType
     * is false, is not preferred.
     */
    public static boolean isPreferredNumber(MbnRelatedNumber number) {
        return number.isValidated() && !number.isDeleted() && number.getRouteType();
    }

    /**
     * Runs only when the external id is a String. Otherwise it returns before any event or
     * notification. A blank id, an unknown contact or a non-positive memberId starts a type-3
     * lookup; a known contact sets the memberId directly. The in-progress notification is then
     * rebuilt and the call note updated.
     */
    @Override
    public void onCallRerouted(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallReroutedCallingMbn");

        String externalId = null;

        if (call.getExternalId() instanceof String)
            externalId = (String) call.getExternalId();

        if (externalId == null)
            return;

        Contact2 contact = ContactDao.getInstance().getContactByPhone(call.peerId, externalId, false);

        if (externalId.isBlank() || contact == null || contact.memberId <= 0) {
            // handleUiEvent later finds the call with findByTag using this same external id
            // string.
            requestMemberLookup(externalId, call.peerId, 3);
        } else {
            CallUserData userData = (CallUserData) call.getUserData();
            if (null != userData) {
                userData.memberId = contact.memberId;
            }
        }

        EventBus.post("EVENT_CALL_REROUTED_CALLING_MBN", this, null);

        ArrayList<CallNotificationState> entries = new ArrayList<>();

        if (!call.isCNumberCall()) {
            entries.add(buildHoldAction(call.callId, call.isOnHold(), 1));
        }
        entries.add(buildEndCallAction(call.callId, 2));

        ConversationInfo callConv = buildCallNotification(call, false);
        callConv.entries = entries;
        showInProgressNotification(callConv);

        CallUserData userData = (CallUserData) call.getUserData();

        // If a lookup was queued above, it finishes asynchronously, so the memberId written here
        // is the value from before the reroute.
        CallsRepository.getInstance().updateCallNote(call.peerId, userData.memberId, call.getNumber());
    }

    /**
     * Acts only while remoteUpdatePending is set. A peer number that, after removeFormatting, is
     * not a valid phone number is treated as an identifier and resolved to a member. A valid phone
     * number just clears the flag. If neither branch applies, the flag stays set and a later
     * update is examined again.
     */
    @Override
    public void onCallRemoteUpdated(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallRemoteUpdated");

        final CallUserData userData = (CallUserData) call.getUserData();
        if (userData != null && userData.remoteUpdatePending) {
            String newExternalId = call.getPeerNumber();
            String integerNumber = PhoneNumberStringExtKt.removeFormatting(newExternalId);
            if (!newExternalId.isBlank() && (integerNumber == null || !StringUtils.isValidPhoneNumber(integerNumber))) {
                Contact2 contact = ContactDao.getInstance().getContactByPhone(call.peerId, newExternalId, false);
                if (contact != null && contact.memberId > 0) {
                    userData.memberId = contact.memberId;
                    // Resetting standardContactId makes buildCallNotification use the member
                    // contact, since it checks memberId first.
                    userData.standardContactId = -1;
                    userData.remoteUpdatePending = false;
                    EventBus.post("EVENT_CALL_REMOTE_UPDATED", this, null);
                } else {
                    // Stored as the external id so the type-4 lookup result can find the call with
                    // findByTag under the same string.
                    call.setExternalId(newExternalId);
                    userData.remoteUpdatePending = false;
                    requestMemberLookup(newExternalId, call.peerId, 4);
                }
            } else if (integerNumber != null && StringUtils.isValidPhoneNumber(integerNumber)) {
                userData.remoteUpdatePending = false;
                EventBus.post("EVENT_CALL_REMOTE_UPDATED", this, null);
            }
        }
    }

    /**
     * Posts EVENT_CALL_UPDATED with no call id, so listeners refresh without a specific call.
     */
    @Override
    public void onReset() {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onBluetoothConnected");
        EventBus.post("EVENT_CALL_UPDATED", this, null);
    }

    /**
     * Same event as onReset, also with a null payload.
     */
    @Override
    public void onFinish() {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onBluetoothDisconnected");
        EventBus.post("EVENT_CALL_UPDATED", this, null);
    }

    /**
     * Uses only the first member returned. It stores that member as a contact, requests a hidden
     * contact add, sets the call's memberId and re-runs the caller check. Only a now-known GUID
     * shows the incoming notification. Every other outcome (null members, empty list, still
     * unknown) hangs the call up.
     */
    public void onUnknownMemberForIncomingCall(@NonNull MembersResponse response, @NonNull VoiceCall call) {
        if (response.getMembers() == null) {
            LogHelper.debugCategorized(TAG, null, "onUnknownMemberDataReceivedForIncomingCall. Members entity is NULL.");
        } else {
            final BaseRequest request = response.getSearchCriteria();
            List<Member> list = response.getMembers().getItems();

            if (!list.isEmpty()) {
                final Member member = list.get(0);

                ContactDao.getInstance().addContactFromDomain(request.memberId, member);

                final AddContactsRequest addContactsRequest = new AddContactsRequest(request.memberId);
                addContactsRequest.memberIds = Arrays.asList(member.getMemberId());
                addContactsRequest.isHiddenFlag = true;
                ContactManager.getInstance().requestAllContacts(addContactsRequest);

                CallUserData userData = (CallUserData) call.getUserData();
                if (null != userData) {
                    userData.memberId = member.getMemberId();
                }

                IncomingCallCallerLookupResult state = checkContactState(call);
                if (!state.unknownGuid) {
                    notifyUser2(call);
                    return;
                }
            }
        }

        LogHelper.infoCategorized(TAG, LogCategory.Voice, "onUnknownMemberDataReceivedForIncomingCall: Unable to find contact.");
        ComponentRegistry.getInstance().getWorkQueue().hangUpAsync(call);
    }

    /**
     * Like onUnknownMemberForIncomingCall but it never notifies or hangs up. A null or empty
     * member list changes nothing. A member for which isTracked is true returns early, before any
     * contact is added or the memberId is set.
     */
    public void setCallMember(@NonNull MembersResponse response, @NonNull VoiceCall call) {
        if (response.getMembers() == null) {
            LogHelper.debugCategorized(TAG, null, "onUnknownMemberDataReceivedForIncomingCall. Members entity is NULL.");
        } else {
            final BaseRequest request = response.getSearchCriteria();
            List<Member> list = response.getMembers().getItems();
            if (!list.isEmpty()) {
                final Member member = list.get(0);
                if (SecureDataStore.getInstance().isTracked(member.getMemberId())) {
                    LogHelper.warnCategorized(TAG, LogCategory.Voice, "Calling to the own MBN");
                    return;
                }
                ContactDao.getInstance().addContactFromDomain(request.memberId, member);

                final AddContactsRequest addContactsRequest = new AddContactsRequest(request.memberId);
                addContactsRequest.memberIds = Arrays.asList(member.getMemberId());
                addContactsRequest.isHiddenFlag = true;

                ContactManager.getInstance().requestAllContacts(addContactsRequest);

                CallUserData userData = (CallUserData) call.getUserData();
                if (null != userData) {
                    userData.memberId = member.getMemberId();
                }
            }
        }
    }

    /**
     * Volume first, then phone state. Each call replaces any receiver this instance already holds.
     */
    public final void registerReceivers() {
        registerVolumeReceiver();
        registerPhoneStateReceiver();
    }

    public final void unregisterAllReceivers() {
        unregisterVolumeReceiver();
        unregisterPhoneStateReceiver();
    }

    /**
     * Unregisters without a try block. Clearing the field afterwards makes repeated calls no-ops.
     */
    public final void unregisterPhoneStateReceiver() {
        if (phoneStateReceiver != null) {
            CTAppExtension.getAppContext().unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    /**
     * Listens only for SCREEN_OFF. RECEIVER_NOT_EXPORTED is passed when
     * FeatureFlags.receiverFlagsSupported is set. If registration throws, the error is logged and
     * the field still holds the new receiver; a later unregister then fails inside its own try
     * block, is logged, and the field is cleared.
     */
    public final void registerScreenReceiver() {
        unregisterScreenReceiver();

        screenStateReceiver = new ScreenStateBroadcastReceiver();

        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        try {
            if(FeatureFlags.receiverFlagsSupported) {
                CTAppExtension.getAppContext().registerReceiver(screenStateReceiver, screenOffFilter,Context.RECEIVER_NOT_EXPORTED);
            } else {
                CTAppExtension.getAppContext().registerReceiver(screenStateReceiver, screenOffFilter);
            }
        } catch (Exception exc) {
            ErrorReporter.logException(exc, new StringBuilder("Error registering screen receiver: "), TAG, null);
        }
    }

    public final void unregisterScreenReceiver() {
        if (screenStateReceiver != null) {
            // The field is cleared even when unregistering throws, so the next register starts
            // clean.
            try {
                CTAppExtension.getAppContext().unregisterReceiver(screenStateReceiver);
            } catch (Exception exc) {
                ErrorReporter.logException(exc, new StringBuilder("Error unregistering screen receiver: "), TAG, null);
            }
            screenStateReceiver = null;
        }
    }

    public final void registerPhoneStateReceiver() {
        unregisterPhoneStateReceiver();

        // The constructor argument 1 is passed as is; its meaning lies in
        // PhoneStateChangedReceiver.
        phoneStateReceiver = new PhoneStateChangedReceiver(1);

        // Listens for the platform phone-state broadcast action.
        IntentFilter appIntentFilter = new IntentFilter("android.intent.action.PHONE_STATE");

        if(FeatureFlags.receiverFlagsSupported) {
            CTAppExtension.getAppContext().registerReceiver(phoneStateReceiver, appIntentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            CTAppExtension.getAppContext().registerReceiver(phoneStateReceiver, appIntentFilter);
        }
    }

    public final void registerVolumeReceiver() {
        unregisterVolumeReceiver();

        // Listens for the volume-changed broadcast action. Flag handling matches the other
        // receivers.
        volumeReceiver = new VolumeBroadcastReceiver();

        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        if(FeatureFlags.receiverFlagsSupported) {
            CTAppExtension.getAppContext().registerReceiver(volumeReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            CTAppExtension.getAppContext().registerReceiver(volumeReceiver, filter);
        }
    }

    public final void unregisterVolumeReceiver() {
        if (volumeReceiver != null) {
            CTAppExtension.getAppContext().unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    /**
     * Acts only when exactly one call exists and it is not a C-number call. For example, a second
     * incoming call during an active one sees countCalls() equal to 2 and does nothing. When the
     * manager reports isPaused, setAutoAnswer(false) is called. Failures are logged, not rethrown.
     */
    public static void unmuteOnIncoming(VoiceCall call, VoiceManager voiceManager) {
        if (VoiceCall.countCalls() == 1 && !call.isCNumberCall()) {
            try {
                if (voiceManager.isPaused()) {
                    LogHelper.debugCategorized(TAG, null, "onCallIncoming: Make unmute, because now is mute=true state.");
                    voiceManager.setAutoAnswer(false);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("onCallIncoming: Make unmute failed:"), TAG, null);
            }
        }
    }

    /**
     * Same rule as unmuteOnIncoming, but it fetches the voice manager itself because it is posted
     * from onCallOutgoing.
     */
    public static void unmuteOnOutgoing(VoiceCall call) {
        if (VoiceCall.countCalls() == 1 && !call.isCNumberCall()) {
            final VoiceManager voiceManager = ComponentRegistry.getInstance().getWorkQueue();
            try {
                if (voiceManager.isPaused()) {
                    LogHelper.debugCategorized(TAG, null, "onCallOutgoing: Make unmute, because now is mute=true state.");
                    voiceManager.setAutoAnswer(false);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("onCallOutgoing: Make unmute failed:"), TAG, null);
            }
        }
    }

    /**
     * Has no call-count check of its own. onCallDisconnected posts it only when ALL_CALLS is
     * empty.
     */
    public static void unmuteOnDisconnect() {
        final VoiceManager voiceManager = ComponentRegistry.getInstance().getWorkQueue();
        try {
            if (voiceManager.isPaused()) {
                LogHelper.debugCategorized(TAG, null, "onCallDisconnected: Make unmute, because last call was ended with mute=true state.");
                voiceManager.setAutoAnswer(false);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("onCallDisconnected: Make unmute failed:"), TAG, null);
        }
    }

    /**
     * Gives static and anonymous code a way to get the tag for their logs.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper. The tone task starts 500 ms
     * later and plays tone 28 three times at 2 s intervals, at about 0.5 s, 2.5 s and 4.5 s after
     * the call. The two sleeps occupy the handler's thread for about 4 s.
     */
    public final void playGsmAlert() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // ring stream, full volume
                    final ToneGenerator toneGenerator = new ToneGenerator(2, 100);

                    toneGenerator.startTone(28);

                    Thread.sleep(2000L);

                    toneGenerator.startTone(28);

                    Thread.sleep(2000L);

                    toneGenerator.startTone(28);
                } catch (InterruptedException iex) {
                    LogHelper.logErrorWithException(CallEventHandler.getTag(), LogCategory.Voice, "notifyUserGSM: Task Exception: ", iex);
                } catch (Exception e) {
                    LogHelper.logErrorWithException(CallEventHandler.getTag(), LogCategory.Voice, "notifyUserGSM: Task Exception: ", e);
                }
            }
        }, 500L);
    }

    /**
     * Early media changes nothing here except the log.
     */
    @Override
    public void onCallEarly(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallEarlyMedia");
    }

    /**
     * Follows the same contact resolution as onCallRerouted, including a type-3 lookup and the
     * same EVENT_CALL_REROUTED_CALLING_MBN event. Unlike that method, it does not update the call
     * note.
     */
    @Override
    public void onCallTransferred(SipCall call) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onCallTransferred");

        String externalId = null;

        if (call.getExternalId() instanceof String)
            externalId = (String) call.getExternalId();

        if (externalId == null)
            return;

        Contact2 contact = ContactDao.getInstance().getContactByPhone(call.peerId, externalId, false);

        if (externalId.isBlank() || contact == null || contact.memberId <= 0) {
            requestMemberLookup(externalId, call.peerId, 3);
        } else {
            CallUserData userData = (CallUserData) call.getUserData();
            if (null != userData) {
                userData.memberId = contact.memberId;
            }
        }

        EventBus.post("EVENT_CALL_REROUTED_CALLING_MBN", this, null);

        final ArrayList<CallNotificationState> entries = new ArrayList<>();

        if (!call.isCNumberCall()) {
            entries.add(buildHoldAction(call.callId, call.isOnHold(), 1));
        }
        entries.add(buildEndCallAction(call.callId, 2));

        ConversationInfo callConv = buildCallNotification(call, false);
        callConv.entries = entries;

        showInProgressNotification(callConv);
    }

    /**
     * Heads-up display takes precedence over the legacy heads-up, and the plain conversation
     * notification is the last fallback. The object is cleared after dispatch, and every caller in
     * this class builds a new ConversationInfo for each notification.
     */
    public final void showIncomingNotification(ConversationInfo callConv) {
        final Context appContext = CTAppExtension.getAppContext();
        if (FeatureFlags.useHeadsUpNotifications) {
            final String status = appContext.getString(R.string.textIncomingCall);
            NotificationHelper.showIncomingCallHeadsUp(appContext, status, callConv);
        } else if (FeatureFlags.useLegacyHeadsUpNotifications){
            final String status = appContext.getString(R.string.textIncomingCall);
            NotificationHelper.showIncomingCallHeadsUpLegacy(appContext, status, callConv);
        } else {
            final String status = appContext.getString(R.string.textIncomingCall);
            NotificationDispatcher.getInstance().showConversation(appContext, status, callConv);
        }

        callConv.clear();
    }

    /**
     * The urgent flag comes from userData.isSecure via buildCallNotification. It chooses between
     * the secure and the standard in-progress text.
     */
    public final void showInProgressNotification(ConversationInfo callConv) {
        final Context appContext = CTAppExtension.getAppContext();

        final boolean isUrgent = callConv.isUrgent();
        final String textCallInProgress = appContext.getString(isUrgent ? R.string.callSecureInProgress : R.string.callStandardInProgress);

        NotificationDispatcher.getInstance().showConversation(appContext, textCallInProgress, callConv);

        callConv.clear();
    }

    /**
     * Used only for outgoing calls, with the calling text as status.
     */
    public final void showCallingNotification(ConversationInfo callConv) {
        final Context appContext = CTAppExtension.getAppContext();

        final String callText = appContext.getString(R.string.calling);

        NotificationDispatcher.getInstance().showConversation(appContext, callText, callConv);

        callConv.clear();
    }

    /**
     * Incoming actions are Answer, Reject and Message in slots 1, 2 and 3. The content intent is
     * built with forIncoming true.
     */
    public final void notifyUserByNotification2(@NonNull final VoiceCall sipCall) {
        LogHelper.debugCategorized(TAG, null, "onCallIncoming: notifyUserByNotification()");

        ArrayList<CallNotificationState> entries = new ArrayList<>();

        entries.add(buildAnswerAction(sipCall.callId, 1));
        entries.add(buildRejectAction(sipCall.callId, 2));
        entries.add(buildMessageAction(sipCall.callId, 3));

        ConversationInfo callConv = buildCallNotification(sipCall, true);
        callConv.entries = entries;

        showIncomingNotification(callConv);
    }

    /**
     * startTime holds an id here, not a time: the member id, the standard contact id or the
     * conference id, and 0 when none is known. The name is resolved from the member contact, then
     * the standard contact, then a number search. With no contact it falls back to the dialed
     * number, or to userData.phoneNumber when the call is not GUID-based. The user data must be
     * non-null.
     */
    public final ConversationInfo buildCallNotification(VoiceCall call, boolean forIncoming) {
        ConversationInfo conv = new ConversationInfo();
        conv.startTime = 0;
        conv.ongoing = call.isCNumberCall();

        CallUserData userData = (CallUserData)call.getUserData();
        Contact2 contact = null;
        String name = null;
        String externalId = call.getNumber();
        if (!call.isCNumberCall()) {
            if (userData.memberId != -1L) {
                contact = ContactDao.getInstance().getContactByMemberId(userData.memberId);
                conv.startTime = userData.memberId;
            } else if (userData.standardContactId != -1L) {
                contact = ContactDao.getInstance().getStandardContact(userData.standardContactId);
                conv.startTime = userData.standardContactId;
            } else {
                contact = ContactDao.getInstance().findByPhoneNumber(externalId);
            }
            if (contact != null) {
                name = contact.getDisplayName();
            } else {
                name = call.getNumber();
                if (!userData.isGuid && (userData.phoneNumber != null)) {
                    name = userData.phoneNumber;
                }
            }
        } else {
            // Conference calls are named after their conversation. The generic conference string
            // is used until the conversation is known locally.
            name = ConversationService.getInstance().getContact(userData.conferenceId);
            if (name == null) {
                name = CTAppExtension.getAppContext().getString(R.string.conference);
            }
            conv.startTime = userData.conferenceId;
        }
        // Converts whole seconds to milliseconds, for example 75 s becomes 75000.
        conv.lastUpdateTime = call.getDurationSeconds() * 1000L;
        conv.name = name;
        // count carries the call id; the content intent below is also keyed by it.
        conv.count = call.callId;

        conv.urgent = userData.isSecure;
        conv.createContentIntent(CTAppExtension.getAppContext(), call.callId, forIncoming);

        return conv;
    }

    /**
     * Has the side effect of registering the volume and phone-state receivers before delegating
     * the caller check to CallHelper.processIncomingCall.
     */
    @NonNull
    public final IncomingCallCallerLookupResult checkContactState(VoiceCall call) {
        registerReceivers();
        return CallHelper.processIncomingCall(call);
    }

    /**
     * In every action builder here the label string resource goes into colorRes and, where set,
     * the color resource into priority. This one wraps the reject-with-message intent and has
     * importance 3.
     */
    public final CallNotificationState buildMessageAction(int callId, int notificationId) {
        final CallNotificationState state = new CallNotificationState();
        state.callId = callId;
        state.notificationId = notificationId;
        state.iconRes = R.drawable.chat_48px;
        state.colorRes = R.string.message;
        state.importance = 3;
        state.wrapIntent(IntentFactory.newRejectCallMessageIntent(CTAppExtension.getAppContext(), callId));
        return state;
    }

    /**
     * Carries the REJECT operation with importance 2, the same as End call.
     */
    public final CallNotificationState buildRejectAction(int callId, int notificationId) {
        final CallNotificationState state = new CallNotificationState();
        state.callId = callId;
        state.iconRes = R.drawable.decline_call_icon_red;
        state.notificationId = notificationId;

        state.priority = R.color.errorColorDark;
        state.colorRes = R.string.reject;
        state.importance = 2;

        state.buildOperationIntent(CTAppExtension.getAppContext(), callId, "REJECT");
        return state;
    }

    /**
     * The icon, label and color flip with the hold state: a held call shows the red icon, the
     * UnHold label and the error color; otherwise the green icon, the Hold label and the green
     * color. The operation string is HOLD in both states.
     */
    public final CallNotificationState buildHoldAction(int callId, boolean isAlreadyHold, int notificationId) {
        final CallNotificationState state = new CallNotificationState();
        state.callId = callId;
        if (isAlreadyHold) {
            state.iconRes = R.drawable.calling_function_pause_icon_red;
        }else{
            state.iconRes = R.drawable.calling_function_pause_icon_green;
        }
        state.notificationId = notificationId;

        if (isAlreadyHold){
            state.colorRes = R.string.textUnHold;
            state.priority = R.color.errorColorDark;
        }else{
            state.colorRes = R.string.textHold;
            state.priority = R.color.mainGreenColor;
        }

        state.buildOperationIntent(CTAppExtension.getAppContext(), callId, "HOLD");
        return state;
    }

    /**
     * Built disabled, with the HIDE operation. It fills slot 1 of the outgoing calling
     * notification.
     */
    public final CallNotificationState buildHideAction(int callId, int notificationId) {
        final CallNotificationState state = new CallNotificationState();
        state.callId = callId;
        state.iconRes = R.drawable.calling_function_pause_icon_green;
        state.enabled = false;
        state.notificationId = notificationId;

        state.colorRes = R.string.hide;
        state.priority = R.color.mainGreenColor;

        state.buildOperationIntent(CTAppExtension.getAppContext(), callId, "HIDE");
        return state;
    }

    /**
     * Importance is set after the intent is built; the value 2 matches the Reject action.
     */
    public final CallNotificationState buildEndCallAction(int callId, int notificationId) {
        final CallNotificationState state = new CallNotificationState();
        state.callId = callId;
        state.iconRes = R.drawable.decline_call_icon_red;
        state.notificationId = notificationId;

        state.priority = R.color.errorColorDark;
        state.colorRes = R.string.endCall;

        state.buildOperationIntent(CTAppExtension.getAppContext(), callId, "END_CALL");
        state.importance = 2;
        return state;
    }

    /**
     * Unlike the direct launch in notifyUser2, which uses -1, this intent carries the real call
     * id. Importance is 1, the lowest value among these actions.
     */
    public final CallNotificationState buildAnswerAction(int callId, int notificationId) {
        final CallNotificationState state = new CallNotificationState();
        state.callId = callId;
        state.iconRes = R.drawable.call_green_icon;
        state.notificationId = notificationId;

        state.priority = R.color.mainGreenColor;
        state.colorRes = R.string.answer;
        state.importance = 1;

        state.wrapIntent(IntentFactory.newIncomingCallWithIdIntent(CTAppExtension.getAppContext(), callId));
        return state;
    }

    /**
     * Matches only when the user data is a CallUserData and the criteria is a String equal to its
     * phoneNumber. A null phoneNumber never matches.
     */
    public static class PhoneNumberMatcher implements VoiceCall.CallMatcher {
        @Override
        public boolean compare(@Nullable Object userData, @Nullable Object criteria) {
            if (userData instanceof CallUserData) {
                if (criteria instanceof String) {
                    return criteria.equals(((CallUserData) userData).phoneNumber);
                }
            }
            return false;
        }
    }

    /**
     * Posted by scheduleCallCleanup after a disconnect to bring the next call forward.
     */
    @MainThread
    public static class OpenCallTask implements Runnable {
        /**
         * Same value as the delay written as a literal in scheduleCallCleanup.
         */
        public static final long DELAY_MS = 700L;

        /**
         * Id of the call that just ended. It is compared with int call ids after widening.
         */
        public long callId;

        public OpenCallTask(long prevCallId) {
            callId = prevCallId;
        }

        /**
         * With exactly one call, that call is made active unless it is the ended call still
         * listed. The call screen opens only if it is connected. With more than one call, and no
         * primary conference, a connected call is activated and shown, else the recent-calls
         * screen opens. Exceptions are logged with their message only.
         */
        @Override
        public void run() {
            try {
                if (VoiceCall.countCalls() == 1) {
                    VoiceCall nextCall = VoiceCall.getOngoingCalls().get(0);
                    if (nextCall == null || nextCall.callId == callId) {
                        LogHelper.debugCategorized(CallEventHandler.getTag(), LogCategory.Voice, "Wrong call to set up with ID" + (nextCall != null ? nextCall.callId : -1));
                        return;
                    }

                    LogHelper.debugCategorized(CallEventHandler.getTag(), LogCategory.Voice, "Call with ID set as current: " + nextCall.callId);

                    nextCall.makeActive();

                    if (nextCall.isConnected()) {
                        openActiveCallScreen();
                    }

                } else if (VoiceCall.ALL_CALLS.size() > 1) {
                    if (!VoiceCall.isPrimaryConference()) {
                        final VoiceCall visibleCall = VoiceCall.findAvailableConnectedCall();
                        if (visibleCall != null) {
                            visibleCall.makeActive();
                            openActiveCallScreen();
                        } else {
                            openConversation();
                        }
                    }
                } else {
                    LogHelper.debugCategorized(CallEventHandler.getTag(), LogCategory.Voice, "There is no calls to open call activity");
                }
            } catch (Exception e) {
                LogHelper.errorCategorized(CallEventHandler.getTag(), LogCategory.Voice, "OnCallDisconnectedRunnable: " + e.getMessage());
            }
        }

        /**
         * The activity start is posted back to the main thread through ThreadManager.
         */
        public final void openActiveCallScreen() {
            ThreadManager.getInstance().postToMain(OpenCallTask::startCallActivity);
        }

        public final void openConversation() {
            ThreadManager.getInstance().postToMain(OpenCallTask::startActiveCallsActivity);
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
         * context rather than an Activity. setFlags replaces any flags the factory set.
         */
        public static void startActiveCallsActivity() {
            final Intent callIntent = IntentFactory.newRecentCallWithMissedIntent(CTAppExtension.getAppContext(), 0L, false);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                CTAppExtension.instance.startActivity(callIntent);
            } catch (Exception e) {
                LogHelper.debugCategorized(CallEventHandler.getTag(), null, "Error starting Active Calls Activity: " + e);
            }
        }

        public static void startCallActivity() {
            try {
                CTAppExtension.getAppContext().startActivity(IntentFactory.newCallIdIntent(CTAppExtension.instance, -1));
            } catch (Exception e) {
                LogHelper.debugCategorized(CallEventHandler.getTag(), null, "Error starting Call Activity: " + e);
            }
        }
    }

    /**
     * Searches for active, non-deleted members by phone number, on page 1 with an empty query.
     * actionType travels in the request and is read back in handleUiEvent. Callers pass the call's
     * peerId as accountMemberId.
     */
    public final void requestMemberLookup(String phoneNumber, long accountMemberId, int actionType) {
        final ContactSearchRequest request = new ContactSearchRequest(accountMemberId);
        request.includeDeleted = false;
        request.query = "";
        request.pageIndex = 1;
        request.status = MemberStatus.Active;
        request.phoneNumber = phoneNumber;
        request.requestType = actionType;
        MemberTaskService.getInstance().queueListMembersAsync(request, (syncResult, response) -> handleUiEvent(request, syncResult, response));
    }

    /**
     * A null response, or one without success, counts as failure. Type 2 finds the call by number
     * and acts only when its conference flag is set; a failed search hangs the call up. Types 3
     * and 4 find the call by tag and call setCallMember. On failure they only log, and the call
     * keeps its old data. Any other type is ignored.
     */
    public final void handleUiEvent(final ContactSearchRequest request, SyncResult result, @Nullable final MembersResponse response) {
        boolean isSuccess = response != null && response.success;

        // Request types: 2 - incoming call from unknown member, 3 - call rerouted to MBN, 4 - remote party updated
        if (request.requestType == 2) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "handleUIEvent: CALL_INCOMING_FROM_UNKNOWN_MEMBER");

            VoiceCall sipCall = VoiceCall.findByNumber(request.phoneNumber);

            if (isSuccess) {
                if (sipCall != null && sipCall.conference) {
                    onUnknownMemberForIncomingCall(response, sipCall);
                } else {
                    LogHelper.debugCategorized(TAG, null, "lookupForMemberByGUID. Failed, because SipCall is not found by GUID as number OR call is not incoming");
                }
            } else {
                final VoiceManager voiceManager = ComponentRegistry.getInstance().getWorkQueue();
                voiceManager.hangUpAsync(sipCall);
                LogHelper.debugCategorized(TAG, null, "Error getting ListMembers for incoming unknown GUID. Response is null or failed.");
            }

        } else if (request.requestType == 3) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "handleUIEvent: CALL_IS_REROUTED_CALLING_MBN");

            VoiceCall sipCall = VoiceCall.findByTag(request.phoneNumber);
            if (isSuccess) {
                if (sipCall != null) {
                    setCallMember(response, sipCall);
                    EventBus.post("EVENT_CALL_REROUTED_CALLING_MBN", this, null);
                } else {
                    LogHelper.debugCategorized(TAG, null, "lookupForMemberByGUID. Failed, because SipCall is not found by GUID as key");
                }
            } else {
                LogHelper.debugCategorized(TAG, null, "Error getting ListMembers for incoming unknown GUID. Response is null or failed.");
            }

        } else if (request.requestType == 4) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "handleUIEvent: CALL_REMOTE_UPDATED");

            VoiceCall sipCall = VoiceCall.findByTag(request.phoneNumber);
            if (isSuccess) {
                if (sipCall != null) {
                    setCallMember(response, sipCall);
                    EventBus.post("EVENT_CALL_REMOTE_UPDATED", this, null);
                } else {
                    LogHelper.debugCategorized(TAG, null, "lookupForMemberByGUID. Failed, because SipCall is not found by GUID as key");
                }
            } else {
                LogHelper.debugCategorized(TAG, null, "Error getting ListMembers for Call Remote Updated GUID. Response is null or failed.");
            }
        }
    }

    /**
     * Call user data holds info about a call.
     */
    public class CallUserData {
        /**
         * Denotes how this call was created.
         */
        public String createMethod = "UNKNOWN";

        /**
         * Denotes how the call was placed.
         */
        public String placeCallMethod = "UNKNOWN";

        /**
         * Stores the ID of conference, if this is a conference call.
         */
        public long conferenceId = -1L;

        /**
         * -1 means unknown. Filled by the outgoing, reroute, transfer, remote-update and
         * unknown-member handlers. buildCallNotification checks it first.
         */
        public long memberId = -1L;

        /**
         * -1 means none. buildCallNotification uses it only when memberId is -1, and
         * onCallRemoteUpdated resets it when a member is found.
         */
        public long standardContactId = -1L;

        /**
         * Used instead of the dialed number for display and for the outgoing number check, but
         * only when isGuid is false. PhoneNumberMatcher compares against it.
         */
        public String phoneNumber = null;

        /**
         * With the default true, phoneNumber is ignored in both onCallOutgoing and
         * buildCallNotification.
         */
        public boolean isGuid = true;

        /**
         * Becomes the notification's urgent flag, which selects the secure in-progress text.
         * Together with memberId it also gates trackCallActivity in onCallConnecting.
         */
        public boolean isSecure = false;

        public boolean isFromContactList = false;

        public boolean isPlusPrefixExists = false;

        /**
         * Set in onCallOutgoing when a SIM number is found. It makes onCallConnecting hang up the
         * SIP call and onCallDisconnected skip notification cleanup.
         */
        public boolean simCalling = false;

        /**
         * Skips the SIM check, the in-progress notification and most disconnect handling.
         */
        public boolean simProvisioning = false;

        /**
         * Contains extension dialed to reach to partner.
         */
        public String exten = null;

        public boolean isRerouted = false;

        public boolean showInitialInviteToConferenceDialog = false;

        /**
         * onCallRemoteUpdated acts only while this is true and clears it once the new peer is
         * resolved or queued for lookup.
         */
        public boolean remoteUpdatePending = false;

        public boolean isCallPending = false;
        /** Set on calls placed to a conversation's conference. */
        public boolean isConference = false;
        /** Set on conference calls to a conversation another member owns. */
        public boolean isGuest = false;

        /**
         * Being an inner class, it can only be created through an enclosing instance, as
         * onCallOutgoing does.
         */
        public CallUserData() {
        }

        /**
         * Multi-line text for the debug logs in onCallOutgoing. It leaves out conferenceId,
         * isRerouted, remoteUpdatePending, isCallPending, isConference and isGuest.
         */
        @Override
        public String toString() {
            return "createMethod = " + createMethod + "\n" +
                    "placeCallMethod = " + placeCallMethod + "\n" +
                    "memberId = " + memberId + "\n" +
                    "standardContactId = " + standardContactId + "\n" +
                    "phoneNumber = " + phoneNumber + "\n" +
                    "exten = " + exten + "\n" +
                    "isGuid = " + isGuid + "\n" +
                    "isSecure = " + isSecure + "\n" +
                    "showInitialInviteToConferenceDialog = " + showInitialInviteToConferenceDialog + "\n" +
                    "isFromContactList = " + isFromContactList + "\n" +
                    "isPlusPrefixExists = " + isPlusPrefixExists + "\n" +
                    "simCalling = " + simCalling + "\n" +
                    "simProvisioning = " + simProvisioning;
        }
    }
}
