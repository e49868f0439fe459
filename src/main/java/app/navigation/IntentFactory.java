/*
 * Builds the Intents, one broadcast PendingIntent and one ActivityOptions that the app uses to
 * open its own screens, system settings pages, the dialer, store pages, the address book and share
 * choosers. Every member is static, and the only shared state is the two public flag fields, which
 * many builders read at the moment they run. Thin wrappers delegate to fuller builders and then
 * add extras or change flags: the scheduled message variants go through
 * buildScheduledMessageIntent, and the conversation variants go through newFullConversationIntent.
 * Extras go either under string keys or through static helpers on the target activity that own
 * their keys. Builders that set no NEW_TASK flag return intents that need an Activity context to
 * start, because the platform requires FLAG_ACTIVITY_NEW_TASK when starting from any other
 * Context.
 */
package app.navigation;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dravenex.secureline.ui.controller.manager.receivers.NotificationBroadcastReceiver;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.CTDashboardActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.CTLogoutActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTIncomingCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTIncomingSimCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTOutgoingCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTRecentCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.camera.CTCamera2Activity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.domain.CTAvailableActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.domain.ChangeOrgUnitActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.file.CTAudioPlayerActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.file.CTExoPlayerActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.file.CTOriginalPictureActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.file.CTSharedFilesListActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.log.HistoryActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.log.LogsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.log.LogsSectionsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTBiometricActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTForgotPasswordActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTGoodLoginActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTGoodPreLoginPermissionsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTValritorInitActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTOnBoardingActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTSamlLoginActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTSamlWebViewActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTShortUla;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTUnsupportedAppVersionActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.LoggedOutActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.login_default.LoginActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTCreateConversationPageForGood;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTMessageInfoActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.ConversationBubbleActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.RejectCallWithMessageActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.add_update_scheduled_msg.AddUpdateScheduledMessageActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_call.NewCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.selection.SelectContactToSendAsAttachmentActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.list_scheduled_msg.ListScheduledMessagesActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation.NewDistroConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group.GroupProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.AboutAndHelpActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.ContactsSettingsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.DeviceSettingsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.PreferencesSettingsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetAboutScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetAccountScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetAttributionsScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetAudioCodecActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetContactUsScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetMyStatusScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetNotificationScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetPrivacyPoliceScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetSelectBackgroundActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetServerScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetThirdPartyNoticeScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetUlaScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.SetVoiceScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.features_overview.FeaturesOverviewActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.license.LicensesListActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates.MessagingTemplatesActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.phone_number.ListTordaTraNumbersActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.reportproblem.ReportProblemActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.ForwardCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.SetBluetoothDevicesActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.VoiceChannelActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.CTChangePrimaryMbnScreen;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.CTSetAutomaticRepliesActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.CTSetPersonalSignatureActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.model.ApiResult;
import app.model2.Contact2;
import app.model2.Conversation;
import app.model3.MetadataType;
import app.model3.LogCategory;
import app.contacts6.ContactListItem;
import app.conversation.ConversationChannel;
import app.drafts.Member;
import app.contacts.history.DeviceContact;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;
import app.intent.PendingIntentFactory;
import app.image.MimeTypes;
import app.contact3.ContactDetail;
import na.ConversationType;
import api.AttachedFile;
import vcard.VcfContact;
import vcard.ContactEntity;
import app.bridge3.MSGraphContact;
import voice.ExceptionLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Never instantiated for state; each method builds a fresh Intent on every call, so callers may
 * change the result freely without affecting later calls.
 */
public class IntentFactory {

    /**
     * Read by many builders at call time rather than copied into them. Because the field is public
     * and not final, assigning a new value changes the flags of every intent built afterwards.
     */
    public static int newTaskFlag = Intent.FLAG_ACTIVITY_NEW_TASK;
    /**
     * Holds FLAG_ACTIVITY_BROUGHT_TO_FRONT, not FLAG_ACTIVITY_CLEAR_TOP, whatever the name
     * suggests. Builders that need clear-top behaviour, such as newCallIdIntent and
     * newDashboardClearIntent, add Intent.FLAG_ACTIVITY_CLEAR_TOP directly. Like newTaskFlag, this
     * field is mutable and is read at build time.
     */
    public static int clearTopFlag = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
    /**
     * Key of a boolean extra set to true on the inner send intents built by
     * newShareFilesChooserIntent and newShareTextChooserIntent, marking those shares as started
     * from inside this app.
     */
    public final static String sharingFromSl2AppExtra = "SHARING_FROM_SL2_APP_EXTRA";

    public static Intent newForwardCallIntent(@NonNull Context context) {
        Intent intent = new Intent(context, ForwardCallActivity.class);
        // setFlags first replaces whatever flags the intent had, and addFlags then ORs in the
        // second value, so the result carries exactly these two. Swapping the two calls would
        // leave only newTaskFlag.
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    /**
     * Puts messageId in the id-to-update slot with the clone flag false. Every other field is
     * null, false or absent, so no message, date, subject or recipients are preset.
     */
    public static Intent newScheduledMessageWithIdIntent(Context context, @Nullable Long messageId) {
        return buildScheduledMessageIntent(context, messageId, false, null, null, false, null, null, null, null);
    }

    /**
     * Fills the same first id slot as newScheduledMessageWithIdIntent, so the conversation id is
     * stored under SCHEDULED_MESSAGE_ID_TO_UPDATE_EXTRA. The clone flag, true here, is the only
     * difference between the two intents.
     */
    public static Intent newScheduledMessageFromConversationIntent(Context context, @Nullable Long conversationId) {
        return buildScheduledMessageIntent(context, conversationId, true, null, null, false, null, null, null, null);
    }

    public static Intent newScheduledMessageUpdateIntent(
            Context context,
            long idToUpdate,
            @Nullable String message,
            boolean isUrgent,
            @Nullable Calendar date) {
        // The id being updated goes into the selected conversation id slot and the id-to-update
        // slot stays null. The message, urgency and date are preset from the arguments.
        var intent = buildScheduledMessageIntent(
                context,
                null,
                false,
                idToUpdate,
                message,
                isUrgent,
                date,
                null,
                null,
                null);
        // The builder set only these two flags, so removing both leaves the intent with no flags
        // at all and it starts in the caller's task. A Context that is not an Activity then cannot
        // start it.
        intent.removeFlags(newTaskFlag);
        intent.removeFlags(clearTopFlag);
        return intent;
    }

    public static Intent newScheduledMessageIntent(
            Context context,
            @Nullable String message,
            boolean isUrgent,
            @Nullable Calendar date,
            @Nullable String conversationSubject,
            @NonNull List<ScheduledMessageRecipient> recipients,
            @NonNull ScheduledMessage.MessageType conversationType) {

        // Passes -1L, not null, as the selected conversation id, so that extra is present with the
        // value -1. The recipients list is non-null here, but an empty list still writes no
        // participants extra.
        return buildScheduledMessageIntent(
                context,
                null,
                false,
                -1L,
                message,
                isUrgent,
                date,
                conversationSubject,
                recipients,
                conversationType);
    }

    /**
     * All four scheduled message builders pass through here, and each parameter maps to one extra.
     * Nullable boxed arguments resolve to the Serializable overload of putExtra, so a null Long or
     * Boolean is stored as a null extra rather than left out.
     */
    public static Intent buildScheduledMessageIntent(
            Context context,
            @Nullable Long scheduledMessageId,
            @Nullable Boolean sendingMessageFromOpenConversation,
            @Nullable Long selectedConversationId,
            @Nullable String message,
            boolean isUrgent,
            @Nullable Calendar date,
            @Nullable String conversationSubject,
            @Nullable List<ScheduledMessageRecipient> recipients,
            @Nullable ScheduledMessage.MessageType conversationType) {

        var intent = new Intent(context, AddUpdateScheduledMessageActivity.class);

        intent.putExtra("SCHEDULED_MESSAGE_ID_TO_UPDATE_EXTRA", scheduledMessageId);
        intent.putExtra("SCHEDULED_MESSAGE_CLONE_REQUESTED_EXTRA", sendingMessageFromOpenConversation);
        intent.putExtra("SELECTED_CONVERSATION_ID_EXTRA", selectedConversationId);

        // Subject, recipients and type are written only when present, so a reader sees their
        // absence as a missing key. The message, urgency and date below are always written, even
        // when null.
        if (conversationSubject != null) {
            intent.putExtra("SELECTED_NEW_CONV_SUBJECT_EXTRA", conversationSubject);
        }

        if (recipients != null && !recipients.isEmpty()) {
            // Copying into an ArrayList gives putExtra a Serializable value whatever List type the
            // caller passed. It also detaches the stored list from any later change to the
            // caller's list.
            intent.putExtra("SELECTED_NEW_CONV_PARTICIPANTS_EXTRA", new ArrayList<>(recipients));
        }

        if (conversationType != null) {
            // Only the ordinal is stored, so reordering the constants of
            // ScheduledMessage.MessageType changes which constant a stored number maps back to;
            // for example, the third constant is written as 2.
            intent.putExtra("SELECTED_NEW_CONV_TYPE_EXTRA", conversationType.ordinal());
        }

        intent.putExtra("SELECTED_MESSAGE_EXTRA", message);
        intent.putExtra("SELECTED_URGENT_STATUS_EXTRA", isUrgent);
        intent.putExtra("SELECTED_DATE_EXTRA", date);

        // Written after all extras; the order does not matter because flags and extras are
        // independent parts of the intent.
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newMessageInfoIntent(
            Context context,
            Conversation message,
            boolean isGroupConversation,
            boolean isSecure,
            boolean isBroadcast,
            @Nullable ConversationChannel conversationChannel) {
        var intent = new Intent(context, CTMessageInfoActivity.class);
        // Only the message id travels, not the Conversation object. getId is called right away, so
        // a null message throws a NullPointerException here.
        intent.putExtra("message_id_extra", message.getId());
        intent.putExtra("group_conversation_extra", isGroupConversation);
        intent.putExtra("CONVERSATION_SECURE_EXTRA", isSecure);
        intent.putExtra("CONVERSATION_BROADCAST_EXTRA", isBroadcast);
        if (conversationChannel != null) {
            // The channel is stored as an ordinal and only when one is given, so a missing key
            // means no channel. A reader must use the same enum order.
            intent.putExtra("CONVERSATION_CHANNEL_EXTRA", conversationChannel.ordinal());
        }

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newUrgentMessagesReminderIntent(Context context) {
        // Asks newMainIntent for tab index 1 with item id 0, then adds a marker extra.
        // newMainIntent has already applied newTaskFlag and clearTopFlag, and putExtra returns the
        // same intent, so the chain returns it directly.
        return IntentFactory.newMainIntent(context, 1, 0L)
                .putExtra("CALLED_FROM_URGENT_MSGS_REMINDER", true);
    }

    /**
     * Carries the user's email under USER_NAME_EXTRAS and the domain under DOMAIN_EXTRAS. A null
     * value for either is stored as a null extra.
     */
    public static Intent newReportProblemIntent(Context context, String userEmail, String domainName) {
        Intent intent = new Intent(context, ReportProblemActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        intent.putExtra("USER_NAME_EXTRAS", userEmail);
        intent.putExtra("DOMAIN_EXTRAS", domainName);

        // newReportFeedbackIntent opens the same activity but stores 2 here instead of 1, and it
        // writes no user or domain extras.
        intent.putExtra("EXTRA_REPORT_PROBLEM_TYPE", 1);

        return intent;
    }

    public static Intent newReportFeedbackIntent(Context context) {
        Intent intent = new Intent(context, ReportProblemActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        intent.putExtra("EXTRA_REPORT_PROBLEM_TYPE", 2);

        return intent;
    }

    public static Intent newValritorInitIntent(Context context) {
        Intent intent = new Intent(context, CTValritorInitActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK, so together
        // they finish every activity in the target task before CTValritorInitActivity starts as
        // its root. The literal constants match the current defaults of the public flag fields,
        // but they do not change if those fields are reassigned.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    public static Intent newGoodLoginIntent(Context context) {
        // Same flag pattern as the settings screens, with no extras. The login flows that clear
        // the task are newLoginIntent and newSamlLoginWithParamsIntent, not this one.
        Intent intent = new Intent(context, CTGoodLoginActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newGoodPreLoginPermissionsIntent(Context context) {
        Intent intent = new Intent(context, CTGoodPreLoginPermissionsActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newIncomingSimCallIntent(Context context, String callerDisplayName) {
        var intent = new Intent(context, CTIncomingSimCallActivity.class);
        // The caller's display name is the only extra; the intent carries no call id.
        intent.putExtra("CALLER_NAME", callerDisplayName);

        // setFlags replaces any earlier flags. NO_HISTORY keeps this screen out of the back stack
        // once the user leaves it, and NEW_TASK with CLEAR_TASK empties the task before it starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    public static Intent newHomeScreenIntent() {
        // ACTION_MAIN with CATEGORY_HOME resolves to the device launcher, so starting this intent
        // sends the user to the home screen. No component of this app is named.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startMain;
    }

    /**
     * Play store utils
     */
    public static Intent newMarketIntent(@NonNull String applicationId) {
        // Only a store app handles the market scheme, and startActivity throws
        // ActivityNotFoundException when no app handles it. applicationId is appended without
        // escaping, so it should be a plain package name.
        var targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId));
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return targetIntent;
    }

    public static Intent newPlayStoreIntent(@NonNull String applicationId) {
        // Points to the same store listing as newMarketIntent but as an https page, which a
        // browser can open when no app handles the market scheme.
        var targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationId));
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return targetIntent;
    }

    public static PendingIntent newMarketPendingIntent(Context context) {
        // An explicit broadcast to NotificationBroadcastReceiver that carries only an operation
        // string in OPERATION_EXTRA; the receiver decides what to open from that string.
        var broadcastIntent = new Intent(context, NotificationBroadcastReceiver.class);
        var bundle = new Bundle();
        bundle.putString("OPERATION_EXTRA", "OPEN_APP_PAGE_MARKET");
        broadcastIntent.putExtras(bundle);

        // Masking nanoTime with 0xfffffffL keeps the low 28 bits, which gives a non-negative int
        // between 0 and 268435455. For example, a nanoTime of 0x123456789 gives 0x3456789, which
        // is 54880137. The platform matches PendingIntents by request code and by the intent's
        // action, data, type, component and categories, never by extras, so a new code per call
        // keeps earlier PendingIntents from being reused.
        int requestCode = (int) (System.nanoTime() & 0xfffffffL);
        var intentParams = new PendingIntentFactory.PendingIntentBuilder(broadcastIntent);
        intentParams.requestCode = requestCode;
        // With FLAG_UPDATE_CURRENT, if a PendingIntent matching this request code and intent
        // already exists, it keeps existing but takes the new intent's extras.
        intentParams.flags = PendingIntent.FLAG_UPDATE_CURRENT;

        // PendingIntentFactory turns the filled builder into the broadcast PendingIntent; this
        // class only supplies the intent, the request code and the flags.
        return PendingIntentFactory.getBroadcastFrom(intentParams.build());
    }

    public static Intent newViewUrlIntent(@NonNull String url) {
        // An implicit VIEW intent. Uri.parse does not validate the string, so a malformed URL, or
        // one that no app can open, makes startActivity throw ActivityNotFoundException.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @NonNull
    public static Intent newResultActionIntent() {
        // An action-only intent with no component, extras or flags. Any sender or receiver must
        // use exactly this action string to match it.
        return new Intent("com.dravenex.secureline.RESULT_ACTION");
    }

    /**
     * Calls
     */
    public static Intent newDialIntent(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no permission. The
        // phone string is appended as it is, so characters that have meaning in a URI, such as #,
        // are read as URI syntax rather than as part of the number.
        var callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callIntent;
    }

    public static Intent newCallIntent(String phone) {
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission; without that
        // permission startActivity throws a SecurityException.
        var callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callIntent;
    }

    public static Intent newOutgoingCallIntent(Context context) {
        // Passes -1 instead of a real call id, the same value newDefaultIncomingCallIntent uses
        // for the answer id.
        return newCallIdIntent(context, -1);
    }

    public static Intent newCallIdIntent(Context context, int callId) {
        var intent = new Intent(context, CTOutgoingCallActivity.class);
        intent.putExtra("CALL_ID", callId);
        intent.setFlags(newTaskFlag);
        // Uses the real FLAG_ACTIVITY_CLEAR_TOP, not clearTopFlag. If CTOutgoingCallActivity is
        // already in the task, the activities above it are finished and the existing instance
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent newRecentCallIntent(Context context, long callId) {
        return newRecentCallWithMissedIntent(context, callId, false);
    }

    public static Intent newRecentCallWithMissedIntent(Context context, long callId, boolean missedCall) {
        var intent = new Intent(context, CTRecentCallActivity.class);
        // Sets only newTaskFlag, with no bring-to-front flag, unlike most of the screen builders
        // here.
        intent.setFlags(newTaskFlag);

        // The call id goes under MEMBER_ID_TO_SWITCH, the key that newFullConversationIntent,
        // newMainIntent and newVoiceMailListIntent use for their own ids. Renaming the key here
        // also affects what those screens read.
        intent.putExtra("MEMBER_ID_TO_SWITCH", callId);
        intent.putExtra("OPENED_FROM_MISSED_CALLS_BANNER", missedCall);
        return intent;
    }

    public static Intent newCallViaSimIntent(@NonNull Context context) {
        Intent intent = new Intent(context, CallViaSimActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    @NonNull
    public static Intent newNewCallIntent(@NonNull Context context) {
        Intent intent = new Intent(context, NewCallActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newDefaultIncomingCallIntent(Context context) {
        return newIncomingCallWithIdIntent(context, -1);
    }

    public static Intent newIncomingCallWithIdIntent(Context context, int idToAnswer) {
        var intent = new Intent(context, CTIncomingCallActivity.class);
        // The answer id is -1 when the intent comes from newDefaultIncomingCallIntent; other
        // callers pass the id of the call to answer.
        intent.putExtra("ANSWER_CALL_ID", idToAnswer);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    @NonNull
    public static Intent newRejectCallMessageIntent(@NonNull Context context, int callId) {
        Intent intent = new Intent(context, RejectCallWithMessageActivity.class);
        // The activity's own static helper writes the call id, so the extra's key is defined in
        // one place only.
        RejectCallWithMessageActivity.putCallId(intent, callId);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newConferenceCallProfileIntent(Context context, long sipCallId) {
        var intent = new Intent(context, ConferenceCallProfileActivity.class);
        // The helper on ConferenceCallProfileActivity stores the SIP call id. No flags are set, so
        // an Activity context must start this intent.
        ConferenceCallProfileActivity.putSipCallId(intent, sipCallId);
        return intent;
    }

    /**
     * ULA
     */
    public static Intent newShortUlaIntent(Context context) {
        // Shares the common NEW_TASK plus bring-to-front pattern with newUlaSettingsIntent; the
        // two differ only in the activity class they open.
        Intent intent = new Intent(context, CTShortUla.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newUlaSettingsIntent(Context context) {
        Intent intent = new Intent(context, SetUlaScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    /**
     * Login & Onboarding
     */
    public static Intent newSamlLoginIntent(Context context) {
        // Passes three nulls, which become null string extras in newSamlLoginWithParamsIntent, not
        // missing keys.
        return newSamlLoginWithParamsIntent(context, null, null, null);
    }

    public static Intent newSamlLoginWithParamsIntent(@NonNull Context context, @Nullable String idpUrl, @Nullable String username, @Nullable String domainString) {
        Intent intent = new Intent(context, CTSamlLoginActivity.class);

        // Each value is written even when null, so all three keys are always present. The
        // receiving screen must check the values, not the keys.
        intent.putExtra("IDP_URL_FROM_BO_CONFIG_PARAM", idpUrl);
        intent.putExtra("USERNAME_PARAM", username);
        intent.putExtra("DOMAIN_PARAM", domainString);

        intent.setFlags(newTaskFlag);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task before CTSamlLoginActivity
        // starts; clearTopFlag is then added on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newSamlWebViewIntent(Context context, @Nullable String idpUrl) {
        Intent intent = new Intent(context, CTSamlWebViewActivity.class);
        intent.putExtra("IDP_URL_EXTRA", idpUrl);
        // The literal flags match the field defaults. There is no CLEAR_TASK, so activities
        // already in the task stay below this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        return intent;
    }


    /**
     * Plain screen builder with no extras. It uses the mutable fields, so its flags follow any
     * reassignment of newTaskFlag or clearTopFlag.
     */
    public static Intent newOnBoardingIntent(Context context) {
        Intent intent = new Intent(context, CTOnBoardingActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newBiometricIntent(Context context, @NonNull String userEmailAddress, @NonNull String domainName) {
        Intent intent = new Intent(context, CTBiometricActivity.class);
        // The email address is stored under NAME_EXTRA and the domain under VALUE_EXTRA. Readers
        // must use these keys even though the names are generic.
        intent.putExtra("NAME_EXTRA", userEmailAddress);
        intent.putExtra("VALUE_EXTRA", domainName);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newLoginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(newTaskFlag);
        // NEW_TASK with CLEAR_TASK empties the task before LoginActivity starts, so pressing Back
        // from the login screen cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newLogoutIntent(Context context, @Nullable ApiResult apiCallResponse) {
        Intent intent = new Intent(context, CTLogoutActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        // NO_ANIMATION skips the window transition when the logout screen appears.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The ApiResult is stored as given; a null response becomes a null extra.
        intent.putExtra("API_RESPONSE_EXTRA", apiCallResponse);
        return intent;
    }

    public static Intent newLoggedOutIntent(Context context) {
        // Sets only newTaskFlag and NO_ANIMATION; unlike newLoginIntent, it does not clear the
        // task.
        return new Intent(context, LoggedOutActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    public static Intent newUnsupportedAppVersionIntent(Context context) {
        return new Intent(context, CTUnsupportedAppVersionActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    public static Intent newDashboardIntent(Context context) {
        Intent intent = new Intent(context, CTDashboardActivity.class);

        // Same flags as newValritorInitIntent: the task is emptied and the dashboard becomes its
        // root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        return intent;
    }

    public static Intent newDashboardClearIntent(Context context) {
        Intent intent = new Intent(context, CTDashboardActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // FLAG_ACTIVITY_CLEAR_TOP is the only flag added beyond those of newDashboardIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Password
     */
    public static Intent newForgotPasswordIntent(Context context, @Nullable String email, @Nullable String domain) {
        Intent intent = new Intent(context, CTForgotPasswordActivity.class);
        // Either value may be null and is then stored as a null extra, so both keys are always
        // present.
        intent.putExtra("EMAIL_EXTRAS", email);
        intent.putExtra("DOMAIN_EXTRAS", domain);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    /**
     * Messaging
     */
    public static Intent newHighlightedConversationIntent(Context context, long conversationId, long aiMessageId, long messageId) {

        // Opens as if from the chat list, not from a push, with item id 0. Both highlight ids are
        // added after the base builder has returned, so they sit beside its extras and flags.
        return newFullConversationIntent(context, conversationId, true, false, 0L)
                .putExtra("MESSAGE_ID_TO_HIGHLIGHT_EXTRA", messageId)
                .putExtra("AI_MESSAGE_ID_TO_HIGHLIGHT_EXTRA", aiMessageId);
    }

    public static Intent newShareTextConversationIntent(Context context,
                                                        long conversationId,
                                                        boolean openFromChatList,
                                                        boolean openFromPush,
                                                        long itemId,
                                                        @Nullable String textToSend) {
        var intent = newFullConversationIntent(context, conversationId, openFromChatList, openFromPush, itemId);
        // A null text is stored as a null extra. The conversation extras and flags come unchanged
        // from newFullConversationIntent.
        intent.putExtra("TEXT_TO_SHARE_EXTRA", textToSend);

        return intent;
    }

    public static Intent newFullConversationIntent(Context context,
                                                   long conversationId,
                                                   boolean openFromChatList,
                                                   boolean openFromPush,
                                                   long itemId) {

        // Shared base for the highlight, share-text and four-argument conversation builders, so
        // changing a key or flag here changes all of them. newConversationBubbleIntent writes the
        // same four keys separately for ConversationBubbleActivity.
        Intent intent = new Intent(context, CTConversationActivity.class);
        intent.putExtra("conversation_id_extra", conversationId);
        intent.putExtra("open_from_messages_list_extra", openFromChatList);
        intent.putExtra("MEMBER_ID_TO_SWITCH", itemId);
        intent.putExtra("OPEN_FROM_NOTIFICATIONS", openFromPush);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newConversationIntent(Context context, long conversationId, boolean openFromChatList, long itemId) {
        // Fixes openFromPush to false and otherwise passes everything through.
        return newFullConversationIntent(context, conversationId, openFromChatList, false, itemId);
    }

    public static Intent newEditAdminsIntent(@NonNull Context context, long conversationId, long currentMemberId) {
        var intent = new Intent(context, EditConversationAdminsActivity.class);

        // Companion.putExtras takes the member id before the conversation id, the reverse of this
        // method's parameter order.
        EditConversationAdminsActivity.Companion.putExtras(intent, currentMemberId, conversationId);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newConversationBubbleIntent(Context context,
                                                     long conversationId,
                                                     boolean openFromChatList,
                                                     boolean openFromPush,
                                                     long itemId) {

        Intent intent = new Intent(context, ConversationBubbleActivity.class);
        intent.putExtra("conversation_id_extra", conversationId);
        intent.putExtra("open_from_messages_list_extra", openFromChatList);
        intent.putExtra("MEMBER_ID_TO_SWITCH", itemId);
        intent.putExtra("OPEN_FROM_NOTIFICATIONS", openFromPush);

        // Sets only CLEAR_TASK, without NEW_TASK; the platform applies CLEAR_TASK only together
        // with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.setAction(Intent.ACTION_VIEW);
        // The data URI ends with the conversation id; for id 42 the path ends in
        // /conversationId/42. Intent.filterEquals compares action and data but ignores extras, so
        // this keeps intents for different conversations distinct when they back PendingIntents.
        intent.setData(Uri.parse("securelinegen2-msgbubble://app.example/conversationId/" + conversationId));

        return intent;
    }

    @Deprecated
    public static Intent newNewConversationWithTextIntent(Context context, @NonNull String textToSend) {
        // Writes the text through NewConversationActivity's helper after the flags are set.
        Intent intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        NewConversationActivity.putMessageText(intent, textToSend);

        return intent;
    }

    @NonNull
    public static Intent newNewConversationWithMembersIntent(@NonNull Context context, long parentId, @NonNull List<Long> preSelectedContactsIds) {
        final var intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        // The helper stores the parent id and the preselected contact ids, so their keys are
        // defined in NewConversationActivity, not here.
        NewConversationActivity.putConversationAndMembers(intent, parentId, preSelectedContactsIds);

        return intent;
    }

    public static Intent newCreateConversationForGoodIntent(Context context,
                                                            long contactId,
                                                            String action,
                                                            String internationalMSISDN,
                                                            String originalMSISDN,
                                                            String internationalPhone) {
        Intent intent = new Intent(context, CTCreateConversationPageForGood.class);
        // The values map to keys as written: internationalPhone goes under contact_type and the
        // action string under action. Readers of CTCreateConversationPageForGood must use the same
        // pairing.
        intent.putExtra("member_id", contactId);
        intent.putExtra("international_number", internationalMSISDN);
        intent.putExtra("original_number", originalMSISDN);
        intent.putExtra("action", action);
        intent.putExtra("contact_type", internationalPhone);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newConversationWithSelectionIntent(
            @NonNull Context context,
            long conversationId,
            boolean multiUserPossible,
            @NonNull List<Long> preSelectedContactsIds,
            @NonNull List<Long> preSelectedDevicePhonesIds) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        // Secure contact ids and device phone ids go to the helper as separate lists, next to the
        // conversation id and the multiUserPossible choice.
        NewConversationActivity.putConversationSelection(
                intent, conversationId, multiUserPossible, preSelectedContactsIds, preSelectedDevicePhonesIds);

        return intent;
    }

    @NonNull
    public static Intent newConversationWithParticipantsIntent(@NonNull Context context,
                                                               @NonNull NewConversationActivity.Mode mode,
                                                               @NonNull List<Long> participantsIds,
                                                               @NonNull List<Long> devicePhoneIds,
                                                               @Nullable String subject) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        // putConversationParams takes, in order, the mode, participant ids, device phone ids and
        // subject. createNewConversationIntent and newConversationOfTypeIntent call it in the same
        // order.
        NewConversationActivity.putConversationParams(intent, mode, participantsIds, devicePhoneIds, subject);

        return intent;
    }

    /** The new conversation screen in the mode, with the subject, secure member ids and device phone ids preselected. */
    @NonNull
    public static Intent createNewConversationIntent(@NonNull Context context, @NonNull NewConversationActivity.Mode mode, @Nullable String subject,
                                                     @NonNull List<Long> memberIds, @NonNull List<Long> devicePhoneIds) {
        // Only the parameter order differs from newConversationWithParticipantsIntent: the subject
        // is moved to the last argument before the call.
        return newConversationWithParticipantsIntent(context, mode, memberIds, devicePhoneIds, subject);
    }

    @NonNull
    public static Intent newNewConversationWithParamsIntent(@NonNull Context context, @NonNull NewConversationActivity.Mode mode) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        // Passes new empty lists rather than null, so the helper always receives non-null lists,
        // together with a null subject.
        NewConversationActivity.putConversationParams(intent, mode, new ArrayList<>(), new ArrayList<>(), null);

        return intent;
    }

    @NonNull
    public static Intent newContactsGroupIntent(@NonNull Context context) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        // Opens NewConversationActivity in NEW_CONTACTS_GROUP mode, so contacts groups are created
        // through the new conversation screen with nothing preselected.
        NewConversationActivity.putConversationParams(intent, NewConversationActivity.Mode.NEW_CONTACTS_GROUP,
                new ArrayList<>(), new ArrayList<>(), null);

        return intent;
    }

    public static Intent newConversationForIdIntent(Context context, long conversationId) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        // No flags are set. Like newConversationStartIntent and newConversationWithSubjectIntent,
        // this intent needs an Activity context to start.
        NewConversationActivity.putConversationId(intent, conversationId);

        return intent;
    }

    public static Intent newConversationStartIntent(@NonNull Context context) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        // The activity's own helper writes the default extras; this method adds no flags or extras
        // of its own.
        NewConversationActivity.putNewConversationDefaults(intent);

        return intent;
    }

    @NonNull
    public static Intent newConversationOfTypeIntent(@NonNull Context context,
                                                     @NonNull NewConversationActivity.Mode type,
                                                     @NonNull List<Long> conversationParticipantsIds,
                                                     @Nullable String subject) {
        var intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        // The participant ids go in the third position, as in
        // newConversationWithParticipantsIntent; the device phone id list is left empty.
        NewConversationActivity.putConversationParams(intent, type, conversationParticipantsIds, new ArrayList<>(), subject);

        return intent;
    }

    public static Intent newConversationWithSubjectIntent(@NonNull Context context, @Nullable String subject) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        // A null subject is passed to the helper as is, and no flags are set.
        NewConversationActivity.putSubject(intent, subject);

        return intent;
    }

    /**
     * Contacts groups
     */
    public static Intent newGroupProfileIntent(Context context, long groupId) {
        Intent intent = new Intent(context, GroupProfileActivity.class);
        // The group id is a primitive long, so the extra is always present.
        intent.putExtra("GROUP_ID_EXTRA", groupId);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    /**
     * Pass the result's toBundle() to startActivity. transitionName must match the transition name
     * of the shared element in the started activity, or the view does not animate across.
     */
    public static ActivityOptions newSceneTransitionOptions(@NonNull Activity activity, @NonNull View targetView, @NonNull String transitionName) {
        return ActivityOptions.makeSceneTransitionAnimation(activity, targetView, transitionName);
    }

    /**
     * New messages
     */
    public static Intent newMainIntent(Context context, int tabToOpen, long itemId) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // tabToOpen is stored as a raw int index, and MainTabActivity decides what each index
        // means.
        intent.putExtra("tabToOpen", tabToOpen);
        intent.putExtra("MEMBER_ID_TO_SWITCH", itemId);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newMainTabIntent(@NonNull Context context, int newTab, boolean openFromPushNotification) {
        // newMainIntent's extras are kept, but the setFlags on the next line replaces its flags,
        // so newTaskFlag and clearTopFlag have no effect on this result.
        Intent intent = newMainIntent(context, newTab, 0L);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only launches from a push notification add CLEAR_TOP. For example, newMainTabIntent(ctx,
        // 2, true) carries NEW_TASK, CLEAR_TASK, BROUGHT_TO_FRONT and CLEAR_TOP, while false
        // leaves out the last of these.
        if (openFromPushNotification) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Intent newNewMessageWithPairsIntent(@NonNull Context context, @NonNull List<Pair<Long, Boolean>> pairs, @Nullable String messageText, @Nullable ConversationType preSelectType) {
        final var intent = new Intent(context, NewMessageActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        // Each pair becomes a kotlin Pair of the Long and the Boolean, the form NewMessageActivity reads. An
        // empty list yields no recipients.
        var recipients = pairs
                .stream()
                .map(item -> new kotlin.Pair<>(item.first, item.second))
                .collect(Collectors.toCollection(ArrayList::new));

        // The kotlin Pairs, the prefilled text and the preselected type all go through the
        // Companion helper, so their keys are defined in NewMessageActivity.
        NewMessageActivity.Companion.putPreselectedParticipants(intent, recipients, messageText, preSelectType);

        return intent;
    }

    @NonNull
    public static Intent newNewMessageIntent(@NonNull Context context) {
        // Delegates with a null text, so the helper, not this class, decides whether a
        // prefilled-text extra is written.
        return newNewMessageWithTextIntent(context, null);
    }

    public static Intent newNewMessageWithTextIntent(@NonNull Context context, @Nullable String messageText) {
        final var intent = new Intent(context, NewMessageActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        NewMessageActivity.Companion.putPrefilledText(intent, messageText);
        return intent;
    }

    public static Intent newSelectContactAttachmentIntent(Context context) {
        Intent intent = new Intent(context, SelectContactToSendAsAttachmentActivity.class);
        // The Companion helper records the screen type. No flags are set, so an Activity must
        // start this intent.
        SelectContactToSendAsAttachmentActivity.Companion.putSelectContactScreenType(intent);
        return intent;
    }

    public static Intent newSearchIntent(@NonNull Context context) {
        // A bare explicit intent with no extras or flags.
        return new Intent(context, SearchActivity.class);
    }


    /**
     * Conversation distro
     */
    public static Intent newDistroConversationIntent(@NonNull Context context,
                                                     @Nullable Long editDistributionGroupId,
                                                     @Nullable String distributionListName) {
        Intent intent = new Intent(context, NewDistroConversationActivity.class);
        // The list name is written only in edit mode, when an id is given; a name passed with a
        // null id is dropped.
        if (editDistributionGroupId != null) {
            intent.putExtra("SHARED_GROUP_ID_EXTRA", editDistributionGroupId);
            intent.putExtra("SHARED_GROUP_NAME_EXTRA", distributionListName);
        }
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    /**
     * Sharing leakage
     */
    public static Intent newShareIntent(Context context, CTShareDialogActivity.ShareParcel parceledStuff, boolean isNewConversation) {
        Intent intent = new Intent(context, CTShareActivity.class);
        // The ShareParcel and the new-conversation choice travel as extras. No flags are set, so
        // an Activity context must start this intent.
        intent.putExtra("SHARE_PARCEL_EXTRA", parceledStuff);
        intent.putExtra("IS_NEW_CONVERSATION_EXTRA", isNewConversation);

        return intent;
    }

    public static Intent newDirectShareIntent(Context context,
                                              CTShareDialogActivity.ShareParcel shareParcel,
                                              long conversationId) {
        Intent intent = new Intent(context, CTShareActivity.class);
        intent.putExtra("SHARE_PARCEL_EXTRA", shareParcel);
        // Unlike newShareIntent, the target conversation is fixed by id, and no new-conversation
        // extra is written.
        intent.putExtra("DIRECT_SHARE_CONVERSATION_ID", conversationId);

        return intent;
    }

    @Deprecated
    @NonNull
    public static Intent newConversationFromShareIntent(@NonNull Context context,
                                                        @NonNull ConversationType type,
                                                        @Nullable CTShareDialogActivity.ShareParcel parceledStuff) {
        Intent intent = new Intent(context, NewConversationActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        // The activity's helper stores the type and the parcel; parceledStuff may be null here.
        NewConversationActivity.putTypeAndParcel(intent, type, parceledStuff);

        return intent;
    }

    public static Intent newDistroShareIntent(@NonNull Context context,
                                              @NonNull CTShareDialogActivity.ShareParcel parceledStuff) {
        Intent intent = new Intent(context, NewDistroConversationActivity.class);
        // newShareIntent, newDirectShareIntent and newShareDialogIntent also store the parcel
        // under SHARE_PARCEL_EXTRA, for different activities, so the key must stay the same across
        // all four builders.
        intent.putExtra("SHARE_PARCEL_EXTRA", parceledStuff);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newShareDialogIntent(Context context,
                                              CTShareDialogActivity.ShareParcel parceledStuff,
                                              @Nullable String comment,
                                              boolean applyLeakageInPolicy) {
        Intent intent = new Intent(context, CTShareDialogActivity.class);
        intent.putExtra("SHARE_PARCEL_EXTRA", parceledStuff);
        intent.putExtra("COMMENT_FOR_PARCEL_EXTRA", comment);
        // applyLeakageInPolicy is stored as given. A null comment is stored as a null extra.
        intent.putExtra("APPLY_LEAKAGE_IN_POLICY_EXTRA", applyLeakageInPolicy);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    /**
     * Share files to outside
     */
    @Nullable
    public static Intent newShareFilesChooserIntent(@NonNull Context context, @NonNull List<File> files, @NonNull String title) {

        // An empty list returns null before any provider lookup, so every caller must handle a
        // null chooser.
        if (files.isEmpty()) {
            return null;
        }

        // The FileProvider authority comes from a string resource and must match the provider
        // declared in the manifest, or getUriForFile fails.
        final String authorities = context.getString(R.string.fileProviderAuthorities);
        Uri fileUri = null;
        Intent intent = null;

        // A single file uses ACTION_SEND with one stream; two or more files use
        // ACTION_SEND_MULTIPLE in the else branch.
        if (files.size() == 1) {
            try {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths. The failure is logged, fileUri stays null, and the method
                // returns null.
                fileUri = FileProvider.getUriForFile(context, authorities, files.get(0));
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("Error getUriForFile[single] (buildShareFilesToOutsideChooser)="), IntentFactory.class.getSimpleName(), null);
            }
            if (fileUri == null) {
                return null;
            }

            String mimeType = com.microsoft.intune.mam.client.content.MAMContentResolverManagement.getType(context.getContentResolver(), fileUri);

            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.setType(mimeType != null ? mimeType : "*/*");
        } else {
            // buildFileUri converts each file separately, and failures come back as null and are
            // filtered out. With three files of which one lies outside the provider paths, two
            // URIs are shared and the third is left out without notice; the method returns null
            // only when every file fails.
            final var uris = files.stream().map(file -> buildFileUri(context, authorities, file)).filter(Objects::nonNull).collect(Collectors.toCollection(ArrayList::new));
            if (uris.isEmpty()) {
                return null;
            }

            // URIs whose type cannot be resolved are dropped from the type list, and
            // MimeTypes.getCommonMimeType combines the remaining strings into the one type set on
            // the intent.
            var mimesStrings = uris.stream().map(currentUri -> com.microsoft.intune.mam.client.content.MAMContentResolverManagement.getType(context.getContentResolver(), currentUri)).filter(Objects::nonNull).collect(Collectors.toList());
            String mimeType = MimeTypes.getCommonMimeType(mimesStrings);

            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType(mimeType);
        }

        // The read grant lets the receiving app open the content URIs. NEW_TASK and the marker
        // extra go on the inner send intent, which createChooser wraps next.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentFactory.sharingFromSl2AppExtra, true);

        final var chooserIntent = Intent.createChooser(intent, title);

        // Excluding CTShareDialogActivity keeps this app's own share target out of the chooser, so
        // the files cannot be shared from the app back into itself.
        chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
                new ComponentName[]{new ComponentName(context, CTShareDialogActivity.class)});
        return chooserIntent;
    }

    /**
     * Returns null instead of throwing when a file cannot be mapped, which lets
     * newShareFilesChooserIntent drop failures with Objects::nonNull.
     */
    public static Uri buildFileUri(Context context, String authorities, File file) {
        Uri fileUri = null;
        try {
            fileUri = FileProvider.getUriForFile(context, authorities, file);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Error getUriForFile[multiply] (buildShareFilesToOutsideChooser)="), IntentFactory.class.getSimpleName(), null);
        }
        return fileUri;
    }

    /**
     * Share file/text to outside
     */
    @NonNull
    public static Intent newShareFileChooserIntent(@NonNull Context context, @NonNull File tempFile, @Nullable String mimeType, @NonNull String title) {
        // The URI is built with the application context, while the authority string is read from
        // the passed context; both must resolve to the same provider.
        Context appCtx = CTAppExtension.getAppContext();
        String authorities = context.getString(R.string.fileProviderAuthorities);
        // Not wrapped in try, so a file outside the provider's paths makes this method throw
        // IllegalArgumentException to its caller, despite the NonNull result.
        Uri fileUri = FileProvider.getUriForFile(appCtx, authorities, tempFile);

        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // A null type is replaced by application/octet-stream, and so are audio and video types,
        // matched case-insensitively by lowercasing with Locale.US. For example, Video/MP4 becomes
        // application/octet-stream, while image/png is kept as is.
        if (mimeType != null && !mimeType.toLowerCase(Locale.US).contains("audio") && !mimeType.toLowerCase(Locale.US).contains("video")) {
            intent.setType(mimeType);
        } else {
            intent.setType("application/octet-stream");
        }
        // This is the first flag write on a new intent, so the inner intent carries only the read
        // grant.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Set to true on every intent this method builds. Unlike the other two choosers, this one
        // sets neither sharingFromSl2AppExtra nor any excluded component.
        intent.putExtra("MOBILE_IRON_SAVE_ACTION_EXTRA", true);

        Intent chooser = Intent.createChooser(intent, title);

        // NEW_TASK goes on the chooser, which is the intent actually started, not on the inner
        // send intent.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return chooser;
    }

    @Nullable
    public static Intent newShareTextChooserIntent(@NonNull Context context, @NonNull String text, @NonNull String title) {
        // Empty text returns null, so callers must check the result before starting it.
        if (text.isEmpty()) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentFactory.sharingFromSl2AppExtra, true);

        Intent chooserIntent = Intent.createChooser(intent, title);

        // Same exclusion as in newShareFilesChooserIntent, keeping this app's own share dialog out
        // of the list.
        chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
                new ComponentName[]{new ComponentName(context, CTShareDialogActivity.class)});
        return chooserIntent;
    }

    // NotificationBar
    public static Intent newAppNotificationSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE selects which app's notification settings are shown. No NEW_TASK flag
        // is set, so an Activity must start this intent.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        return intent;
    }

    public static Intent newAppDetailsSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI, built by Uri.fromParts from the scheme package and this app's package
        // name, selects this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @NonNull
    @RequiresApi(34)
    public static Intent newFullScreenSettingsIntent(@NonNull Context context) {
        // ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT exists from API 34, hence the RequiresApi. This
        // variant names the app with EXTRA_APP_PACKAGE, while newFullScreenPermissionIntent names
        // it with a package data URI.
        var intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @NonNull
    @RequiresApi(34)
    public static Intent newFullScreenPermissionIntent(@NonNull Context context) {
        // The same settings action, with the package given as a package: data URI instead of an
        // extra.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @NonNull
    @RequiresApi(29)
    public static Intent newBubbleSettingsIntent(@NonNull Context context) {
        // ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS exists from API 29. No flags are added, so an
        // Activity must start this intent.
        return new Intent(Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
    }

    public static Intent newDeviceSettingsIntent(Context context) {
        // Same pattern as the other screen builders that take no data: newTaskFlag is set,
        // clearTopFlag is added, and no extras are written.
        var intent = new Intent(context, DeviceSettingsActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    //NotificationChannel
    public static Intent newVoiceChannelIntent(@NonNull Context context) {
        // Opens an in-app screen, not the system notification channel page, with the same two
        // mutable flags.
        Intent intent = new Intent(context, VoiceChannelActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }


    public static Intent newPreferencesSettingsIntent(Context context) {
        var intent = new Intent(context, PreferencesSettingsActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newAboutAndHelpIntent(Context context) {
        var intent = new Intent(context, AboutAndHelpActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newContactUsIntent(Context context) {
        var intent = new Intent(context, SetContactUsScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newAttributionsIntent(Context context) {
        var intent = new Intent(context, SetAttributionsScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newThirdPartyNoticeIntent(Context context) {
        var intent = new Intent(context, SetThirdPartyNoticeScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newAudioCodecSettingsIntent(Context context) {
        var intent = new Intent(context, SetAudioCodecActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newBackgroundSettingsIntent(Context context) {
        var intent = new Intent(context, SetSelectBackgroundActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newServerSettingsIntent(Context context) {
        var intent = new Intent(context, SetServerScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newAboutScreenIntent(Context context) {
        var intent = new Intent(context, SetAboutScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newPrivacyPolicyIntent(Context context) {
        var intent = new Intent(context, SetPrivacyPoliceScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newAccountSettingsIntent(Context context) {
        var intent = new Intent(context, SetAccountScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newHistoryIntent(Context context) {
        var intent = new Intent(context, HistoryActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newLogsIntent(Context context, @Nullable LogCategory logSection) {
        var intent = new Intent(context, LogsActivity.class);
        // A null category is stored as -1, and a given one as its ordinal, so LogCategory's
        // constant order must stay fixed for readers. For example, the third constant is stored as
        // 2.
        intent.putExtra("LOG_SECTION_EXTRA", logSection != null ? logSection.ordinal() : -1);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newLogSectionsIntent(Context context) {
        var intent = new Intent(context, LogsSectionsActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    @NonNull
    public static Intent newBlockedNumbersIntent(@NonNull Context context) {
        // Follows the plain screen pattern; ListTordaTraNumbersActivity receives no extras.
        var intent = new Intent(context, ListTordaTraNumbersActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newPersonalSignatureIntent(Context context) {
        Intent intent = new Intent(context, CTSetPersonalSignatureActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newAutomaticRepliesIntent(Context context) {
        Intent intent = new Intent(context, CTSetAutomaticRepliesActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    @NonNull
    public static Intent newVoiceMailPlayerIntent(@NonNull Context context, long recordId, boolean isBackgroundCall) {

        var intent = new Intent(context, VoiceMailRecordPlayerActivity.class);
        // Sets only newTaskFlag, with no bring-to-front flag. isBackgroundCall is stored under
        // UPDATE_NOTIFICATION_IF_LISTENED.
        intent.setFlags(newTaskFlag);
        intent.putExtra("CALL_RECORD_ID", recordId);
        intent.putExtra("UPDATE_NOTIFICATION_IF_LISTENED", isBackgroundCall);

        return intent;
    }

    @NonNull
    public static Intent newVoiceMailListIntent(@NonNull Context context, @Nullable Long preLoadAccountId) {
        var intent = new Intent(context, VoiceMailListActivity.class);
        intent.setFlags(newTaskFlag);
        // The account id goes under MEMBER_ID_TO_SWITCH only when one is given; a null leaves the
        // key absent rather than storing 0.
        if (preLoadAccountId != null) {
            intent.putExtra("MEMBER_ID_TO_SWITCH", preLoadAccountId);
        }

        return intent;
    }

    public static Intent newImageGalleryIntent(Context context, Uri imageUri, String imageName, String imageMimeType) {
        Intent intent = new Intent(context, CTOriginalPictureActivity.class);
        // The URI is stored in its string form, and a null imageUri throws a NullPointerException
        // here.
        intent.putExtra("URI_IMAGE_EXTRA", imageUri.toString());
        intent.putExtra("URI_IMAGE_NAME_EXTRA", imageName);
        intent.putExtra("EXTERNAL_IMAGE_MIME_EXTRA", imageMimeType);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newExternalImageGalleryIntent(Context context, String externalUri, String mime) {
        Intent intent = new Intent(context, CTOriginalPictureActivity.class);
        // Uses EXTERNAL_IMAGE_EXTRA for the image rather than URI_IMAGE_EXTRA, but the same mime
        // key as newImageGalleryIntent.
        intent.putExtra("EXTERNAL_IMAGE_EXTRA", externalUri);
        intent.putExtra("EXTERNAL_IMAGE_MIME_EXTRA", mime);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newCameraIntent(@NonNull Context context, int mediaType, @Nullable Uri fileUri) {
        Intent intent = new Intent(context, CTCamera2Activity.class);
        intent.putExtra("MEDIA_TYPE_EXTRA", mediaType);

        if (fileUri != null) {
            // MediaStore.EXTRA_OUTPUT is added only for a non-null URI, so otherwise the key is
            // absent. No flags are set on this intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }

        return intent;
    }

    public static Intent newImageGalleryIntentFromServer(Context context, Contact2 contact2) {
        Intent intent = new Intent(context, CTOriginalPictureActivity.class);
        // newAudioPlayerIntent uses the same fullFileInfoExtra key for CTAudioPlayerActivity.
        intent.putExtra("fullFileInfoExtra", contact2);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newAudioPlayerIntent(Context context, @NonNull Contact2 contact2) {
        var intent = new Intent(context, CTAudioPlayerActivity.class);
        intent.putExtra("fullFileInfoExtra", contact2);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }


    public static Intent newFilePlayerIntent(@NonNull Context context, @NonNull AttachedFile attachedFile) {
        var intent = new Intent(context, CTExoPlayerActivity.class);
        // CTExoPlayerActivity is reached two ways: with an AttachedFile under FILE_INFO_EXTRA
        // here, or with VideoData under VIDEO_DATA_EXTRA in newVideoPlayerIntent.
        intent.putExtra("FILE_INFO_EXTRA", attachedFile);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newVideoPlayerIntent(Context context, CTExoPlayerActivity.VideoData videoData) {
        Intent intent = new Intent(context, CTExoPlayerActivity.class);
        intent.putExtra("VIDEO_DATA_EXTRA", videoData);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newSharedFilesListIntent(Context context, Long conversationId) {
        Intent intent = new Intent(context, CTSharedFilesListActivity.class);

        // The id is a nullable boxed Long, so a null id is stored as a null extra rather than left
        // out. No flags are set.
        intent.putExtra("CONVERSATION_ID", conversationId);

        return intent;
    }

    public static Intent newSharedFilesForUserIntent(Context context, Long userId, boolean isSecure) {
        Intent intent = new Intent(context, CTSharedFilesListActivity.class);

        // The per-user variant stores RELATED_USER_ID and IS_SECURE_USER instead of
        // CONVERSATION_ID, and opens the same activity.
        intent.putExtra("RELATED_USER_ID", userId);
        intent.putExtra("IS_SECURE_USER", isSecure);

        return intent;
    }

    public static Intent newLorriDexIntent(Context context, long conversationId) {
        Intent intent = new Intent(context, LorriDexActivity.class);
        // Uses the same conversation_id_extra key as the conversation builders.
        intent.putExtra("conversation_id_extra", conversationId);

        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newVcfContactIntent(Context context, @NonNull ContactEntity vcf) {
        // Seven builders open AddUpdateStandardContactActivity, told apart only by which extras
        // they write: a VCF contact, a conversation id, a device contact, an MS contact, a
        // standard contact id, a phone number, or nothing.
        return new Intent(context, AddUpdateStandardContactActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(clearTopFlag)
                .putExtra("VCF_CONTACT_EXTRA", vcf);
    }

    public static Intent newAddContactForConversationIntent(Context context, long conversationId) {
        return new Intent(context, AddUpdateStandardContactActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(clearTopFlag)
                .putExtra("CONVERSATION_ID_EXTRA", conversationId);
    }

    public static Intent newDeviceContactIntent(Context context, @NonNull app.model3.Contact2 deviceContact, @NonNull final ContactDetail recipientDeviceContact) {
        // This Contact2 is app.model3.Contact2, written fully qualified because the imported
        // Contact2 is app.model2.Contact2.
        return new Intent(context, AddUpdateStandardContactActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(clearTopFlag)
                .putExtra("DEVICE_CONTACT_EXTRA", deviceContact)
                .putExtra("DEVICE_CONTACT_PHONE_EXTRA", recipientDeviceContact);
    }

    public static Intent newMsContactIntent(Context context, @NonNull MSGraphContact msContact, @Nullable MetadataType.PhoneType contactPhoneType, @Nullable String contactPhoneValue) {
        // The phone type and value may be null and are then stored as null extras next to the
        // contact.
        return new Intent(context, AddUpdateStandardContactActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(clearTopFlag)
                .putExtra("MS_CONTACT_EXTRA", msContact)
                .putExtra("MS_PHONE_TYPE_EXTRA", contactPhoneType)
                .putExtra("MS_PHONE_VALUE_EXTRA", contactPhoneValue);
    }

    public static Intent newPersonProfileIntent(Context context, long accountId, @NonNull Member member) {
        Intent intent = new Intent(context, PersonProfileActivity.class);
        // Each person profile builder uses a different PersonProfileActivity helper for its kind
        // of contact, and none of them sets flags.
        PersonProfileActivity.putSl2MemberExtra(intent, accountId, member);

        return intent;
    }

    public static Intent newPersonProfileWithTypeIntent(Context context, long accountId, @NonNull DeviceContact deviceContact) {
        final var intent = new Intent(context, PersonProfileActivity.class);
        PersonProfileActivity.putDeviceContactExtra(intent, accountId, deviceContact);

        return intent;
    }

    public static Intent newPersonProfileFromContactIntent(Context context, long accountId, @NonNull MSGraphContact msContact) {
        Intent intent = new Intent(context, PersonProfileActivity.class);
        PersonProfileActivity.putExchangeContactExtra(intent, accountId, msContact);

        return intent;
    }

    public static Intent newProfileIntent(Context context,
                                          long contactId,
                                          long selfAccountId,
                                          boolean flipped) {
        // The own profile is chosen only when flipped is true and the two ids match. For example,
        // contactId 7, selfAccountId 7 and flipped true open MyProfileActivity, while flipped
        // false opens PersonProfileActivity with the same ids.
        if (flipped && contactId == selfAccountId) {
            final var intent = new Intent(context, MyProfileActivity.class);
            MyProfileActivity.putCurrentMemberIdExtra(intent, contactId);

            return intent;
        }

        final var intent = new Intent(context, PersonProfileActivity.class);
        // flipped is passed on to the person profile as well.
        PersonProfileActivity.putSl2ContactExtra(intent, contactId, selfAccountId, flipped);

        return intent;
    }

    public static Intent newQrProfileIntent(@NonNull Context context, @NonNull VcfContact contact, @Nullable ContactListItem scannedMember) {
        var intent = new Intent(context, QRCodeProfileActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        // scannedMember may be null and is passed to the Companion helper as is.
        QRCodeProfileActivity.Companion.putExtras(intent, contact, scannedMember);

        return intent;
    }

    /** Opens the address book's new contact screen, filled with the given name, email and phone number. */
    public static Intent insertContactIntent(Context context, @Nullable String name, @Nullable String email, @Nullable String phoneNumber) {
        // Null values are written as null extras, and no NEW_TASK flag is set.
        return new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                .putExtra(ContactsContract.Intents.Insert.NAME, name)
                .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
    }

    /** Opens the address book's own screen for the device contact with this id and lookup key. */
    public static Intent viewDeviceContactIntent(Context context, long contactId, @Nullable String lookupKey) {
        // No NEW_TASK flag is set, so an Activity must start this intent.
        return new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.getLookupUri(contactId, lookupKey));
    }

    public static Intent newAddNumberToMbnIntent(@NonNull Context context, long accountId, boolean isFromTrueCaller) {

        var intent = new Intent(context, AddNumberToMbnActivity.class);
        // The helper writes the account id and the isFromTrueCaller value before the flags are
        // set; the order does not matter because flags and extras are independent.
        AddNumberToMbnActivity.Companion.putExtras(intent, accountId, isFromTrueCaller);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);

        return intent;
    }

    public static Intent newAddContactIntent(Context context) {

        return new Intent(context, AddUpdateStandardContactActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(clearTopFlag);
    }

    public static Intent newEditStandardContactIntent(Context context, long contactId) {
        return new Intent(context, AddUpdateStandardContactActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(clearTopFlag)
                .putExtra("STANDARD_CONTACT_ID_EXTRA", contactId);
    }

    public static Intent newAddContactWithPhoneIntent(Context context, @NonNull String phone) {
        final var intent = new Intent(context, AddUpdateStandardContactActivity.class)
                .setFlags(newTaskFlag)
                .addFlags(clearTopFlag);

        // An empty phone writes no extra, making the result identical to newAddContactIntent.
        if (!phone.isEmpty()) {
            intent.putExtra("PHONE_EXTRA", phone);
        }

        return intent;
    }

    public static Intent newContactsSettingsIntent(Context context) {
        final var intent = new Intent(context, ContactsSettingsActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    //AppSettings
    public static Intent newMyNumbersIntent(Context context) {
        // Plain screen builder with no extras.
        final var intent = new Intent(context, MyNumbersActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    @NonNull
    public static Intent newMessagingTemplatesIntent(@NonNull Context context) {
        var intent = new Intent(context, MessagingTemplatesActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newScheduledMessagesListIntent(Context context) {
        // Plain screen builder with no extras; the screens that edit individual scheduled messages
        // are built through buildScheduledMessageIntent.
        var intent = new Intent(context, ListScheduledMessagesActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newAvailableIntent(Context context) {
        var intent = new Intent(context, CTAvailableActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newChangeOrgUnitIntent(@NonNull Context context) {
        var intent = new Intent(context, ChangeOrgUnitActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newChangePrimaryMbnIntent(Context context) {
        Intent intent = new Intent(context, CTChangePrimaryMbnScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newNotificationSettingsIntent(Context context) {
        var intent = new Intent(context, SetNotificationScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newBluetoothDevicesIntent(Context context) {
        var intent = new Intent(context, SetBluetoothDevicesActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newMyStatusSettingsIntent(Context context) {
        var intent = new Intent(context, SetMyStatusScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newVoiceSettingsIntent(Context context) {
        var intent = new Intent(context, SetVoiceScreen.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    public static Intent newLicensesListIntent(@NonNull Context context) {
        var intent = new Intent(context, LicensesListActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }

    @NonNull
    public static Intent newFeaturesOverviewIntent(@NonNull Context context) {
        // Like the other settings screen builders, it depends on the current values of the two
        // public flag fields.
        var intent = new Intent(context, FeaturesOverviewActivity.class);
        intent.setFlags(newTaskFlag);
        intent.addFlags(clearTopFlag);
        return intent;
    }
}
