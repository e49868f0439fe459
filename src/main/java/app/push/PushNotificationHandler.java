/*
 * Receives a push payload bundle and drops it unless a user is logged in. It then checks that the
 * payload's member is among the IDs loaded from the secure data store; an unknown member triggers
 * a relay update and a full member sync instead of processing. Otherwise the fields become an
 * ActionEvent, its JSON is logged, and the string ActionModuleType picks which handler gets the
 * event. logFilteredPayload is a separate helper that logs a payload with the message body masked.
 */
package app.push;

import android.os.Bundle;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.PrefsStore;

import app.logging2.AccountNotificationHandler;
import app.logging2.ContactNotificationHandler;
import app.logging2.ConversationNotificationHandler;
import app.logging2.DeviceNotificationHandler;
import app.logging2.FileNotificationHandler;
import app.logging2.GenericMemberNotificationHandler;
import app.logging2.GroupNotificationHandler;
import app.logging2.MbnNotificationHandler;
import app.logging2.MemberNotificationHandler;
import app.logging2.MessageNotifications;
import app.logging2.MessagingConfigNotificationHandler;
import app.logging2.PushHandler;
import app.logging2.StandardContactNotifications;
import app.logging2.VoicePushHandler;

import app.notification.model.ActionEvent;

import app.audio.ExceptionLogger;

import app.audio.MessageLogger;

import app.model3.LogCategory;

import app.log.LogHelper;

import org.json.JSONObject;

import app.service.MemberService;

import app.data2.SecureDataStore;

import api.profile.GetUserDetailsParam;

import app.notify.SyncManager;

public class PushNotificationHandler {

    public static String TAG = "b";

    /**
     * Scans the stored IDs in order, unboxing each Long so that equal values match. An empty list
     * returns false.
     */
    public static boolean isKnownMember(long memberId) {
        for (Long id : SecureDataStore.getInstance().loadIds()) {
            if (id == memberId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only module "16" with action "2" has a field to mask. Its body is replaced by "..." in a
     * cloned bundle, so the caller's payload is unchanged, and every other pair logs the whole
     * bundle. Both type strings must be non-null, since switching on null throws
     * NullPointerException.
     */
    public static void logFilteredPayload(Bundle payload, String actionModuleType, String actionType) {
        String attribute = null;
        switch (actionModuleType) {
            case "16": {
                switch (actionType) {
                    case "2":
                        attribute = "body";
                        break;
                }
                break;
            }
        }
        if (attribute != null) {
            try {
                Bundle filtered = (Bundle)payload.clone();
                filtered.remove(attribute);
                filtered.putString(attribute, "...");
                LogHelper.debugCategorized(TAG, LogCategory.Network, filtered.toString());
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("error filtering push payload:"), TAG, LogCategory.Network);
            }
        } else {
            LogHelper.debugCategorized(TAG, LogCategory.Network, payload.toString());
        }
    }

    /**
     * Long.parseLong on a missing or non-numeric ID throws NumberFormatException in several
     * branches below. It is not caught here and reaches the caller.
     */
    public static void handlePush(String messageId, int priority, Bundle pushData) throws NullPointerException, NumberFormatException{

        String notificationValue = null;
        String actionModuleType = null;
        String actionType = null;

        Bundle notificationData = null;
        String notificationType = null;
        String domainId = null;
        String memberId = null;
        String orgId = null;
        String entityId = null;
        String relMemberId = null;

        if( pushData == null ) {
            LogHelper.warnCategorized(  TAG,LogCategory.Network, "Bundle from Push is NULL");
            return;
        }

        // Checked before any field is read, so pushes that arrive while no user is logged in are
        // dropped without touching member data.
        if(!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()))
        {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "No user login found, do not process the push");
            return;
        }

        notificationValue = pushData.getString("NotificationValue");
        actionModuleType = pushData.getString("ActionModuleType");
        actionType = pushData.getString("ActionType");
        notificationData = pushData.getBundle("notification");
        notificationType = pushData.getString("NotificationType");
        domainId = pushData.getString("DomainId");
        memberId = pushData.getString("MemberId");
        orgId = pushData.getString("OrganizationId");
        // The related IDs are read only when present, though getString returns null for a missing
        // key anyway, so the result is the same.
        entityId = pushData.containsKey("RelatedEntityId") ? pushData.getString("RelatedEntityId"): null;
        relMemberId = pushData.containsKey("RelatedMemberId") ? pushData.getString("RelatedMemberId") : null;

        // Ignore if message is for a member which is not owned by logged in user.
        if(memberId != null && !isKnownMember(Long.parseLong(memberId)))
        {
            LogHelper.warnCategorized(TAG,LogCategory.Network, "GCM.onMessageReceived for unknown Member ID=" + memberId);

            // The same string has already parsed once to reach this point. The relay update is
            // requested, and its callback, whatever the result, starts a full sync of that member.
            Long parsed = null;
            try {
                parsed = Long.parseLong(memberId);
            } catch (Exception e) {}
            if (parsed != null) {
                GetUserDetailsParam getUserDetail = new GetUserDetailsParam(parsed);
                Long finalParsed = parsed;
                MemberService.getInstance().updateMbnRelayAsync(getUserDetail, (result, params)-> {
                    SyncManager.getInstance().fullMemberSync(finalParsed);
                });
            }

            return;
        }

        // Checked after the member test, so a push for an unknown member takes the sync path even
        // without a module type.
        if( actionModuleType == null ) {
            LogHelper.warnCategorized(  TAG,LogCategory.Network, "ActionModuleType from Push is NULL");
            return;
        }

        // Create ActionEvent object
        ActionEvent action = new ActionEvent(notificationValue, actionModuleType,
                actionType,notificationData,notificationType,domainId,memberId,orgId, entityId, relMemberId, pushData, priority);

        JSONObject gcmJson = action.toJson();

        String callState = null;
        String channelId = null;
        String timeStamp = null;
        // For module "19", the call state, channel ID and timestamp are copied into the JSON for
        // the log line. Any exception here is swallowed, so logging and dispatch still proceed.
        try{
            if(actionModuleType.equals("19"))
            {
                callState = pushData.getString("call_state");
                channelId = pushData.getString("channel_id");
                timeStamp = pushData.getString("time_stamp");
                gcmJson.put("call_state", callState);
                gcmJson.put("channel_id", channelId);
                gcmJson.put("time_stamp", timeStamp);
            }
        }catch (Exception exp){

        }
        {
            // Guards against a null JSON from toJson, so the log line still prints.
            String jsonString = (gcmJson != null) ? gcmJson.toString() : "NULL";
            MessageLogger.log(new StringBuilder("Push:"), jsonString, TAG, LogCategory.Network);
        }


        // Module types not listed reach no handler; they are only logged above.
        switch ( actionModuleType )
        {
            case "0":
            {

                GenericMemberNotificationHandler.handleGenericMemberNotification(action);
                break;
            }
            // Handle notification for Account related update
            case "4":
            {

                AccountNotificationHandler.handleAccountNotification(action, pushData);
                break;
            }
            // Handle notification for Member related update
            case "5":
            {

                MemberNotificationHandler.handleMemberNotification(action, pushData);
                break;
            }
            // Handle notification for Contact related update
            case "6":
            {

                ContactNotificationHandler.handleContactNotification(action, pushData);
                break;
            }
            case "7":
            {

                StandardContactNotifications.handleStandardContactNotification(action, pushData);
                break;
            }
            // Handle notification for Group related update
            case "8":
            {

                GroupNotificationHandler.handleGroupNotification(action);
                break;
            }
            // Handle notification for all other custom messages
            case "13":
            {

                PushHandler.handlePush(action);
                break;
            }
            case "9":
            {

                DeviceNotificationHandler.handleDeviceNotification(action, pushData);
                break;
            }
            case "17":
            {
                // memberId and ConversationId are parsed without defaults, so a missing value
                // throws NumberFormatException out of handlePush.
                String senderConversationId = pushData.getString("ConversationId");

                FileNotificationHandler.handleFileNotification(action, Long.parseLong(memberId), Long.parseLong(senderConversationId), pushData);
                break;
            }
            case "10":
            {
                MbnNotificationHandler.handleMbnNotification(action, pushData);
                break;
            }
            case "16":
            {
                // Unlike case "17", missing IDs default to -1 before parsing. For example, a
                // message push with no ConversationId reaches the handler with conversation -1
                // rather than throwing.
                String conversationId = pushData.getString("ConversationId");
                if ( conversationId == null )
                    conversationId = "-1";

                if ( memberId == null )
                    memberId = "-1";

                MessageNotifications.handleMessageNotification(action, Long.parseLong(memberId), Long.parseLong(conversationId));
                break;
            }
            case "15":
            {
                // The conversation ID comes from RelatedEntityId here, not ConversationId, and is
                // read again from the bundle rather than taken from entityId.
                long conversationId = Long.parseLong(pushData.getString("RelatedEntityId"));

                ConversationNotificationHandler.handleConversationNotification(action, Long.parseLong(memberId), conversationId);
                break;
            }
            case "19": // voice
            {
                // The handler gets the raw bundle, not the JSON that held the copied call fields.
                VoicePushHandler.handleCallStatePush(action,pushData);
                break;
            }

            case "20":
            {
                MessagingConfigNotificationHandler.handleConfigNotification(action);
                break;
            }
        }
    }




}
