/*
 * Media session callback that logs media button, play and pause events. The button event still
 * gets the default handling, while play and pause do nothing beyond logging.
 */
package app.voip;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import app.log.LogHelper;
import app.model3.LogCategory;

public class MediaSessionCallback
        extends MediaSessionCompat.Callback
{
    public static final String TAG = "SecureSipService";

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent)
    {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "onMediaButtonEvent");

        // Delegating keeps the base class's dispatch from buttons to actions, so buttons can still
        // reach onPlay and onPause.
        return super.onMediaButtonEvent(mediaButtonIntent);
    }

    @Override
    public void onPause() {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "onPause");
    }

    @Override
    public void onPlay() {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "onPlay");
    }
}
