// Stand-in for ExoPlayer's Player: its playback states and its listener (g_2; Player.Listener and
// Player.EventListener both have these two callbacks).
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface g_2 {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }
    }
}
