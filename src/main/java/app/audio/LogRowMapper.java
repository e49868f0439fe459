package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.linphone.core.Account;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * The DTMF manager of the voice engine: plays the local tone of each key, sends keys to the
 * current call, plays the keys the far end sends, and places outgoing calls for the engine.
 */
public class LogRowMapper {
    public static final String TAG = "DtmfManager";
    private static final int TONE_MS = 150;

    @Nullable
    private ToneGenerator toneGenerator;
    @Nullable
    private Call call;

    /** Made by the engine's manager with its context; tones go to the DTMF stream. */
    public LogRowMapper(@NonNull Context context) {
    }

    /** The call that keys go to from now on. */
    public synchronized void attachCall(@Nullable Call call) {
        this.call = call;
    }

    /** Plays the tone of key [digit] locally. */
    public synchronized void playDtmfTone(char digit) {
        int tone = toneFor(digit);
        if (tone < 0) {
            return;
        }
        ToneGenerator generator = generator();
        if (generator != null) {
            generator.startTone(tone, TONE_MS);
        }
    }

    /** Plays the tone of [digit] and sends it to the attached call. */
    public synchronized void sendDtmf(char digit) {
        playDtmfTone(digit);
        Call current = call;
        ChatRoom room = current != null ? current.getChatRoom() : null;
        if (room != null) {
            room.createMessageFromUtf8(String.valueOf(digit)).send();
        }
    }

    /** A key the far end sent: its tone is played here. */
    public void handleDtmf(char digit) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "DTMF received");
        playDtmfTone(digit);
    }

    /**
     * Calls [to] (a SIP address, or a user name on [serverUrl]) from [account], showing
     * [displayName]; the engine tells the call's states to its listeners.
     */
    @Nullable
    public Call startOutgoingCall(@Nullable String to, @Nullable String displayName, @Nullable String serverUrl, @Nullable Account account) {
        Core core = VoiceManager.fetchCore();
        if (core == null || to == null || to.isEmpty()) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "startOutgoingCall: no core or no address");
            return null;
        }
        String url = to.contains("@") || serverUrl == null || serverUrl.isEmpty() || to.startsWith("sip") ? to : to + "@" + serverUrl;
        Address address = core.interpretUrl(url);
        if (address == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "startOutgoingCall: address not valid");
            return null;
        }
        if (displayName != null) {
            address.setDisplayName(displayName);
        }
        CallParams params = core.createCallParams(null);
        if (account != null) {
            params.setAccount(account);
        }
        Call newCall = core.inviteAddressWithParams(address, params);
        attachCall(newCall);
        return newCall;
    }

    /** Frees the tone player and forgets the call. */
    public synchronized void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        call = null;
    }

    @Nullable
    private ToneGenerator generator() {
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
            } catch (RuntimeException e) {
                LogHelper.warnCategorized(TAG, LogCategory.Voice, "No tone generator: " + e.getMessage());
            }
        }
        return toneGenerator;
    }

    private static int toneFor(char digit) {
        switch (digit) {
            case '0': return ToneGenerator.TONE_DTMF_0;
            case '1': return ToneGenerator.TONE_DTMF_1;
            case '2': return ToneGenerator.TONE_DTMF_2;
            case '3': return ToneGenerator.TONE_DTMF_3;
            case '4': return ToneGenerator.TONE_DTMF_4;
            case '5': return ToneGenerator.TONE_DTMF_5;
            case '6': return ToneGenerator.TONE_DTMF_6;
            case '7': return ToneGenerator.TONE_DTMF_7;
            case '8': return ToneGenerator.TONE_DTMF_8;
            case '9': return ToneGenerator.TONE_DTMF_9;
            case '*': return ToneGenerator.TONE_DTMF_S;
            case '#': return ToneGenerator.TONE_DTMF_P;
            default: return -1;
        }
    }
}
