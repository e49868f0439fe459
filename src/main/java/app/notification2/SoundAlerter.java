/*
 * Plays two kinds of audio. The pager alert tone comes from alertPool and is started on a
 * short-lived AlertThread, with optional vibration. Per-contact message tones come from ringPool;
 * each is loaded from its URI the first time it is needed and kept in a RingtoneCache of up to
 * five sounds. init creates the pools, AudioManager and Vibrator once for the instance shared
 * through getInstance. The playing flag keeps alerts from overlapping, and playRingtone,
 * onLoadComplete and stopRingtone share the cache, with onLoadComplete playing a tone as soon as
 * its load finishes.
 */
package app.notification2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.client.ComponentRegistry;
import app.codec.VoiceCall;
import app.log.LogHelper;
import app.net.tls.ExceptionLogger;
import app.util.ErrorLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoundAlerter {
    public static final String TAG = "b";

    //vibration length in milliseconds
    public static final long VIBRATE_MS = 1500;
    //sleep time after playing an alert
    public static final int SLEEP_MS = 1500;

    /**
     * SoundPool channel volumes between 0 and 1 used by playWithHeadset; LOW_VOLUME is chosen
     * whenever a wired headset is on.
     */
    public static final float LOW_VOLUME = 0.1f;
    public static final float MEDIUM_VOLUME = 0.2f;

    /**
     * Channel volume used by playDefault, the path taken during a call or while the work queue is
     * not ready.
     */
    public static final float ALERT_VOLUME = 0.3f;

    public SoundPool ringPool;
    public SoundPool alertPool;

    public static SoundAlerter instance;

    /**
     * SoundPool ID of the pager tone in alertPool; it is 0 until init loads it.
     */
    public int toneId;
    public Vibrator vibrator;
    public AudioManager audioManager;

    /**
     * True while an AlertThread runs, including its SLEEP_MS pause; playAlert starts no new thread
     * while it is set.
     */
    public AtomicBoolean playing;

    public RingtoneCache ringtoneCache;
    public static final int MODE_SILENT = 0;

    /**
     * A message tone loaded into ringPool. soundId is its pool ID, and looping is set to true by
     * onLoadComplete once the load has succeeded, marking the sound as ready to play.
     */
    public static class CachedSound {
        @NonNull
        public Ringtone ringtone;
        public int soundId;
        public boolean looping;

        public CachedSound(@NonNull Ringtone ringtone) {
            this.ringtone = ringtone;
            this.looping = false;
        }

        /**
         * Equality and hashCode use only the ringtone, so a cache lookup through contains matches
         * an entry whatever its soundId or load state.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CachedSound that = (CachedSound) o;
            return this.ringtone.equals(that.ringtone);
        }

        @Override
        public int hashCode() {
            return Objects.hash(ringtone);
        }
    }

    /**
     * A FIFO cache of at most MAX_CACHE_SIZE tones. Every method is synchronized because the load
     * callback and the play and stop calls all read or change entries.
     */
    public static class RingtoneCache {
        public final int MAX_CACHE_SIZE = 5;

        @NonNull
        public List<CachedSound> entries;

        public RingtoneCache() {
            this.entries = new ArrayList<>();
        }

        /**
         * Adds a new entry to the ringtone cache, evicting the oldest entry when the cache is full.
         * If the ringtone entry is already in the cache, does nothing.
         * @param ringtone the new ringtone to add to the cache
         * @return the evicted entry, if any
         */
        @WorkerThread
        @Nullable
        public final synchronized CachedSound addEntry(@NonNull CachedSound ringtone) {
            // Entries keep insertion order, so index 0 is the oldest. With five tones cached,
            // adding a sixth removes and returns the first, and the caller unloads that one. A
            // duplicate is neither added again nor moved to the end, so a repeated add does not
            // refresh its age.
            CachedSound removed = null;

            if (!this.entries.contains(ringtone)) {
                if(this.entries.size() >= MAX_CACHE_SIZE) {
                    removed = this.entries.remove(0);
                }
                this.entries.add(ringtone);
            }

            return removed;
        }

        @WorkerThread
        @Nullable
        public final synchronized CachedSound findByRingtone(@NonNull Ringtone ringtone) {
            CachedSound result = null;
            // A linear scan over at most five entries that returns the first match or null.
            for(CachedSound elem : this.entries) {
                if(elem.ringtone.equals(ringtone)) {
                    result = elem;
                    break;
                }
            }

            return result;
        }

        @WorkerThread
        @Nullable
        public synchronized CachedSound removeByRingtone(@NonNull Ringtone ringtone) {
            CachedSound result = null;
            // break follows the removal at once, so the for-each iterator is never advanced after
            // the list has changed.
            for(CachedSound elem : this.entries) {
                if(elem.ringtone.equals(ringtone)) {
                    this.entries.remove(elem);
                    result = elem;
                    break;
                }
            }
            return result;
        }

        @WorkerThread
        public final synchronized boolean removeBySoundId(int soundId) {
            // Returning right after the removal stops iteration over the changed list; false means
            // no entry has that pool ID.
            for(CachedSound elem : this.entries) {
                if(elem.soundId == soundId) {
                    this.entries.remove(elem);
                    return true;
                }
            }
            return false;
        }

        @WorkerThread
        public final synchronized boolean setLoopingById(int soundId, boolean value) {
            // Returns false when the sound is no longer cached, for example after an eviction or a
            // stop before its load completed; nothing is marked in that case.
            for(CachedSound elem : this.entries) {
                if(elem.soundId == soundId) {
                    elem.looping = value;
                    return true;
                }
            }
            return false;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the shared instance on the first call only; later calls ignore the Context they
     * pass.
     */
    public static synchronized SoundAlerter getInstance(Context context) {
        if (instance == null) {
            instance = new SoundAlerter(context);
        }
        return instance;
    }

    /**
     * Returns the notification stream's volume as a fraction of its maximum; for example, 5 of 15
     * gives about 0.33.
     */
    @Deprecated
    public final float getVolumeFraction() {
        int streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int streamMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

        return (float) streamVolume / streamMaxVolume;
    }
    public SoundAlerter(Context context) {
       init(context);
    }

    /**
     * Each resource is created only while it is still missing, so repeated init calls reuse the
     * pools, tone and vibrator, but playing is replaced by a fresh false flag on every call.
     */
    public final void init(Context context) {
        //Get the Audio manager
        if(audioManager == null) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if(this.alertPool == null) {
            // alertPool plays the pager tone on the alarm legacy stream, with at most one stream
            // at a time.
            AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_ALARM).setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

            this.alertPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(1).build();
        }

        if(this.ringPool == null) {
            // Initialize ringer
            this.ringtoneCache = new RingtoneCache();

            AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

            this.ringPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(1).build();

            //A sound cannot be played until its load is completed
            this.ringPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> onLoadComplete(soundPool, sampleId, status));
        }

        //Load alert tone
        if(this.toneId == 0) {
            this.toneId = this.alertPool.load(context, R.raw.pager, 1);
        }

        //Initialize the vibrator
        if(this.vibrator == null) {
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        this.playing = new AtomicBoolean(false);
    }

    @WorkerThread
    public boolean playRingtone(Ringtone newRingTone) {
        // There are three paths. A cached and loaded tone plays at once. A cached tone that is
        // still loading returns true and leaves playing to onLoadComplete. An uncached tone has
        // its URI opened, a load started and a new cache entry added, and onLoadComplete plays it
        // when the load is ready.
        CachedSound cachedSound = this.ringtoneCache.findByRingtone(newRingTone);

        if(cachedSound != null) { //Cached play
           if(cachedSound.looping) {
               // Plays at full volume on both channels, priority 100, with loop count 0 (a single
               // play) and normal rate 1.0.
               this.ringPool.play(
                       cachedSound.soundId,
                       1.0f,
                       1.0f,
                       100,
                       0,
                       1.0f);
           }
            //Otherwise the sound is still loading and is played once loading completes
            return true;
        } else { //Lazy ring load. Open ring URI and load it into a cached sound for later use. Note that if the URI is no longer a ringtone than it could fail.
            ParcelFileDescriptor derivedDescriptor;
            try {
                derivedDescriptor = com.microsoft.intune.mam.client.content.MAMContentResolverManagement.openFileDescriptor(CTAppExtension.getAppContext().getContentResolver(), newRingTone.getUri(), "r");
                try (ParcelFileDescriptor descriptor = derivedDescriptor) {
                    // Loads the whole file, from offset 0 for getStatSize bytes;
                    // try-with-resources closes the descriptor when the block ends.
                    int newSoundId = this.ringPool.load(derivedDescriptor.getFileDescriptor(), 0, derivedDescriptor.getStatSize(), 1);

                    CachedSound newCached = new CachedSound(newRingTone);
                    newCached.soundId = newSoundId;

                    // A non-null return is the oldest cached tone pushed out by this one;
                    // unloading it keeps ringPool holding only the sounds the cache still tracks.
                    CachedSound unloadCompromise = this.ringtoneCache.addEntry(newCached);
                    if (unloadCompromise != null) {
                        this.ringPool.unload(unloadCompromise.soundId);
                    }

                    return true;
                }
            } catch (FileNotFoundException e) {
                LogHelper.debugCategorized(TAG, null, "File not found loading message tone by URI:" + e.getMessage());
                // Only a missing file returns false, which is the signal MessageNotifier uses to
                // reset the contact's tone; a null pointer or another I/O error is logged and the
                // method still returns true.
                return false;
            } catch (NullPointerException e){
                LogHelper.debugCategorized(TAG, null, "NPE loading message tone by URI:" + e.getMessage());
            } catch (IOException e) {
                ExceptionLogger.logIoException(e, new StringBuilder("IOE loading message tone by URI:"), TAG, null);
            }
        }

       return  true;
    }

    /**
     * Plays the pager alert on a background thread unless an alert is already playing.
     * @param rocks whether the alert is urgent
     * @param vibe should we vibrate as well? This param is ignored while a call is active
     */
    public void playAlert(boolean rocks, boolean vibe){

        // An alert requested while another is running, or within SLEEP_MS after it started, is
        // dropped rather than queued.
        if(!this.playing.get()) {
            boolean vibrate = vibe;
            (new AlertThread(rocks, vibrate)).start();
        }
    }

    /**
     * One alert run: it picks playDefault or playWithHeadset, may vibrate, and then holds the
     * playing flag for SLEEP_MS.
     */
    public class AlertThread extends Thread {
        public boolean vibrate;
        public boolean urgent;

        public AlertThread(boolean urgent, boolean vibrate) {
            this.vibrate = vibrate;
            this.urgent = urgent;
        }

        public final void playDefault() {
            try {
                // The music volume and ringer mode are saved so the handler can restore them 500
                // ms later. Meanwhile the ringer is forced to normal and music to half its
                // maximum, for example 7 of 15, since the division is on ints.
                int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int oldRingMode = audioManager.getRingerMode();
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                alertPool.play(toneId, SoundAlerter.ALERT_VOLUME, SoundAlerter.ALERT_VOLUME, 100, 0, 1);
                // The restore is posted to the main looper because this plain Thread has no looper
                // of its own.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioManager.setRingerMode(oldRingMode);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }, 500);

            } catch (Exception e) {
                // If any step throws, a 500 ms DTMF beep at tone volume 100 plays instead and the
                // error is logged.
                ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_DTMF, 100);
                tg.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
                ErrorLogger.log(e, new StringBuilder("Error playing sound on call="), getTag(), null);
            }
        }

        public final void playWithHeadset(boolean urgent) {
            try{
                // There are three cases: music playing, no music and urgent, and no music and not
                // urgent. Only the first two change the music volume, and both restore it after
                // 2000 ms.
                boolean isPlaying  = audioManager.isMusicActive();
                int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (isPlaying){

                    // With music active, its volume drops to half of the maximum and transient
                    // audio focus is requested so the tone is heard over it; both changes are
                    // undone after 2000 ms.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    alertPool.play(toneId, MEDIUM_VOLUME, MEDIUM_VOLUME, 100, 0, 1);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            audioManager.abandonAudioFocus(null);
                        }
                    }, 2000);

                } else {
                    if (urgent) {
                        // The volume equals one step of the music stream, for example 1/15 ≈ 0.067
                        // for 15 steps, while the stream itself is raised to its maximum. A
                        // one-step stream would give 1.0, which is capped at 0.99, and a wired
                        // headset overrides both with LOW_VOLUME.
                        float volume = 1.0f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        if (volume == 1.0f) {
                            volume = 0.99f;
                        }

                        //set music volume to max
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (audioManager.isWiredHeadsetOn()) {
                            volume = LOW_VOLUME;
                        }

                    alertPool.play(toneId, volume, volume, 100, 0, 1);
                    Handler handler = new Handler(Looper.getMainLooper());
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                       }
                   }, 2000);
            } else {
                   // Not urgent and no music: the tone plays at LOW_VOLUME on a wired headset and
                   // at MEDIUM_VOLUME otherwise, without touching the stream volume or audio
                   // focus.
                   float volume = audioManager.isWiredHeadsetOn() ? LOW_VOLUME : MEDIUM_VOLUME;

                    alertPool.play(toneId, volume, volume, 100, 0, 1);
                }
            }
        } catch (Exception e) {
                // Same DTMF fallback as in playDefault, but without logging.
                ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_DTMF, 100);
                tg.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
            }
        }

        public final void vibrate2() {
            try{
                // Vibrates for VIBRATE_MS; any exception is swallowed so the alert thread goes on
                // to its sleep and clears the flag.
                vibrator.vibrate(SoundAlerter.VIBRATE_MS);
            } catch(Exception e) {
                //prevent any crashes
            }
        }

        @Override
        public void run() {

            playing.set(true);
            // During any call, or while ComponentRegistry's work queue is not ready, playDefault
            // runs and no vibration happens, whatever the vibrate flag says.
            if (VoiceCall.countCalls() > 0 || !ComponentRegistry.getInstance().getWorkQueue().isReady()) {
                playDefault();
            } else {
                playWithHeadset(urgent);
                if (vibrate) {
                    vibrate2();
                }
            }

            try {
                // Keeps playing set for SLEEP_MS after the sound starts; finally clears it even
                // when the sleep is interrupted.
                Thread.sleep(SoundAlerter.SLEEP_MS);
            } catch (InterruptedException e) {
                LogHelper.debugCategorized(TAG, null, "interrupted exception on sleep after urgent beep");
            } finally {
                playing.set(false);
            }
        }
    }

    //region Ringer Implementation

    public final void onLoadComplete(SoundPool pool, int sound, int status) {
        // A non-zero status means the load failed; the entry is dropped from the cache, so the
        // next playRingtone for that tone tries a fresh load.
        if(status != 0) {
            ringtoneCache.removeBySoundId(sound);

            return; //Could not load
        }

        //Mark the sound as loaded and play it
        ringtoneCache.setLoopingById(sound, true);

        // Every successful load plays the sound once straight away, and that is how the first
        // playRingtone call for a tone gets heard.
        pool.play(sound, 1, 1, 100, 0, 1.0f);
    }

    @WorkerThread
    public boolean stopRingtone(@NonNull Ringtone ringtone) {
        // Removes the tone from the cache and unloads it from ringPool; returns false when the
        // tone was not cached.
        CachedSound cachedSound = this.ringtoneCache.removeByRingtone(ringtone);
        if(cachedSound != null) {
            this.ringPool.unload(cachedSound.soundId);
        }
        return cachedSound != null;
    }

    //endregion
}
