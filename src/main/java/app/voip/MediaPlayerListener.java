/*
 * Gathers MediaPlayer callbacks in one listener object. Error and info events are logged with
 * their what and extra codes; the remaining callbacks do nothing.
 */
package app.voip;

import android.media.MediaPlayer;

import app.log.LogHelper;
import app.model3.LogCategory;

public class MediaPlayerListener
        implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener
{
    public static final String TAG = "MediaPlayerListener";

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {

    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onError: what: " + what + "extra: " + extra);
        // Returning false marks the error as not handled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "onInfo: what: " + what + "extra: " + extra);
        // false reports the info event as not handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {

    }
}
