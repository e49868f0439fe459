/*
 * Records a voice memo from the microphone, lets the user play it back, and hands the finished
 * file to the conversation host to send. VoiceMemoWidget callbacks drive a small state machine
 * (NONE, RECORDING, RECORDED, LISTENING), and every state change goes through setState so updateUi
 * can refresh the send button, refresh button and timer. The recording format is worked out on a
 * background thread from conversation and contact data and stored in outputFormat; recording is
 * refused until it is set. Two scheduled timers run on worker threads and post UI updates to the
 * main thread. Phone-state, call and SL2 events from the event buses stop any recording or
 * playback in progress.
 */
package app.attachment.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.async.ThreadManager;
import app.audio.AudioRouteManager;
import app.audio.MessageLogger;
import app.audio.VoiceManager;
import app.bitmap.MediaFile;
import app.bridge.EventBus;
import app.bridge.EventListener;
import app.build.PrefsStore;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.codec.VoiceCall;
import app.contact3.MbnVendorInfo;
import app.conversation.ConversationChannel;
import app.conversation.delete.UiEventBus;
import app.conversation.delete.UiEventHandler;
import app.conversation2.ConversationSettingsCache;
import app.data2.ContactDao;
import app.data2.ContactRepository;
import app.data2.ConversationService;
import app.image.ImageUtils;
import app.image.TimeFormatter;
import app.image.UiHelper;
import app.image.UserSettings;
import app.log.LogHelper;
import app.messaging.ui.ConversationCallbacks;
import app.model3.ContactNumber;
import app.model3.Conversation;
import app.model3.Group2;
import app.server.ConcatWarningLogger;
import app.toast.ToastUtils;
import app.ui.binding.AttachedMenuPushToTalkBinding;

import com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers.PhoneStateChangedReceiver;
import com.dravenex.secureline.ui.view.dravenex.component.VoiceMemoWidget;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.intune.mam.client.media.MAMMediaPlayer;
import com.microsoft.intune.mam.client.media.MAMMediaRecorder;

import dbmigration.MigrationLogger;
import dialogs.WarningDialog2;
import app.phone.ViewUtils;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;

import app.audio.ExceptionLogger;

/**
 * The ui element responsible for recording, playback and sending of audio files.
 */
@SuppressWarnings("java:S1172")
public class PushToTalkFragment extends ConversationBaseFragment implements VoiceMemoWidget.VoiceMemoListener, EventListener, UiEventHandler {

    public static final String TAG = "ki.q0";

    /**
     * Hard cap passed to MediaRecorder.setMaxDuration: 120 * 1000 = 120000 ms, which is two
     * minutes.
     */
    public static final long MAX_DURATION_MS = 120 * 1000L;
    /**
     * At 100000 ms, 20 s before the cap, updateRecordingTime shows a one-time warning snackbar.
     */
    public static final long DURATION_WARNING_MS = 100 * 1000L;
    /**
     * Tick period of the duration timer. The progress timer uses a fortieth of it (25 ms).
     */
    public static final long POLL_INTERVAL_MS = 1000;

    /**
     * Request code passed to the audio permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_AUDIO_PERMISSION = 8001;

    public static PushToTalkFragment newInstance() {
        return new PushToTalkFragment();
    }

    /**
     * Lifecycle of one memo: NONE (nothing usable), RECORDING, RECORDED (a file of at least 1 s
     * exists), LISTENING (the player was started on that file).
     */
    public enum RecordState {
        NONE,
        RECORDING,
        RECORDED,
        LISTENING
    }

    /**
     * Holds the target file and the timing of one recording. Duration comes from wall-clock
     * timestamps, not from the recorder.
     */
    public static class VoiceRecord {

        public final String name;
        public AudioOutputFormat format;
        @Nullable
        public MediaFile file;
        public long durationMs;
        public long startTimeMs;
        /**
         * Makes sure the near-limit warning in updateRecordingTime fires at most once per
         * VoiceRecord.
         */
        public boolean limitWarned;

        public VoiceRecord(@NonNull AudioOutputFormat format) {
            name = "VoiceRecord";
            file = null;
            durationMs = 0;
            limitWarned = false;
            this.format = format;
        }

        /**
         * Clears both timestamps first, so duration reads 0 even when the delete fails. Returns
         * true when there was no file to delete.
         */
        public boolean resetAndDeleteFile() {
            durationMs = 0;
            startTimeMs = 0;
            if (file != null && file.exists()) {
                return file.delete();
            }
            return true;
        }

        public boolean isFileReady() {
            return file != null && file.exists();
        }

        /**
         * Returns false when createFile never ran. Otherwise it resets the MediaFile and creates
         * the file on disk so the recorder has a target path.
         */
        public boolean commitFile() {
            if (file != null) {
                file.reset();
                return file.createFile(true);
            } else {
                return false;
            }
        }

        public void markStart() {
            startTimeMs = System.currentTimeMillis();
        }

        /**
         * Must follow markStart. Duration is the wall-clock span between the two calls, and
         * stopRecording rejects anything under 1000 ms.
         */
        public void markStop() {
            durationMs = System.currentTimeMillis() - startTimeMs;
        }

        /**
         * Builds a timestamped name from the name and extension and deletes any leftover file at
         * that path. The record then starts empty, with zero duration.
         */
        public void createFile() {
            durationMs = 0;
            startTimeMs = 0;
            String fileName = ImageUtils.createTimestampedFileName(name, getExtension());
            file = MediaFile.createAudio(fileName);
            if (isFileReady()) {
                resetAndDeleteFile();
            }
        }

        @Nullable
        public String getPath() {
            return (file != null) ? file.getPath() : null;
        }

        public long getStartTimeMs() {
            return startTimeMs;
        }

        /**
         * Formats as m:ss, for example 75400 ms gives 75 s, so minutes 1 and seconds 15, "1:15".
         * With 65000 ms the seconds pad to "1:05".
         */
        public String formatDuration() {
            long totalSeconds = durationMs / 1000;
            int minutes = (int) (totalSeconds / 60);
            int seconds = (int) (totalSeconds % 60);
            StringBuilder duration = new StringBuilder();
            duration.append(minutes);
            duration.append(":");
            if (seconds < 10) {
                duration.append("0");
            }
            duration.append(seconds);
            return duration.toString();
        }

        public long getDurationMs() {
            return durationMs;
        }

        /**
         * M4A maps to "m4a"; AAC and any other value fall through to "aac".
         */
        @NonNull
        public final String getExtension() {
            String fileExtension;
            switch (format) {
                case M4A:
                    fileExtension = "m4a";
                    break;
                case AAC:
                default:
                    fileExtension = "aac";
            }
            return fileExtension;
        }

    }

    /**
     * Only written through setState, so the UI never shows a state it was not told about.
     */
    public RecordState state;

    @Nullable
    public AttachedMenuPushToTalkBinding binding;
    /**
     * Byte limit passed to MediaRecorder.setMaxFileSize. It is clamped in onCreateView to at least
     * 50 KB.
     */
    public long maxFileSize;
    @Nullable
    public MediaPlayer player;
    @Nullable
    public MediaRecorder recorder;
    @Nullable
    public AudioRouteManager callController;
    /**
     * Replaced with a fresh instance on every prepareFile call, so a new recording never reuses
     * the previous file.
     */
    public VoiceRecord voiceRecord;

    @Nullable
    public AudioOutputFormat outputFormat = null;

    /**
     * Handle for the 25 ms playback progress poll. It is nulled on cancel, so a non-null value
     * means a poll is scheduled.
     */
    @Nullable
    public ScheduledFuture progressTimer;
    /**
     * Handle for the 1 s recording-time poll, cleared the same way as progressTimer.
     */
    @Nullable
    public ScheduledFuture durationTimer;

    @Nullable
    public PhoneStateChangedReceiver phoneStateReceiver;

    public enum AudioOutputFormat {
        AAC,
        M4A;

        // Return default audio format.
        @NonNull
        public static AudioOutputFormat defaultFormat() {
            return AAC;
        }
    }


    // LIFECYCLE ******************************************************************************** //

    @Override
    public void onResumeListening() {
        // Widget callback for resuming a paused memo: restarts the existing player and the
        // progress poll without re-preparing.
        startPlayback();
    }

    @Override
    public void onPause2() {
        // Widget callback for pausing: keeps the player and its position and stops only the
        // progress poll.
        pausePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends any recording and releases the player, so neither the
        // microphone nor playback outlives the visible screen.
        stopAll();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The binding exists only after onCreateView, so on a first attach this is skipped and
        // onCreateView sets the listener instead.
        if (binding != null) {
            binding.voiceMemoWidget.setListener(this);
        }
        // Event subscriptions made here are undone one for one in onDetach.
        registerPhoneReceiver(true);
        EventBus.getInstance().subscribe("EVENT_CALL_UPDATED", this);
        UiEventBus.getInstance().addListener("EVENT_INCOMING_CALL_INITIATED", this);
        UiEventBus.getInstance().addListener("EVENT_PHONE_STATE_CHANGED", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AttachedMenuPushToTalkBinding.inflate(inflater, container, false);
        // Starting in NONE hides the timer and refresh button and disables the send button until a
        // memo exists.
        setState(RecordState.NONE);
        binding.voiceMemoWidget.setListener(this);
        bindClicks();

        // The configured size limit is looked up with a sync-state time from preferences. A value
        // below 50 * 1024 = 51200 bytes, including zero or a negative value, is raised to 51200.
        maxFileSize = ConversationSettingsCache.getInstance().getMaxMediaFileSize(PrefsStore.getSyncStateTime(getContext()));
        LogHelper.debugCategorized(TAG, null, "maxFileSize per config = " + maxFileSize);
        final long MIN_FILE_SIZE = 50 * 1024L; // minimum accepted size 50 Kb
        if (maxFileSize < MIN_FILE_SIZE) {
            maxFileSize = MIN_FILE_SIZE;
            LogHelper.debugCategorized(TAG, null, "maxFileSize after setting min value = " + maxFileSize);
        }

        ViewUtils.prepareButton(binding.header.sendButton);
        return binding.rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be restored first, because determineAudioFormat reads conversationId.
        restoreArguments();
        determineAudioFormat();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every UI method checks binding for null, so late timer ticks or events after this point
        // do nothing.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unsubscribe("EVENT_CALL_UPDATED", this);
        UiEventBus.getInstance().removeListenerFor("EVENT_INCOMING_CALL_INITIATED", this);
        UiEventBus.getInstance().removeListenerFor("EVENT_PHONE_STATE_CHANGED", this);
        // Unregisters the phone receiver, then cleanup stops recording and playback and releases
        // the audio route controller.
        registerPhoneReceiver(false);
        cleanup();
    }

    // EVENT PROCESSING ************************************************************************* //

    @Override
    public void onEvent(String eventName, Object sender, Object payload) throws Exception {
        switch (eventName) {
            case "EVENT_CALL_UPDATED":
                // Bus callbacks may arrive off the main thread, so the handler is run on the main
                // thread.
                runOnMainThreadWithCallback(this::onSl2CallUpdate, payload);
                break;
            default:
                // The Event is not supported. Do nothing
        }
    }

    @MainThread
    private void onSl2CallUpdate(@Nullable Object payload) {
        // Only an Integer payload counts as a call update. Anything else, or a detached view, is
        // ignored.
        if (!isAdded() || binding == null || !(payload instanceof Integer)) {
            return;
        }
        Snackbar
                .make(binding.rootLayout, R.string.audioRecordWhenSl2CallActive, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok, view -> { /*No action*/ })
                .show();
        // Stops after showing the message, so the microphone is freed for the call.
        stopAll();
    }

    private void cleanup() {
        if (binding != null) {
            binding.voiceMemoWidget.clearListener();
        }
        stopAll();
        if (callController != null) {
            // callController is released here but never assigned in the code shown, so this runs
            // only when something else has set it.
            callController.release();
        }
    }

    // Bind ************************************************************************************* //

    private void bindClicks() {
        if (binding == null) {
            return;
        }

        // The header cancel button leaves to the conversation and deletes the file. The refresh
        // button discards the memo but stays on this screen.
        binding.header.cancelButton.setOnClickListener(this::onStopClicked);
        binding.refreshButton.setOnClickListener(this::onCancelClicked);
    }

    public final void onSendClicked(@NonNull View v) {

        // A false canExit() ends the send here, with nothing changed.
        if (!canExit()) {
            return;
        }

        // durationMs stays 0 until a stopRecording call succeeds, and it is reset whenever the
        // file is discarded, so 0 means there is no finished memo.
        if (voiceRecord == null || voiceRecord.getDurationMs() == 0) {
            ToastUtils.show(R.string.recordVoiceToSendMessage, Toast.LENGTH_SHORT);
            return;
        }

        if (voiceRecord.isFileReady()) {
            // The host gets the file through attachFileToHost. cleanup then stops timers, player
            // and recorder, but leaves the file for the host.
            notifyHost(this::attachFileToHost);
            ToastUtils.show(R.string.sendingFileToast, Toast.LENGTH_SHORT);
            cleanup();
        } else {
            ToastUtils.show(R.string.errorOnSavingRecord, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Despite its name, this switches the send button: tinted and clickable when enabled, dimmed
     * with no click handler when disabled.
     */
    public final void setRecordButtonEnabled(boolean enabled) {
        if (binding == null) {
            return;
        }

        if (enabled) {
            tintPrimary(binding.header.sendButton);
            binding.header.sendButton.setOnClickListener(this::onSendClicked);
        } else {
            tintSecondary(binding.header.sendButton);
            binding.header.sendButton.setOnClickListener(null);
        }
    }

    /**
     * Throws away the current memo by releasing the player and preparing a new empty file, then
     * returns to NONE so another recording can start.
     */
    public final void onCancelClicked(@NonNull View v) {
        if (binding == null) {
            return;
        }
        releasePlayer();
        // A new VoiceRecord replaces the old one; the previous file is not deleted here.
        prepareFile();
        binding.voiceMemoWidget.onRecordingCancelled();
        setState(RecordState.NONE);
    }

    public final void onStopClicked(@NonNull View v) {
        // Navigates away first, then deletes the recorded file.
        openConversationFragment();
        resetRecordFile();
    }

    public final void attachFileToHost(ConversationCallbacks callbacks) {
        if (voiceRecord == null || voiceRecord.file == null) {
            return;
        }
        // Passes the MediaFile itself to the host callback. Nothing is copied here.
        callbacks.onMessageReceived(voiceRecord.file);
    }

    public final void resetRecordFile() {
        if (voiceRecord != null) {
            voiceRecord.resetAndDeleteFile();
        }
    }

    public final void setTimeVisible(boolean visible) {
        if (binding == null) {
            return;
        }
        binding.timer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void updateTimeText(long positionMs) {
        if (binding == null) {
            return;
        }
        // Formatting of the millisecond value is left to TimeFormatter.
        binding.timer.setText(TimeFormatter.formatTime(getContext(), positionMs));
    }

    public final void updateUi() {
        if (binding == null) {
            return;
        }

        // RECORDING hides refresh and disables send; RECORDED and LISTENING allow both. NONE also
        // resets the widget so it shows its idle state.
        switch (state) {
            case RECORDING:
                setRecordButtonEnabled(false);
                binding.refreshButton.setVisibility(View.GONE);
                setTimeVisible(true);
                break;
            case RECORDED:
            case LISTENING:
                setRecordButtonEnabled(true);
                binding.refreshButton.setVisibility(View.VISIBLE);
                setTimeVisible(true);
                break;
            case NONE:
            default:
                setRecordButtonEnabled(false);
                binding.voiceMemoWidget.onRecordingCancelled();
                binding.refreshButton.setVisibility(View.GONE);
                setTimeVisible(false);
        }
    }

    public final void determineAudioFormat() {
        // A missing conversation id (0 or negative) skips the lookup and uses AAC right away.
        if (conversationId <= 0) {
            outputFormat = AudioOutputFormat.defaultFormat();
            LogHelper.debugCategorized(TAG, null, "findFileFormat: Error getting Conversation ID when push to talk fragment is created. Set default audio type.");
            return;
        }
        final long memberId = getSessionId();

        // The lookup runs on a worker thread. outputFormat stays null until it finishes, and
        // recording attempts meanwhile get a "please wait" toast.
        ThreadManager.getInstance().execute(() -> resolveFormatForConversation(memberId));
    }

    /**
     * Runs on a worker thread and writes outputFormat directly. Every branch ends by setting it,
     * so the null "not resolved" state ends once this finishes.
     */
    public final void resolveFormatForConversation(long memberId) {
        Conversation conversation = ConversationService.getInstance().getMemberRecord(conversationId, memberId);
        if (conversation == null) {
            LogHelper.debugCategorized(TAG, null, "findFileFormat: Conversation is not found by ID. Set default audio type.");
            outputFormat = AudioOutputFormat.defaultFormat();
            return;
        }

        // Secure conversations, and channels other than SMS and SL2, always use AAC. Only plain
        // SMS or SL2 conversations go on to the vendor check.
        if (conversation.isSecure || (conversation.channel != ConversationChannel.SMS && conversation.channel != ConversationChannel.SL2)) {
            outputFormat = AudioOutputFormat.defaultFormat();
            return;
        }

        ContactNumber contactNumber;
        // Linked conversations find their number through the linked group's MBN id, with -1
        // meaning none assigned. Others look up the member's own contact number.
        if (conversation.isLinked()) {
            final Group2 group = ContactRepository.getInstance().getContact(conversation.linkedGroupId);
            if (group == null || group.mbnId == -1L) {
                LogHelper.debugCategorized(TAG, null, "findFileFormat: Group is not found or Assigned MBN ID is null");
                contactNumber = null;
            } else {
                contactNumber = ContactDao.getInstance().getMbnMetadata(group.mbnId);
            }
        } else {
            contactNumber = ContactDao.getInstance().findMessageContactNumber(memberId);
        }

        // M4A is chosen only when a contact number was found and its vendor is VENDOR_A. Every
        // other case, including a null number, gets the default AAC.
        if (contactNumber != null && contactNumber.getVendorId() == MbnVendorInfo.Vendor.VENDOR_A) {
            LogHelper.debugCategorized(TAG, null, "findFileFormat: set M4A. Conv is standard and MBN is from vendor A");
            outputFormat = AudioOutputFormat.M4A;
            return;
        }
        outputFormat = AudioOutputFormat.defaultFormat();
    }

    // CONTROLLER ******************************************************************************* //

    public final void setState(@NonNull RecordState newState) {
        state = newState;
        updateUi();
    }

    public final void stopAll() {
        // stopRecording runs only when a recorder exists, so stopAll is harmless when idle.
        if (recorder != null) {
            stopRecording();
        }
        if (player != null) {
            releasePlayer();
        }
        // Both timers are cancelled even when nothing was running; each cancel checks for null.
        cancelDurationTimer();
        cancelProgressTimer();
    }

    public final void pausePlayback() {
        if (player != null) {
            // Pausing keeps the player so onResumeListening can continue from the same position.
            player.pause();
        }
        cancelProgressTimer();
    }

    public final void startPlayback() {
        if (player != null) {
            player.start();
        }
        // Starts a new progress poll without cancelling the old handle, so callers should have
        // paused (cancelled) first.
        startProgressTimer();
    }

    /**
     * Returns a float so that updateProgress divides in floating point rather than integer
     * arithmetic.
     */
    public final float getPlayerPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0f;
        }
    }

    public final float getPlayerDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0f;
        }
    }

    // RECORDINGS ******************************************************************************* //

    @Override
    public boolean canPlayback() {
        // Called by the widget to start listening. It fails when the view is gone or playMemo
        // cannot open the file.
        return (binding != null) && playMemo();
    }

    @Override
    public boolean canStartRecording() {
        // The checks run in order and stop at the first failure, each with its own snackbar:
        // phone-call state, ongoing SL2 calls, microphone permission, then whether the format is
        // resolved.
        if (!VoiceManager.checkNetworkUnavailable(getContext())) {
            Snackbar.make(binding.rootLayout, R.string.audioRecordWhenCallActive, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, view -> { /*No action*/ })
                    .show();
            return false;
        }

        if (!VoiceCall.getOngoingCalls().isEmpty()) {
            Snackbar.make(binding.rootLayout, R.string.audioRecordWhenSl2CallActive, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, view -> { /*No action*/ })
                    .show();
            return false;
        }

        // When permission is missing, a request is started and this returns false. The user has to
        // press record again after granting it.
        if (!PermissionsManager.requestRecordAudioPermissions2(this, getContext(), REQUEST_AUDIO_PERMISSION)) {
            Snackbar.make(binding.rootLayout, R.string.audioPermissionsDeniedToast, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, view -> { /*No action*/ })
                    .show();
            return false;
        }

        if (outputFormat == null) {
            // Audio format is not resolved yet
            ViewUtils.showToast(this, R.string.gettingConvPropertiesForAudioFormatPushToTalk, Toast.LENGTH_SHORT);
            return false;
        }

        // startRecording handles its own failures by going back to NONE, yet this still returns
        // true once it is called.
        startRecording();
        return true;
    }

    @Override
    public boolean finishRecording() {
        return stopRecording();
    }

    public final void updateProgress() {
        if (!isAdded() || binding == null || voiceRecord == null) {
            return;
        }
        // Position over duration as a percentage, for example 1500 of 6000 ms gives 25.
        // updateTimeText shows the same position.
        binding.voiceMemoWidget.updateProgress(Math.round(getPlayerPosition() / getPlayerDuration() * 100));
        updateTimeText((long) getPlayerPosition());
    }

    public final void updateRecordingTime() {
        if (!isAdded() || binding == null || voiceRecord == null) {
            return;
        }
        // A zero start time means markStart has not run, so 0 is shown instead of the current
        // epoch time.
        long currentDuration = (voiceRecord.getStartTimeMs() == 0)
                ? 0L
                : System.currentTimeMillis() - voiceRecord.getStartTimeMs();
        updateTimeText(currentDuration);
        // The limitWarned flag makes the near-limit snackbar appear once, on the first tick at or
        // past 100000 ms.
        if (!voiceRecord.limitWarned && currentDuration >= DURATION_WARNING_MS) {
            voiceRecord.limitWarned = true;
            Snackbar.make(binding.rootLayout, R.string.audioRecordWillStopDurationLimit, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    public final boolean playMemo() {
        boolean success = true;

        // Any previous player is released first, so only one MediaPlayer holds the file.
        releasePlayer();
        player = new MAMMediaPlayer();
        try {
            player.setDataSource(voiceRecord.getPath());
            player.setLooping(false);
            // A synchronous prepare on the calling thread. It throws on a missing or unreadable
            // file, and that failure sends the state back to NONE.
            player.prepare();
            player.start();
            startProgressTimer();

            // The completion listener is attached after start; onPlaybackCompleted only stops the
            // poll and the widget.
            player.setOnCompletionListener(this::onPlaybackCompleted);
        } catch (Exception e) {
            success = false;
            LogHelper.logErrorWithException(TAG, null, "Playing Voice Memo Failed", e);
            if (binding != null) {
                binding.voiceMemoWidget.onRecordingCancelled();
            }
        }

        if (success) {
            setState(RecordState.LISTENING);
        } else {
            setState(RecordState.NONE);
        }

        return success;
    }

    /**
     * State stays LISTENING after completion, so send and refresh remain available and the same
     * file can be replayed.
     */
    public final void onPlaybackCompleted(MediaPlayer m) {
        if (binding != null) {
            binding.voiceMemoWidget.stopListening();
        }
        cancelProgressTimer();
    }

    public final void startProgressTimer() {
        // Fixed-rate poll with no initial delay, every 1000 / 40 = 25 ms, giving smooth progress
        // updates.
        progressTimer = ThreadManager.getInstance().scheduleAtFixedRate(this::progressTick, 0, POLL_INTERVAL_MS / 40 /*25 ms*/);
    }

    @WorkerThread
    public final void progressTick() {
        // Runs on the scheduler thread, so view work is posted to the main thread.
        ThreadManager.getInstance().postToMain(this::updateProgress);
    }

    public final void cancelProgressTimer() {
        if (progressTimer != null) {
            // cancel(true) may interrupt a running tick, but the UI update has already been posted
            // and checks binding itself.
            progressTimer.cancel(true);
            progressTimer = null;
        }
    }

    public final void startDurationTimer() {
        // Ticks once a second, starting at once, to update the elapsed recording time.
        durationTimer = ThreadManager.getInstance().scheduleAtFixedRate(this::durationTick, 0, POLL_INTERVAL_MS);
    }

    @WorkerThread
    public final void durationTick() {
        ThreadManager.getInstance().postToMain(this::updateRecordingTime);
    }

    public final void cancelDurationTimer() {
        if (durationTimer != null) {
            durationTimer.cancel(true);
            durationTimer = null;
        }
    }

    /**
     * Releasing also stops the progress poll, because a poll without a player would read position
     * 0.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        cancelProgressTimer();
    }

    /**
     * Releases without calling stop. It is used on the error paths, where stop has failed or was
     * never reached.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public final void startRecording() {
        // Bluetooth SCO is requested before the recorder opens the microphone. stopRecording's
        // finally block turns it off again.
        routeAudioToBluetooth(true);
        RecordState newState;
        try {
            // A failed prepareFile only shows a toast; the recorder setup below still runs against
            // whatever path voiceRecord holds.
            if (!prepareFile()) {
                // Show message if cannot create tmp file
                ToastUtils.show(R.string.fileWasNotPrepared, Toast.LENGTH_SHORT);
            }
            recorder = new MAMMediaRecorder();
            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder, then prepare and start. Otherwise it throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // M4A goes into an MPEG-4 container. AAC goes into a raw ADTS stream at 44100 Hz
            // stereo and 192000 bit/s. Both use the AAC encoder set below.
            if (voiceRecord.format == AudioOutputFormat.M4A) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            } else if (voiceRecord.format == AudioOutputFormat.AAC) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioChannels(2);
                recorder.setAudioEncodingBitRate(192 * 1000);
            } else {
                // Default encoding format
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                LogHelper.errorCategorized(TAG, null, "startVoiceRecording: unexpected AudioOutputFormat value=" + voiceRecord.format + ". Set MPEG4 format as default.");
            }

            recorder.setOutputFile(voiceRecord.getPath());
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The recorder enforces the two-minute and file-size limits itself and reports them
            // through onRecorderInfo.
            recorder.setMaxDuration((int) MAX_DURATION_MS);
            recorder.setMaxFileSize(maxFileSize);
            recorder.setOnInfoListener(this::onRecorderInfo);
            recorder.prepare();
            recorder.start();
            // The timestamp is taken only after start succeeds, so the elapsed time excludes
            // setup.
            voiceRecord.markStart();
            newState = RecordState.RECORDING;
        } catch (IOException ioe) { // IOState - failed to create audio record
            LogHelper.logErrorWithException(TAG, null, "Preparing record is failed", ioe);
            releaseRecorder();
            if (binding != null) {
                binding.voiceMemoWidget.onRecordingCancelled();
            }
            // On either failure the half-made file is deleted and the timestamps reset, so
            // onSendClicked sees duration 0.
            voiceRecord.resetAndDeleteFile();
            newState = RecordState.NONE;
        } catch (IllegalStateException ise) { // IllegalState - recorder already started, in wrong state
            LogHelper.logErrorWithException(TAG, null, "Illegal state of Recorder", ise);
            releaseRecorder();
            if (binding != null) {
                binding.voiceMemoWidget.onRecordingCancelled();
            }
            voiceRecord.resetAndDeleteFile();
            newState = RecordState.NONE;
        }
        setState(newState);
        // The old duration poll is cancelled before a new one starts, so at most one is scheduled.
        cancelDurationTimer();
        startDurationTimer();
    }

    public final void onRecorderInfo(MediaRecorder recorder, int what, int extra) {
        switch (what) {
            // Reaching a limit ends the recording exactly as a manual stop would, keeping whatever
            // was captured, as long as it is at least 1 s.
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                stopRecording();
                if (binding != null) {
                    Snackbar.make(binding.rootLayout, R.string.audioRecordStopDurationLimit, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, view -> { /*No action*/ })
                            .show();
                }
                break;
            // "Approaching" only warns; recording goes on until the reached event.
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING:
                if (binding != null) {
                    Snackbar.make(binding.rootLayout, R.string.audioRecordWillStopLimit, Snackbar.LENGTH_LONG)
                            .show();
                }
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                stopRecording();
                if (binding != null) {
                    Snackbar.make(binding.rootLayout, R.string.audioRecordStopLimit, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, view -> { /*No action*/ })
                            .show();
                }
                break;
            default:
                // Do nothing
        }
    }

    /**
     * Returns true and moves to RECORDED only when the stop succeeds and at least 1000 ms was
     * recorded. Any exception, including the too-short check below, leads to NONE.
     */
    public final boolean stopRecording() {
        boolean success = true;
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
            // Duration is measured right after stop, for example a start at 10000 and stop at
            // 10800 gives 800 ms, which is rejected below.
            voiceRecord.markStop();
            long minDuration = 1000L;
            if (voiceRecord.getDurationMs() < minDuration) {
                throw new IllegalArgumentException("Audio record is too short=" + voiceRecord.getDurationMs() + "ms");
            }
        } catch (Exception e) {
            success = false;
            LogHelper.logErrorWithException(TAG, null, "Stop Recording exception", e);
            releaseRecorder();
            if (binding != null) {
                binding.voiceMemoWidget.onRecordingCancelled();
            }

            // The too-short snackbar depends on durationMs, which still holds the value from
            // markStop or from the last reset if markStop never ran.
            if (voiceRecord.getDurationMs() < 1000L) {
                if (binding != null) {
                    Snackbar.make(binding.rootLayout, R.string.audioRecordTooShort, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, view -> { /*No action*/ })
                            .show();
                }
            }

            // Failed or too-short memos are deleted so they cannot be sent.
            voiceRecord.resetAndDeleteFile();
        } finally {
            // In finally, so SCO is released on success and failure alike.
            routeAudioToBluetooth(false);
        }
        setState(success ? RecordState.RECORDED : RecordState.NONE);
        cancelDurationTimer();
        if (success && binding != null) {
            // The widget is told about a finished memo only on success; failures already sent
            // onRecordingCancelled above.
            binding.voiceMemoWidget.onRecordingFinished();
        }
        return success;
    }

    public final boolean prepareFile() {
        // Without a resolved format the extension and container are unknown, so no file is made.
        if (outputFormat == null) {
            LogHelper.errorCategorized(TAG, null, "Error creating tmp file for Push To Talk, mAudioOutputFormat is NULL");
            return false;
        }
        voiceRecord = new VoiceRecord(outputFormat);
        // createFile builds the path and deletes any existing file, resetAndDeleteFile makes sure
        // it is empty, and commitFile creates it on disk.
        voiceRecord.createFile();
        voiceRecord.resetAndDeleteFile();
        boolean prepared = voiceRecord.commitFile();
        if (!prepared) {
            if (binding != null) {
                binding.voiceMemoWidget.reset();
            }
            LogHelper.errorCategorized(TAG, null, "Error creating tmp file for Push To Talk");
        }
        return prepared;
    }

    // PHONE/SL2 CALL
    @Override
    public void onUiEvent(String eventName, Object payload) {
        switch (eventName) {
            case "EVENT_PHONE_STATE_CHANGED":
                // Both UI-bus events are handled on the main thread, because they touch views and
                // stop the recorder.
                runOnMainThreadWithCallback(this::onPhoneStateChanged, payload);
                break;
            case "EVENT_INCOMING_CALL_INITIATED":
                runOnMainThreadWithCallback(this::onSl2CallEvent, payload);
                break;
            default:
                // The Event is not supported. Do nothing
        }
    }

    @MainThread
    public final void onPhoneStateChanged(@Nullable Object payload) {
        // Only RINGING and OFFHOOK payloads interrupt; IDLE or any other value is ignored.
        if (!isAdded() || binding == null || (!TelephonyManager.EXTRA_STATE_RINGING.equals(payload) && !TelephonyManager.EXTRA_STATE_OFFHOOK.equals(payload))) {
            return;
        }
        Snackbar
                .make(binding.rootLayout, R.string.audioRecordWhenCallActive, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok, view -> { /*No action*/ })
                .show();
        stopAll();
    }

    @MainThread
    public final void onSl2CallEvent(@Nullable Object payload) {
        if (!isAdded() || binding == null) {
            return;
        }
        Snackbar.make(binding.rootLayout, R.string.audioRecordWhenSl2CallActive, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok, view -> { /*No action*/ })
                .show();
        stopAll();
    }

    public final void registerPhoneReceiver(boolean register) {
        if (register) {
            // The receiver is registered on the application context, and the same context is used
            // to unregister it.
            phoneStateReceiver = new PhoneStateChangedReceiver(2);
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            Context context = CTAppExtension.getAppContext();
            context.registerReceiver(phoneStateReceiver, filter);
        } else {
            try {
                Context context = CTAppExtension.getAppContext();
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which is swallowed here before the field is cleared.
                context.unregisterReceiver(phoneStateReceiver);
            } catch (Exception e) {
                // Receiver was not registered
            }
            phoneStateReceiver = null;
        }
    }

    // BLUETOOTH CONTROLS
    public final void routeAudioToBluetooth(boolean speaker) {

        // Does nothing unless the user enabled Bluetooth for push-to-talk and Bluetooth
        // permissions are granted.
        if (!UserSettings.getUseBtForPushToTalk(getContext()) || !PermissionsManager.hasBluetoothPermissions(getContext())) {
            return;
        }

        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        MigrationLogger.logMigration("PushToTalk:routeAudioToBluetooth=", speaker, TAG, null);
        try {
            // SCO is changed only when the device supports it outside a call. Each direction
            // checks the current SCO state first, so repeated calls do not toggle it twice.
            if (am.isBluetoothScoAvailableOffCall()) {
                if (speaker) {
                    if (!am.isBluetoothScoOn()) {
                        LogHelper.debugCategorized(TAG, null, "PushToTalk:SCO OFF to ON");
                        am.startBluetoothSco();
                    } else {
                        LogHelper.debugCategorized(TAG, null, "PushToTalk:SCO is already ON");
                    }
                } else {
                    if (am.isBluetoothScoOn()) {
                        LogHelper.debugCategorized(TAG, null, "PushToTalk:SCO ON to OFF");
                        am.stopBluetoothSco();
                    } else {
                        LogHelper.debugCategorized(TAG, null, "PushToTalk:SCO is already OFF");
                    }
                }
            }
        } catch (Exception e) {
            // SCO failures are logged and swallowed, so recording and stopping go ahead on the
            // normal audio route.
            ExceptionLogger.log(e, new StringBuilder("PushToTalk:SCO exception="), TAG, null);
        }

    }

    // PERMISSIONS ****************************************************************************** //

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, for example from a cancelled request, is only logged.
        if (permissions.length == 0) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG, null);
        } else if (requestCode == REQUEST_AUDIO_PERMISSION) {
            boolean permissionGranted = true;
            // The loop stops at the first denied permission. A result that is neither granted nor
            // denied counts as neither and is skipped.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    MessageLogger.log(new StringBuilder("Permission Granted: "), permissions[i], TAG, null);
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), permissions[i], TAG, null);
                    permissionGranted = false;
                    break;
                }
            }
            // A denial shows a warning dialog. The recording attempt that asked for permission has
            // already returned false.
            if (!permissionGranted) {
                WarningDialog2 warningDialog = WarningDialog2.newInstance(getActivity(), R.string.micPermissionsDeniedToast);
                UiHelper.showDialog(getActivity(), WarningDialog2.TAG, warningDialog);
            }
        }
    }
}
