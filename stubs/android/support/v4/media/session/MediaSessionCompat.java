// Stand-in for androidx.media's MediaSessionCompat (package android.support.v4.media.session): only its Callback,
// which turns a media-button intent into onPlay or onPause.
package android.support.v4.media.session;

import android.content.Intent;
import android.view.KeyEvent;

public class MediaSessionCompat {
    private MediaSessionCompat() {
    }

    public abstract static class Callback {
        /** Calls onPlay or onPause for a pressed play or pause key; true when the key was handled. */
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            if (mediaButtonEvent == null || !Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                return false;
            }
            KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class);
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    onPlay();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    onPause();
                    return true;
                default:
                    return false;
            }
        }

        public void onPause() {
        }

        public void onPlay() {
        }
    }
}
