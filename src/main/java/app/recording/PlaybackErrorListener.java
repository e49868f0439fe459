/*
 * Forwards MediaPlayer errors to the owning AudioPlayer's onPlaybackError. Returning false marks
 * them unhandled, so MediaPlayer then calls its completion listener.
 */
package app.recording;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer owner;

    public PlaybackErrorListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        owner.onPlaybackError(mediaPlayer, what, extra);
        return false;
    }
}
