package ringtone;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;

import app.build.FeatureFlags;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import app.image.MediaFileUtils;
import app.image.MimeTypes;
import app.image.NetComMigration;

import app.recording.AudioPlayer;

import app.util2.Pair2;

import app.log.DefaultLogger;

import ringtone.RingtoneContract.View2;

/**
 * Presenters acts as the mediator between the ringtone source {@link RingtoneSource} and the
 * ringtone view {@link RingtoneContract.View2}. It: <ul> <li>Pulls up a ringtone list from the
 * ringtone source.</li> <li>Launches the custom ringtone picker from
 * the view.</li><li>Processes the
 * file size and file type for custom ringtone.</li> <li>Plays the ringtone via launcher.</li>
 * <li>Notifies the view with updated ringtone list.</li> </ul>
 */
public class RingtoneSelectPresenter implements RingtoneContract.Presenter {

    /**
     * Set to null in onDestroy. updateVolumeLevel and the file-size callback check for null before
     * using it.
     */
    public View2 view;

    /**
     * Chooses the ringtone list asked from the source and the custom file size limit. A value of 1
     * selects LARGE_LIMIT and any other value selects SMALL_LIMIT.
     */
    public int pickerType;
    @Nullable
    public Ringtone defaultRingtone;
    @Nullable
    public Ringtone currentRingtone;
    public int minVolume;
    public int maxVolume;

    public final String TAG = RingtoneSelectPresenter.class.getSimpleName();
    /**
     * This is null until start() runs. playTone uses it without a check, so start() must come
     * before setRingtone.
     */
    public AudioPlayer player;
    @Nullable
    public AudioManager audioManager;

    /**
     * Request code for the custom picker. onActivityResult ignores results that carry any other
     * code.
     */
    public final int REQUEST_CODE = 1000;
    /**
     * Byte limits for a custom tone, chosen by pickerType in onActivityResult.
     */
    public final long LARGE_LIMIT = 1048576;
    public final long SMALL_LIMIT = 62915;
    @NonNull
    public DefaultLogger logger;
    @NonNull
    public RingtoneSource source;
    public int initialType;

    /**
     *
     * @param ringtoneView - the instance of RingtoneContract.View2
     * @param source - the instance of RingtoneSource
     * @param pickerType - TONE or SOUND
     * @param defaultToneSettingsOnly - sound that is available in sound settings
     * @param requestingToneType - Type of ringtone requested
     */
    public RingtoneSelectPresenter(@NonNull View2 ringtoneView, @NonNull RingtoneSource source,
        int pickerType, @Nullable Ringtone defaultToneSettingsOnly, int requestingToneType) {
        this.view = ringtoneView;
        this.source = source;
        this.logger = source.getLogger();
        this.pickerType = pickerType;
        this.defaultRingtone = defaultToneSettingsOnly;
        this.initialType = requestingToneType;
    }

    /**
     * Launches the custom file picker if ringtone access is permitted, otherwise tells the view
     * that access is denied.
     */
    @Override
    public void openCustomPicker() {

        if (source.isRingtoneSupported()) {
            view.launchForResult(MediaFileUtils.createGetContentIntent("audio/*", 1), REQUEST_CODE);
        } else {
            view.showAccessDenied();
        }

    }

    /**
     * Create default list of tones depending of the pickerType. Notify caller with ringtone list.
     */
    @Override
    public void loadRingtones() {
        Pair2<ArrayList<Ringtone>, Ringtone> defaultRingtones =
            source.getRingtoneList(pickerType);

        // If either part of the pair is null, no list is shown and currentRingtone keeps its
        // value. The volume warning is still refreshed.
        if (defaultRingtones.first != null && defaultRingtones.second != null) {
            // With no default, or a default of type 1, the source's own default tone is selected.
            if (defaultRingtone == null || defaultRingtone.getType() == 1) {
                view.showRingtones(defaultRingtones.first);
                view.addRingtone(defaultRingtones.second);
                currentRingtone = defaultRingtones.second;
            } else {
                // A type 3 default, the type given to tones picked from files below, is put first
                // when missing so it can be shown selected. contains matches by equals.
                if (defaultRingtone.getType() == 3 && !defaultRingtones.first
                    .contains(defaultRingtone)) {
                    defaultRingtones.first.add(0, defaultRingtone);
                }
                view.showRingtones(defaultRingtones.first);
                view.addRingtone(defaultRingtone);
                currentRingtone = defaultRingtone;
            }
        }
        updateVolumeLevel();
    }

    @Override
    public int getRingtoneCount() {
        return initialType;
    }

    @Override
    public void setRingtone(@NonNull Ringtone ringtone) {
        // Selecting a tone stores it, plays it and refreshes the soft-volume warning.
        this.currentRingtone = ringtone;
        playTone(ringtone);
        updateVolumeLevel();

    }

    /**
     * Returns the currently selected ringtone. Returns null if it was not yet set.
     *
     * @return ringtone selected or null.
     */
    @Nullable
    @Override
    public Ringtone getSelectedRingtone() {
        return currentRingtone;
    }

    /**
     * Checks if the selected ringtone is too soft. Notify caller with the result.
     */
    public final void updateVolumeLevel() {
        // The audio manager and the stream bounds are fetched once and cached. Later calls only
        // read the current volume.
        if (audioManager == null) {
            audioManager = source.getAudioManager();
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // When the flag is off, the minimum is taken as 0.
            minVolume = FeatureFlags.minVolumeSupported ? audioManager
                .getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int range = maxVolume - minVolume;
        // With a range of zero or less, no percentage is computed and the warning is left as it
        // was.
        if (range > 0) {
            // Example: volume 2 with a range of 15 gives 13.3, which is below 15, so the soft
            // warning is shown. The second flag is set only at volume 0 or below.
            float minPercentage = currentVolume / (float) range * 100;
            if (view != null) {
                view.updateSoundWarning(minPercentage < 15, currentVolume < 1);
            }
        }
    }

    /**
     * Plays the ringtone selected if it was not yet played.
     */
    public final void playTone(@NonNull Ringtone ringtone) {
        // The player is keyed by the ringtone's hash code, so choosing the tone that is already
        // loaded does not restart it.
        if (player.getFileId() != ringtone.hashCode()) {
            // Released before preparing, so at most one tone is loaded. With a null URI the player
            // stays released and only a debug line is written.
            player.release();
            final Uri uri = ringtone.getUri();
            if (uri != null) {
                player.prepare(source.getContext(), uri, ringtone.hashCode());
            } else {
                logger.logDebug(TAG, "Error playing Tone:" + ringtone.toString());
            }
        }
    }

    @Override
    public int getType() {
        return pickerType;
    }

    /**
     * Detech if RESULT_OK is returned after custom picker is launched. To avoid crash, also checks
     * if intent is vald or not.
     *
     * @param requestCode - request code
     * @param resultCode - should be RESULT_OK
     * @param data - intent data coming from file picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results for other request codes, and picks that are not RESULT_OK, are ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // A null intent throws here, and the catch below logs it.
                final Uri uri = data.getData();
                if (uri == null) {
                    logger.logDebug(TAG, "Error getting URI. Is NULL.");
                    return;
                }
                logger.logDebug(TAG, "custom tone uri=" + uri);
                final String mimeType = source.getMimeType(uri);
                // Non-audio files are rejected before the size lookup starts.
                boolean isValid = MimeTypes.isAudio(mimeType);
                logger.logDebug(TAG, "Mimetype=" + mimeType + ".is Audio=" + isValid);
                if (!isValid) {
                    view.showFileTypeError();
                    return;
                }
                // The size arrives asynchronously, possibly after onDestroy, which is why the view
                // is checked inside.
                source.getFileSizeAsync(uri, (size) -> {
                    if (view != null && view.check()) {
                        long limit =
                            pickerType == 1 ? LARGE_LIMIT
                                : SMALL_LIMIT;
                        // An unknown size is treated as too large.
                        if (size == null || size > limit) {
                            // Truncates to two decimals, so 1.239 shows as "1.23" and the limit is
                            // never shown larger than it is.
                            DecimalFormat format = new DecimalFormat("##.##");
                            format.setRoundingMode(RoundingMode.DOWN);
                            String mbs = format.format(NetComMigration.bytesToMegabytes(limit));
                            view.showSizeError(pickerType, mbs);
                            return;
                        }
                        // Add the item to the list
                        final Ringtone ringtone = new Ringtone(uri,
                            source.getDisplayName(uri), 3);
                        // The list is cleared and left holding only the picked tone, which is then
                        // stored, played and checked for volume.
                        view.selectRingtone(ringtone);
                        view.clearRingtones();
                        view.addRingtone(ringtone);
                        setRingtone(ringtone);
                    }

                });
            } catch (Exception e) {
                logger.logException(TAG, "Error in processing result", e);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Without a view, pending size callbacks and volume updates skip their UI work.
        view = null;
    }

    @Override
    public void onPause() {
        // Null when onPause comes before start().
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void start() {
        player = source.createScheduler();
    }
}
