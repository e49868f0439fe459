/*
 * Implements AudioPlayer by passing a Uri or a path string straight to the current player's
 * setDataSource overloads. Both setters use the player field, so they work only after a prepare
 * method has created it.
 */
package app.recording;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public class DefaultAudioPlayer extends AudioPlayer {

    public DefaultAudioPlayer() { }

    /** The argument is unused. */
    public DefaultAudioPlayer(int flags) { }

    @Override
    public void setSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setSourcePath(String uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(uri);
    }
}
