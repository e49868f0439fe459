/*
 * Turns delivery results of outbound chat messages tagged as SIM messages into account
 * register-status updates. The message's app data is split on "--" as
 * "SIM_MESSAGE--<operation>--<memberId>". The matching SipAccount2 gets a status chosen by the
 * operation and by Delivered or NotDelivered, and VoiceManager2 is then told the SIM state
 * changed.
 */
package app.voip;

import androidx.annotation.NonNull;

import voice.ExceptionLogger;
import voice.VoiceManager2;

import app.codec.SipAccount2;
import app.log.LogHelper;
import app.model3.LogCategory;

import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListenerStub;

public class ChatMessageListener extends ChatMessageListenerStub {

    public static final String TAG = "j";


    @Override
    public void onMsgStateChanged(
            @NonNull ChatMessage message,
            ChatMessage.State state)
    {

        LogHelper.debugCategorized(TAG, LogCategory.Voice,"Chat state [" + state + "]");

        if (!VoiceManager2.isVoiceReady())
        {
            return;
        }

        // These keep their defaults for every other state, so the account check below ends the
        // handling.
        SipAccount2 account = null;
        int operation = 0;

        // Check if the message was successfully delivered
        if ((state == ChatMessage.State.Delivered || state == ChatMessage.State.NotDelivered))
        {
            // Get external data for the outbound message
            String data = message.getAppdata();

            // Messages with null or empty app data belong to other senders and are ignored.
            if (data == null)
            {
                return;
            }
            else if (data.isEmpty())
            {
                return;
            }

            try
            {
                // Parse the appdata to get the indicator States
                String[] split = data.split("--");

                if (split == null)
                {
                    return;
                }
                else if (split[0].compareTo("SIM_MESSAGE") == 0)
                {
                    operation = Integer.parseInt(split[1]);

                    account = SipAccount2.findByMemberId(Integer.parseInt(split[2]));
                }
                else
                {
                    return;
                }
            }
            catch (Exception e)
            {
                // A non-numeric field or too few parts is logged here and leaves account null,
                // which stops the handling at the check below.
                ExceptionLogger.logException(e, new StringBuilder("onLinphoneChatMessageStateChanged: e="), TAG, LogCategory.Voice);
            }
        }

        if (account == null)
        {
            LogHelper.debugCategorized(TAG, LogCategory.Voice,"onLinphoneChatMessageStateChanged: Account not found");
            return;
        }

        // Operation 1 maps to status 2 on delivery and 3 on failure; operation 2 maps to 9 and 10.
        // Any other operation changes nothing.
        if (state == ChatMessage.State.Delivered)
        {
            if (operation == 1)
            {
                account.setRegisterStatus(2);
                VoiceManager2.getInstance().accountSimStateChanged(account);
            }
            else if (operation == 2)
            {
                account.setRegisterStatus(9);
                VoiceManager2.getInstance().accountSimStateChanged(account);
            }
        }
        else if (state == ChatMessage.State.NotDelivered)
        {
            if (operation == 1)
            {
                account.setRegisterStatus(3);
                VoiceManager2.getInstance().accountSimStateChanged(account);
            }
            else if (operation == 2)
            {
                account.setRegisterStatus(10);
                VoiceManager2.getInstance().accountSimStateChanged(account);
            }
        }
    }
}
