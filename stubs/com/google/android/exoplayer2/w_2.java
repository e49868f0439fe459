// Stand-in for ExoPlayer's Player (obfuscated w_2): its playback states and its listener (g_2), whose
// P is onPlayerStateChanged and Z is onPlaybackStateChanged.
package com.google.android.exoplayer2;

public interface w_2 {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface g_2 {
        /** onPlayerStateChanged. */
        default void P(boolean playWhenReady, int playbackState) {
        }

        /** onPlaybackStateChanged. */
        default void Z(int playbackState) {
        }
    }
}
