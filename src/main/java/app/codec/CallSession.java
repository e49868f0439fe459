/*
 * Ties an application call session to an optional engine Call and forwards session events to it:
 * connect resumes it, end pauses it, answer accepts it, and the three terminal state setters
 * decline it with different reasons. DTMF input is played locally through the shared DTMF manager
 * and sent to the remote side as a SIP INFO message, while onDtmfSent sends the text through the
 * call's chat room. Every engine action is skipped once call is null, which markDisconnecting
 * ensures after terminating the call.
 */
package app.codec;

import app.audio.VoiceManager;
import app.log.LogHelper;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.InfoMessage;

public class CallSession extends SipCall {
    public static final String TAG = "k";

    public static int ringTimeoutMs = 1000;

    public @Nullable Call call;

    public CallSession(@Nullable Call call, long callId, @Nullable String sim, @NonNull String globalId, int freq) {
        super(callId, sim, globalId, freq);

        this.call = call;
    }

    @Override
    @UiThread
    public synchronized void destroy() {
        if (destroyed)
            return;

        // The duration is stored before markDisconnecting terminates the engine call and clears
        // call, and the destroyed check above makes a second destroy do nothing.
        durationSeconds = getDurationSeconds();

        markDisconnecting();

        super.destroy();
    }

    @UiThread
    @Override
    public void markDisconnecting() {
        // State 6 returns early, skipping both the superclass step and the termination.
        if (state == 6)
            return;

        super.markDisconnecting();

        if (call != null)
            call.terminate();

        // Clearing the reference turns every later engine-facing method here into a no-op.
        call = null;
    }

    @UiThread
    public void setCall(@Nullable Call call) {
        this.call = call;
    }

    /**
     * Both checks ignore their argument and always allow the action.
     */
    public boolean isRingingAllowed(boolean isHolding) {
        return true;
    }

    public boolean isPauseAllowed(boolean isTransient) {
        return true;
    }

    @Override
    @UiThread
    public void onDtmfSent(String dtmf) {
        if (call != null) {
            ChatMessage msg = call.getChatRoom().createMessageFromUtf8(dtmf);
            msg.send();
        }
    }

    @Override
    @UiThread
    public void onDtmfDigit(String dtmf) {
        if (call != null) {
            // Only the first character is played, so an empty string throws
            // StringIndexOutOfBoundsException; the whole string is then sent by onSendInfo.
            VoiceManager.getDtmfManager().playDtmfTone(dtmf.charAt(0));
            onSendInfo(dtmf);
        }
    }

    @Override
    @UiThread
    public void onSendInfo(String info) {
        if (call != null) {
            LogHelper.debugCategorized(TAG, null, "dtmf info char sent ='" + info + "'.t=" + System.currentTimeMillis());
            try {
                Core core = call.getCore();
                InfoMessage infoMessage = core.createInfoMessage();
                // For info 5 the body is Signal=5, a CRLF, then Duration=250, sent as content type
                // application/dtmf-relay; any exception while building or sending it is discarded.
                String msg = "Signal=" + info + "\r\n" + "Duration=250";
                Content content = core.createContent();
                content.setType("application");
                content.setSubtype("dtmf-relay");
                content.setUtf8Text(msg);
                infoMessage.setContent(content);
                call.sendInfoMessage(infoMessage);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    @UiThread
    public synchronized void onConnected() {
        if (call != null) call.resume();
    }

    @Override
    @UiThread
    public synchronized void onEnd() {
        if (call != null) call.pause();
    }

    /** Accepts the engine's call, then makes this the active call. */
    @Override
    public void answer() {
        if (call != null)
            call.accept();
        super.answer();
    }

    @Override
    @UiThread
    public synchronized void activate() {
        // The superclass activation runs first, then the engine call is handed to the DTMF
        // manager.
        super.activate();
        if (call != null)
            VoiceManager.getDtmfManager().attachCall(call);
    }

    @Override
    @UiThread
    public void setStateTerminated() {
        if (state == 6)
            return;
        // Moves to state 7 and declines with DoNotDisturb; the disconnected and error setters
        // below follow the same pattern with Busy and Declined, and none of them clears call.
        state = 7;
        if (call != null)
            call.decline(org.linphone.core.Reason.DoNotDisturb);
    }

    @Override
    @UiThread
    public void setStateDisconnected() {
        if (state == 6)
            return;

        state = 7;

        if (call != null)
            call.decline(org.linphone.core.Reason.Busy);
    }

    @Override
    @UiThread
    public void setStateError() {
        if (state == 6)
            return;

        state = 7;

        if (call != null)
            call.decline(org.linphone.core.Reason.Declined);
    }

    public @Nullable Call getCall() {
        return call;
    }
}
