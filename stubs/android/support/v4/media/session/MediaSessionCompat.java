// Stand-in for androidx.media's MediaSessionCompat (package android.support.v4.media.session): only its Callback,
// which turns a media-button intent into onPlay (named i in this app) or onPause (named h).
package android.support.v4.media.session;

import android.content.Intent;
import android.view.KeyEvent;

public class MediaSessionCompat {
    private MediaSessionCompat() {
    }

    public abstract static class Callback {
        /** Calls i (play) or h (pause) for a pressed play or pause key; true when the key was handled. */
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
                    i();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    h();
                    return true;
                default:
                    return false;
            }
        }

        /** onPause. */
        public void h() {
        }

        /** onPlay. */
        public void i() {
        }
    }
}
