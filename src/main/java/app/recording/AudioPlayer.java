/*
 * Wraps one MediaPlayer that plays a recorded audio file and keeps an attached PlayerControlsView
 * in step with it. Each prepare method releases any earlier player, builds a new one, records
 * fileId, sets the loading flag and starts asynchronous preparation. onPrepared then starts
 * playback, applies the stored speed and begins a progress loop posted on the handler. The view is
 * held weakly and is updated only while its seek bar tag equals fileId, so a view showing another
 * file is left alone. Speaker routing is tracked through previousAudioMode, and release tears down
 * the player, the view state and both listeners.
 */
package app.recording;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.datastore.preferences.protobuf.w_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.bitmap.DownloadsStore;
import app.build.FeatureFlags;
import app.files.DownloadRecordedCallFileParam;
import app.log.LogHelper;

import com.dravenex.secureline.ui.view.dravenex.component.PlayerControlsView;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.media.MAMMediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Subclasses decide only how a Uri or a path string becomes the player's data source; preparation,
 * routing, seeking and view updates are shared here.
 */
public abstract class AudioPlayer
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    public String logTag = AudioPlayer.class.getSimpleName() ;
    /**
     * The file most recently requested, reset to 0 by release. Asynchronous fetch callbacks,
     * attachView and the seek-bar tag checks compare against it so that work for an older file is
     * dropped.
     */
    public long       fileId;
    public MediaPlayer player;
    @NonNull
    public PlaybackSpeed        speed       = PlaybackSpeed.getDefault();
    /**
     * Length in milliseconds read in onPrepared; seeking and the progress percentage are derived
     * from it.
     */
    public long                 duration;
    public int                  bufferPercent;
    /**
     * Held weakly so the player does not keep a discarded view alive; every use checks get() for
     * null.
     */
    public WeakReference<PlayerControlsView> viewRef;
    /**
     * True from the moment a prepare method is called until onPrepared or a failed source setup
     * clears it.
     */
    public transient final AtomicBoolean     loading     = new AtomicBoolean(false);
    public                boolean             releaseOnComplete = true;
    public                boolean             speakerOffOnPrepare = false;

    @Nullable
    public PreparedListener completionListener;
    @Nullable
    public Integer previousAudioMode = null;
    @Nullable
    public ErrorListener errorListener;
    @Nullable
    public ArrayList<Integer> outputDeviceTypes = null;
    public int updateIntervalMs = 1000;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the player, so the
     * progress loop runs on that thread.
     */
    public final Handler handler = new Handler();

    public abstract void setSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    public abstract void setSourcePath(String uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public enum PlaybackSpeed{
        S_0_5, S_0_75, S_1, S_1_25,  S_1_5, S_2;

        public static PlaybackSpeed[] all(){
            return new PlaybackSpeed[]{ S_0_5, S_0_75, S_1, S_1_25,  S_1_5, S_2 };
        }

        @NonNull
        public static PlaybackSpeed fromSpeed(float speed){
            if(speed == 0){
                return S_1;
            }
            if(speed <= 0.5){
                return S_0_5;
            }else if(speed <= 0.75){
                return S_0_75;
            }else if(speed <= 1){
                return S_1;
            }else if(speed <= 1.25){
                return S_1_25;
            }else if(speed <= 1.5){
                return S_1_5;
            }else {
                return S_2;
            }
        }

        @Nullable
        public static PlaybackSpeed fromIndex(int index) {
            try {
                return values()[index];
            }catch (Exception e){
                return null;
            }
        }

        @NonNull
        public static PlaybackSpeed fromIndexOrDefault(int index) {
            PlaybackSpeed speed = fromIndex(index);
            if(speed != null){
                return speed;
            }
            return S_1;
        }

        @NonNull
        public static PlaybackSpeed getDefault() {
            return S_1;
        }

        /**
         * The default branch covers S_2, so every constant maps to a factor.
         */
        public float getSpeed2(){
            switch (this) {
                case S_0_5:
                    return 0.50F;
                case S_0_75:
                    return 0.75F;
                case S_1:
                    return 1.00F;
                case S_1_25:
                    return 1.25F;
                case S_1_5:
                    return 1.50F;
                default:
                    return 2.00F;
            }
        }
    }

    public interface PreparedListener {
        void onPrepared2();
    }

    public interface ErrorListener {
        /**
         * Every call in this class passes null for the message.
         */
        void onError(@Nullable String msg);
    }

    public AudioPlayer() { }

    public void setErrorListener(@Nullable ErrorListener errorListener){
        this.errorListener = errorListener;
    }

    public void setUpdateInterval(int updateIntervalMs){
        this.updateIntervalMs = updateIntervalMs;
    }

    /**
     * The value is always stored, but it reaches the player only while it is playing. Otherwise it
     * waits for the next start, and a failure from the player is logged without undoing the stored
     * value.
     */
    public void setPlaybackSpeed(@NonNull PlaybackSpeed speed){
        this.speed = speed;
        if(player != null && player.isPlaying()){
            try {
                PlaybackParams params = player.getPlaybackParams();
                params.setSpeed(speed.getSpeed2());
                player.setPlaybackParams(params);
            }catch (Exception e){
                LogHelper.warnCategorized(logTag, null, "setPlaybackSpeed: " + e);
            }
        }
    }

    public void setCompletionListener(@Nullable PreparedListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setReleaseOnComplete(boolean releaseOnComplete) {
        this.releaseOnComplete = releaseOnComplete;
    }

    public void setSpeakerOffOnPrepare(boolean speakerOffOnPrepare) {
        this.speakerOffOnPrepare = speakerOffOnPrepare;
    }

    /** Releases the current player, if any, before a prepare path replaces it. */
    private void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * The audio is fetched asynchronously, and the player is built only in the callback. The
     * lambda captures this call's fileId so that a later request can cancel this one's result.
     */
    public void prepareFromData(long sourceId, long sourceKey, long fileId) {
        loading.set(true);

        this.fileId = fileId;

        AudioDataSource source = new AudioDataSource();
        source.fetchAudioAsync(sourceId, sourceKey, fileId, ready -> {
            // a newer file may have been requested meanwhile
            if(fileId != this.fileId){
                return;
            }
            // Boolean.TRUE.equals treats a null result the same as a failure.
            if(Boolean.TRUE.equals(ready)){
                releasePlayer();
                player = new MAMMediaPlayer();
                player.setOnBufferingUpdateListener(this);
                player.setOnCompletionListener(this);
                // The error hook is attached only if an error listener exists at this moment; a
                // listener set afterwards is not wired to this player.
                player.setOnErrorListener(errorListener != null ? this::onPlaybackError : null);
                player.setDataSource(source);
                player.prepareAsync();
                player.setOnPreparedListener(this);
            }else {
                // On this path a failed fetch only clears the loading flag, without notifying the
                // error listener.
                loading.set(false);
            }
        });
    }

    /**
     * Works like prepareFromData with a recorded-call source, but a failed fetch also reports
     * onError(null) before loading is cleared.
     */
    public void prepareFromSource(@NonNull DownloadRecordedCallFileParam params, long fileId) {
        loading.set(true);

        this.fileId = fileId;

        CallRecordDataSource source = new CallRecordDataSource();
        source.fetchRecord(params, ready -> {

            if(fileId != this.fileId){
                return;
            }

            if(Boolean.TRUE.equals(ready)) {
                releasePlayer();
                player = new MAMMediaPlayer();
                player.setOnBufferingUpdateListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(errorListener != null ? this::onPlaybackError : null);
                player.setDataSource(source);
                player.prepareAsync();
                player.setOnPreparedListener(this);
            }else {
                if(errorListener != null){
                    errorListener.onError(null);
                }
                loading.set(false);
            }
        });
    }

    /**
     * The player is replaced synchronously, so any fetch still pending for an older fileId is
     * ignored when it returns.
     */
    public void prepareFromPath(@NonNull String path, long fileId){
        releasePlayer();
        player = new MAMMediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(errorListener != null ? this::onPlaybackError : null);
        this.fileId = fileId;
        loading.set(true);
        try {
            // With scoped storage the path is parsed as a Uri string; otherwise it is handed over
            // as a plain file path.
            if (DownloadsStore.isScopedStorageAvailable()) {
                setSource(CTAppExtension.getAppContext(), Uri.parse(path));
            } else {
                setSourcePath(path);
            }
            player.prepareAsync();
            player.setOnPreparedListener(this);
        }catch (Exception e){
            LogHelper.errorWithException(logTag, null, "Audio Player error", e);
            loading.set(false);
        }
    }

    public void prepare(Context context, Uri uri, long fileId){
        releasePlayer();
        player = new MAMMediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(errorListener != null ? this::onPlaybackError : null);
        this.fileId = fileId;
        loading.set(true);
        try {
            setSource(context, uri);
            player.prepareAsync();
            player.setOnPreparedListener(this);
        }catch (Exception e){
            LogHelper.errorWithException(logTag, null, "Audio Player error", e);
            loading.set(false);
        }
    }

    /**
     * Streams straight from the given URL string, using the same setup and failure handling as
     * prepareFromPath.
     */
    public void prepareFromUrl(@NonNull String url, long fileId){
        releasePlayer();
        player = new MAMMediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(errorListener != null ? this::onPlaybackError : null);
        this.fileId = fileId;
        loading.set(true);
        try {
            player.setDataSource(url);
            player.prepareAsync();
            player.setOnPreparedListener(this);
        }catch (Exception e){
            LogHelper.errorWithException(logTag, null, "Audio Player error", e);
            loading.set(false);
        }
    }

    public final void cancelPendingUpdates(){
        if(handler != null) {
            // A null token removes every pending callback, which stops the progress loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows the output button and sets its icon and spoken label from the current route. A null
     * previousAudioMode shows the speaker state, and any other value shows the handset state.
     */
    public final void updateOutputButton() {
        if(viewRef == null){
            return;
        }

        PlayerControlsView view = viewRef.get();
        if(view != null){
            ImageView outputButton = view.getOutputButton();
            if(outputButton == null){
                return;
            }
            if(outputButton.getVisibility() != View.VISIBLE) {
                outputButton.setVisibility(View.VISIBLE);
            }

            if(previousAudioMode == null) {
                outputButton.setImageResource(R.drawable.calling_new_function_audio_icon_white);
                outputButton.setContentDescription(CTAppExtension.getAppContext().getString(R.string.audioOutput)
                        +" "+ CTAppExtension.appContext.getString(R.string.speaker));
            }else{
                outputButton.setImageResource(R.drawable.ic_baseline_call_24);
                outputButton.setContentDescription(CTAppExtension.getAppContext().getString(R.string.audioOutput)
                        +" "+ CTAppExtension.appContext.getString(R.string.textHandset));
            }
        }
    }

    public void toggleSpeakerphone(){
        // A null mode means the speaker is active, so the toggle switches to the handset, and the
        // other way round.
        if(previousAudioMode == null){
            disableSpeakerphone();
        }else{
            enableSpeakerphone();
        }
    }

    /**
     * A view asking for a different file than the current one is ignored. Otherwise the controls
     * are chosen by state: showControls while loading, hideControls while playing and
     * resetControls while paused. The progress loop and the buffered amount are then pushed to the
     * view.
     */
    public void attachView(@NonNull PlayerControlsView view, long fileId){
        if(this.fileId != fileId){
            return;
        }

        viewRef = new WeakReference<>(view);
        if(player !=  null){
            if (loading.get()) {
                view.showControls();
            } else if (player.isPlaying()) {
                view.hideControls();
            } else {
                view.resetControls();
            }
            view.updateProgress(null, null, true);
            view.updateTimer(0);
        }else {
            if (loading.get()) {
                view.showControls();
                view.updateProgress(null, null, true);
                view.updateTimer(0);
            }
        }

        startProgressUpdates();
        syncSeekBar();
        if(view.getOutputButton() != null && player != null) {
            updateOutputButton();
        }
    }

    /**
     * With preferred-device support, playback is routed to a non-speaker output found by
     * findOutputDevice(false), and nothing changes if no player or device exists. Otherwise the
     * current audio mode is saved and the system switches to communication mode with the
     * speakerphone off.
     */
    public final void disableSpeakerphone(){
        if(FeatureFlags.preferredDeviceSupported){
            if(player != null){
                AudioDeviceInfo mediaPlayerDevice = findOutputDevice(false);
                if(mediaPlayerDevice != null) {
                    // any non-null value marks the handset output as active
                    previousAudioMode = 1;
                    player.setPreferredDevice(mediaPlayerDevice);
                } else {
                    LogHelper.debugCategorized(logTag, null, "disableSpeakerphone. Error getting preffered audio device.");
                }
            } else {
                LogHelper.debugCategorized(logTag, null, "disableSpeakerphone. mMediaPlayer is null");
            }
        } else {
            AudioManager audioManager = (AudioManager) CTAppExtension.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            previousAudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
        updateOutputButton();
    }

    public final void enableSpeakerphone(){
        // Does nothing when the speaker is already active, which lets release call it
        // unconditionally.
        if(previousAudioMode != null){
            if(FeatureFlags.preferredDeviceSupported){
                if(player != null){
                    AudioDeviceInfo mediaPlayerDevice = findOutputDevice(true);
                    if(mediaPlayerDevice != null) {
                        // If no speaker-type device is found, previousAudioMode stays non-null and
                        // the handset route is still reported.
                        previousAudioMode = null;
                        player.setPreferredDevice(mediaPlayerDevice);
                    } else {
                        LogHelper.debugCategorized(logTag, null, "enableSpeakerphone. Error getting preffered audio device.");
                    }
                } else {
                    LogHelper.debugCategorized(logTag, null, "enableSpeakerphone. mMediaPlayer is null");
                }
            }else{
                AudioManager audioManager = (AudioManager) CTAppExtension.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setSpeakerphoneOn(true);
                // Restores the mode saved by disableSpeakerphone before clearing the saved value.
                audioManager.setMode(previousAudioMode);
                previousAudioMode = null;
            }
            updateOutputButton();
        }
    }

    @NonNull
    public final ArrayList<Integer> getOutputDeviceTypes() {
        if(outputDeviceTypes == null) {
            outputDeviceTypes = new ArrayList<>();
            outputDeviceTypes.add(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
            if(FeatureFlags.speakerSafeSupported){
                outputDeviceTypes.add(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE);
            }
            if(FeatureFlags.bleSpeakerSupported){
                outputDeviceTypes.add(AudioDeviceInfo.TYPE_BLE_SPEAKER);
            }
        }
        return outputDeviceTypes;
    }

    @Nullable
    public final AudioDeviceInfo findOutputDevice(boolean loadBluetooth){
        AudioManager audioManager = (AudioManager) CTAppExtension.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        List<AudioDeviceInfo> deviceList = Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
        ArrayList<Integer> outputDeviceTypes = getOutputDeviceTypes();
        if(loadBluetooth){
            // If two matching outputs share a type, the first one is kept.
            Map<Integer, AudioDeviceInfo> deviceMap = deviceList
                    .stream()
                    .filter(device -> outputDeviceTypes.contains(device.getType()))
                    .collect(Collectors.toMap(AudioDeviceInfo::getType, device -> device, (first, second) -> first));
            AudioDeviceInfo device;
            device = deviceMap.get(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
            if(device == null) {
                // When no built-in speaker is present, any other matching speaker type is used, or
                // null if none exists.
                device = deviceMap.values().stream().findAny().orElse(null);
            }
            return device;
        } else {
            AudioDeviceInfo speakerDevice = null;
            AudioDeviceInfo headphonesDevice = null;
            List<AudioDeviceInfo> devices = deviceList
                    .stream()
                    .filter(device -> !outputDeviceTypes.contains(device.getType()) && device.getType() != AudioDeviceInfo.TYPE_TELEPHONY && device.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
                    .collect(Collectors.toList());
            // Later devices overwrite earlier ones, so the last match of each kind wins. For the
            // outputs [earpiece, wired headset], the headset is returned.
            for(AudioDeviceInfo device : devices) {
                if(device.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                    speakerDevice = device;
                } else {
                    headphonesDevice = device;
                }
            }

            // the earpiece is used only when no other output is found
            if(headphonesDevice != null) {
                return headphonesDevice;
            } else {
                return speakerDevice;
            }
        }
    }

    public long getFileId() {
        return fileId;
    }

    @NonNull
    public final MediaPlayer getPlayer() {
        return player;
    }

    @NonNull
    public PlaybackSpeed getPlaybackSpeed() {
        PlaybackSpeed playbackSpeed = speed;
        if(player != null && player.isPlaying()){
            try {
                float playersSpeed = player.getPlaybackParams().getSpeed();
                playbackSpeed = PlaybackSpeed.fromSpeed(playersSpeed);
                if(playbackSpeed != speed) {
                    LogHelper.debugCategorized(logTag, null, "PLAYBACK SPEED is not consistent with Players one. player=" + playbackSpeed + ".class=" + speed);
                }
            }catch (Exception e){
                LogHelper.warnCategorized(logTag, null, "getPlaybackSpeed: " + e);
            }
        }
        return playbackSpeed;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        syncSeekBar();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (releaseOnComplete) {
            release();
        } else {
            PlayerControlsView view = viewRef != null ? viewRef.get() : null;
            if(view != null) {
                view.resetControls();

                cancelPendingUpdates();
                view.updateProgress(0, 0, true);
                view.updateTimer(0);
            }
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        duration = player.getDuration();
        bufferPercent = 0;
        if (viewRef != null) {
            PlayerControlsView view = viewRef.get();
            if(view != null) {
                view.hideControls();
                view.updateProgress(0, 0, true);
                view.updateTimer(0);
            }
        }
        loading.set(false);
        player.start();
        setPlaybackSpeed(speed);
        if(speakerOffOnPrepare) {
            disableSpeakerphone();
        }

        startProgressUpdates();
        if(completionListener != null){
            completionListener.onPrepared2();
        }
    }

    public void seekToPercent(int percent) {
        if (player == null) {
            return;
        }
        // The duration is divided by 100 before multiplying. For a 12345 ms file at 50 percent,
        // 12345 / 100 = 123 and 123 * 50 = 6150 ms, not 6172.
        long ms = duration / 100 * percent;
        player.seekTo((int) ms);
    }

    public void seekForward(int seconds) {
        if (player == null) {
            return;
        }
        long intendedPosition = player.getCurrentPosition() + (seconds * 1000L);
        // A target at or past the end is ignored rather than clamped. At 58000 ms of a 60000 ms
        // file, a 5 second skip gives 63000 ms and no seek happens.
        if (intendedPosition < duration) {
            player.seekTo((int) intendedPosition);
        }
    }

    public void rewind(int seconds) {
        if (player == null) {
            return;
        }

        long intendedPosition = player.getCurrentPosition() - (seconds * 1000L);
        // A rewind past the start is clamped to 0 ms.
        if (intendedPosition > 0) {
            player.seekTo((int) intendedPosition);
        } else {
            player.seekTo(0);
        }
    }

    public void release() {
        // The speaker is restored first, while the player still exists, because the
        // preferred-device path needs it.
        enableSpeakerphone();
        if (player != null) {
            player.release();
            player = null;
        }
        // Resetting fileId to 0 makes any fetch callback still in flight return early.
        fileId = 0;
        bufferPercent = 0;

        if (viewRef != null) {
            PlayerControlsView view = viewRef.get();
            if(view != null) {
                view.resetControls();
                view.updateProgress(0, 0, false);
                view.updateTimer(0);
            }
        }

        cancelPendingUpdates();

        // Both listeners must be set again before the next prepare call if they are still wanted.
        errorListener = null;
        completionListener = null;
    }

    public final boolean onPlaybackError(MediaPlayer mediaPlayer, int what, int extra) {
        LogHelper.warnCategorized(logTag, null, w_2.a("Error playing audio file. what=", what, ".extra=", extra));
        if(errorListener != null){
            errorListener.onError(null);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which may release the player.
        return false;
    }

    public void pause() {
        // Pausing requires an attached view reference, even when that view has since been
        // collected.
        if (viewRef == null || player == null) {
            return;
        }

        if (player.isPlaying()) {
            player.pause();
            PlayerControlsView view = viewRef.get();
            if(view != null) {
                view.resetControls();
            }
        }
    }

    public void togglePlayPause() {
        if (viewRef == null) {
            return;
        }

        if (player != null ) {
            if (!player.isPlaying()) {
                player.start();
                PlayerControlsView view = viewRef.get();
                if(view != null){
                    view.hideControls();
                }

                // Starting again needs the progress loop restarted and the stored speed pushed,
                // since both lapse while the player is paused.
                startProgressUpdates();
                setPlaybackSpeed(speed);
            } else {
                player.pause();
                PlayerControlsView view = viewRef.get();
                if(view != null) {
                    view.resetControls();
                }
            }
        }
    }

    /**
     * Reposts itself every updateIntervalMs while playing and stops on its own once playback
     * stops. Position 30000 ms of a 120000 ms file gives progress 25.
     */
    public final void startProgressUpdates() {
        if (viewRef == null) {
            return;
        }

        PlayerControlsView view = viewRef.get();
        if (view != null && player != null) {
            View seekBar = view.getSeekBar();
            // The seek bar must carry this fileId as a Long tag; a view recycled for another file
            // is not updated.
            if(seekBar.getTag() instanceof Long && (long)seekBar.getTag() == fileId){
                long position = player.getCurrentPosition();
                double x = (((float) position / (float) duration) * 100);
                view.updateProgress((int) x, null, null);
                view.updateTimer(player.getCurrentPosition());

                if (player.isPlaying()) {
                    handler.postDelayed(this::startProgressUpdates, updateIntervalMs);
                }
            }else{
                LogHelper.warnCategorized(logTag, null, "seek bar, attached to AudioPlayer, should content File ID in tag");
            }
        }
    }

    /**
     * Pushes only the buffered percentage, under the same seek-bar tag check as the progress loop.
     */
    public final void syncSeekBar() {
        if (viewRef == null) {
            return;
        }

        PlayerControlsView view = viewRef.get();
        if (view != null) {
            View seekBar = view.getSeekBar();
            if(seekBar.getTag() instanceof Long && (long)seekBar.getTag() == fileId){
                view.updateProgress(null, bufferPercent, null);
            }else{
                LogHelper.warnCategorized(logTag, null, "seek bar, attached to AudioPlayer, should content File ID in tag");
            }
        }
    }
}
