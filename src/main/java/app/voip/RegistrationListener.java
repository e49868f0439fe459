/*
 * Maps Linphone account registration changes onto the app's SipAccount records and reports them to
 * VoiceManager2 as numeric register states. The Linphone account's user data holds the memberId
 * used for the lookup, so accounts without user data are skipped. The conference and
 * message-waiting callbacks are left empty.
 */
package app.voip;

import androidx.annotation.NonNull;

import voice.VoiceManager2;

import app.codec.SipAccount;
import app.codec.SipAccount2;
import app.log.LogHelper;
import app.model3.LogCategory;

import org.linphone.core.Account;
import org.linphone.core.AccountListener;
import org.linphone.core.ConferenceInfo;
import org.linphone.core.MessageWaitingIndication;
import org.linphone.core.RegistrationState;

public class RegistrationListener
    implements AccountListener
{
    public static final String TAG = "c";

    @Override
    public void onConferenceInformationUpdated(
            @NonNull Account account,
            @NonNull ConferenceInfo[] conferenceInfos) {

    }

    @Override
    public void onMessageWaitingIndicationChanged(
            @NonNull Account account,
            @NonNull MessageWaitingIndication messageWaitingIndication) {

    }

    @Override
    public void onRegistrationStateChanged(
            @NonNull Account account,
            RegistrationState state,
            @NonNull String message)
    {
        // Checked before any logging, so accounts never tied to a member produce no log lines.
        if (account.getUserData() == null)
        {
            return;
        }

        LogHelper.debugCategorized(TAG, LogCategory.Voice, "Registration Status: state [" + state + "]");
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "Registration Status: message [" + message + "]");

        // Account userData is SipAccount memberId.
        Long memberId = (Long) account.getUserData();

        SipAccount sipAccount = (SipAccount) SipAccount2.findByMemberId(memberId);

        if (sipAccount == null)
        {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "registrationState: Account not found");
            return;
        }

        // Changes that arrive before voice is ready are logged but not reported.
        if (VoiceManager2.isVoiceReady())
        {
            // None gives 0, Cleared 1, Progress 2, Failed 3 and Ok 4; any other state is only
            // logged.
            if (state == RegistrationState.None)
            {
                VoiceManager2.getInstance().accountRegisterState(sipAccount, 0, message);
            }
            else if (state == RegistrationState.Progress)
            {
                VoiceManager2.getInstance().accountRegisterState(sipAccount, 2, message);
            }
            else if (state == RegistrationState.Ok)
            {
                VoiceManager2.getInstance().accountRegisterState(sipAccount, 4, message);
            }
            else if (state == RegistrationState.Cleared)
            {
                VoiceManager2.getInstance().accountRegisterState(sipAccount, 1, message);
            }
            else if (state == RegistrationState.Failed)
            {
                VoiceManager2.getInstance().accountRegisterState(sipAccount, 3, message);
            }
            else
            {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Invalid Registration State");
            }
        }
    }
}
