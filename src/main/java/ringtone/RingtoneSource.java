/*
 * Supplies tone data to the presenter the dialogs create. It returns the system tone list with a
 * default entry first, reads file sizes off the main thread, and gives the MIME types and display
 * names of picked URIs. It also exposes the audio manager and an open-in policy flag. It uses the
 * inherited getContext, runInBackground and postToMain; readFileSize does the blocking work, and
 * getFileSizeAsync schedules it.
 */
package ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import app.base.BaseController;
import app.log.DefaultLogger;
import app.log.LogHelper;
import app.recording.AudioPlayer;
import app.recording.DefaultAudioPlayer;
import app.ringtone.RingtoneUtils;
import app.data2.ResultCallback;
import app.security.SecurePolicyHolder;
import app.util2.Pair2;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import voice.ExceptionLogger;

public class RingtoneSource extends BaseController {
    public final String tag = RingtoneSource.class.getSimpleName();

    @NonNull
    public AudioManager getAudioManager() {
        return (AudioManager) CTAppExtension.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns at once; the size, or null on failure, reaches listener on the main thread through
     * readFileSize.
     */
    public void getFileSizeAsync(@NonNull Uri currentToneUri, @NonNull ResultCallback<Long> listener) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                readFileSize(currentToneUri, listener);
            }
        });

    }


    @Nullable
    public String getMimeType(@NonNull Uri uri) {
        return MAMContentResolverManagement.getType(getContext().getContentResolver(), uri);
    }

    @NonNull
    public DefaultLogger getLogger() {
        return DefaultLogger.INSTANCE;
    }

    @NonNull
    public AudioPlayer createScheduler() {
        return new DefaultAudioPlayer(0);
    }

    /**
     * Puts a default entry first, built from the device default URI. It is labelled defaultText,
     * or defaultWithoutSound when that URI is null. The system tones follow, minus any entry equal
     * to the default; indexOf uses Ringtone.equals, and remove(int) drops by position. For
     * example, system tones [A, B, C] with B equal to the default give [Default, A, C], and the
     * second element of the pair is that default entry.
     */
    @NonNull
    public Pair2<ArrayList<Ringtone>, Ringtone> getRingtoneList(int toneType) {
        ArrayList<Ringtone> rList = new ArrayList<>();
        List<Ringtone> localRingtoneList = (ArrayList<Ringtone>) RingtoneUtils.listSystemRingtones(getContext(),
                toneType);

        Uri defaultRingtoneUri = RingtoneUtils.getDefaultRingtoneUri(getContext(), toneType);
        Ringtone defaultDeviceRingtone = new Ringtone(defaultRingtoneUri,
                getContext().getString(defaultRingtoneUri != null ? R.string.defaultText : R.string.defaultWithoutSound),
                1);
        int positionForDefaultRingtone = localRingtoneList.indexOf(defaultDeviceRingtone);
        if (positionForDefaultRingtone != -1) {
            localRingtoneList.remove(positionForDefaultRingtone);

            LogHelper.debugCategorized(tag, null, "Default device ringtone is filtered from common list." +
                    "Obj=" + defaultDeviceRingtone.toString());
        }
        rList.add(defaultDeviceRingtone);
        rList.addAll(localRingtoneList);
        return new Pair2<>(rList, defaultDeviceRingtone);
    }

    /**
     * True only when the current security policy allows open-in.
     */
    public boolean isRingtoneSupported() {
        return SecurePolicyHolder.getInstance().getPolicy().isAllowOpenIn();
    }

    // Reads the size of the file behind the URI and reports it (or null on failure) on the main thread.
    public final void readFileSize(Uri currentToneUri, ResultCallback<Long> listener) {
        Long fileSizeLong = null;
        // try-with-resources closes the descriptor. A null descriptor or any other failure is
        // logged and leaves the size null.
        try (ParcelFileDescriptor pfd = MAMContentResolverManagement.openFileDescriptor(CTAppExtension.getAppContext().getContentResolver(), currentToneUri, "r")) {
            fileSizeLong = pfd.getStatSize();
        } catch (Exception ex) {
            ExceptionLogger.logException(ex, new StringBuilder("Error getting file size for tone by URI:"), tag, null);
        }
        // Copied into a final local because the lambda can capture only effectively final
        // variables.
        final Long fileSizeFinal = fileSizeLong;
        postToMain(() -> listener.onResult(fileSizeFinal));
    }

    /**
     * Returns the DISPLAY_NAME of the first row. When the query gives no cursor, lacks the column
     * or throws, it returns the URI string instead, and the cursor is closed in finally on every
     * path.
     */
    public String getDisplayName(@NonNull Uri uri) {
        Cursor ringtoneCursor = null;
        try {
            ringtoneCursor = MAMContentResolverManagement.query(getContext().getContentResolver(),
                    uri, null, null, null, null);
            if (ringtoneCursor != null) {
                ringtoneCursor.moveToFirst();
                int idx = ringtoneCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (idx >= 0) {
                    return ringtoneCursor.getString(idx);
                }
            }
        } catch (Exception ex) {
            LogHelper.debugCategorized(tag, null, "Error querying for file name=" + ex.getMessage());
        } finally {
            if (ringtoneCursor != null) {
                ringtoneCursor.close();
            }
        }

        return uri.toString();
    }
}
