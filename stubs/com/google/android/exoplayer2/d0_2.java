// Stand-in for ExoPlayer (obfuscated d0_2) that plays one media item through android.media.MediaPlayer, so
// playback runs under Robolectric's shadows. Its builder (a_2) builds with a.x(). Members by their ExoPlayer names:
// y1 setPlayWhenReady, x0 getPlayWhenReady, P1 seekTo(window, position), R1 setMediaItem, l2 getCurrentWindowIndex,
// d2 addListener, a0 removeListener.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class d0_2 implements Player {
    private static final String TAG = "ExoPlayerStandIn";

    private final Context context;
    private final List<Player.g_2> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private boolean prepared;
    private int playbackState = STATE_IDLE;
    private long startPositionMs;

    private d0_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** ExoPlayer.Builder; its field a is the builder itself. */
    public static final class a_2 {
        public final a_2 a = this;
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** build. */
        public d0_2 x() {
            return new d0_2(context);
        }
    }

    public void y1(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady && playbackState == STATE_READY) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Player.g_2 listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean x0() {
        return playWhenReady;
    }

    /**
     * The window index is ignored because only one item is held, whereas ExoPlayer seeks to the
     * given window.
     */
    public void P1(int windowIndex, long positionMs) {
        startPositionMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /**
     * ExoPlayer resets the position to the default when an item is set. Here startPositionMs
     * carries over from an earlier P1 call, and the next prepare seeks to it.
     */
    public void R1(MediaItem item) {
        releaseMediaPlayer();
        mediaItem = item;
        setPlaybackState(STATE_IDLE);
    }

    public void prepare() {
        if (mediaItem == null || mediaPlayer != null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (startPositionMs > 0) {
                mp.seekTo((int) startPositionMs);
            }
            setPlaybackState(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        // Errors only reach the log. Listeners just see the move to STATE_IDLE, with no error
        // callback such as ExoPlayer gives.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "Playback error what=" + what + " extra=" + extra);
            releaseMediaPlayer();
            setPlaybackState(STATE_IDLE);
            return true;
        });
        try {
            player.setDataSource(context, mediaItem.uri);
            attachSurface();
            setPlaybackState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot play " + mediaItem.uri, e);
            releaseMediaPlayer();
            setPlaybackState(STATE_IDLE);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : startPositionMs;
    }

    /** getCurrentWindowIndex: the player holds a single item. */
    public int l2() {
        return 0;
    }

    public void d2(Player.g_2 listener) {
        listeners.add(listener);
    }

    public void a0(Player.g_2 listener) {
        listeners.remove(listener);
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    /** Used by PlayerView to show the video. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        attachSurface();
    }

    private void attachSurface() {
        if (mediaPlayer != null && surfaceHolder != null && surfaceHolder.getSurface() != null
                && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setPlaybackState(int state) {
        if (state == playbackState) {
            return;
        }
        playbackState = state;
        for (Player.g_2 listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
            listener.onPlaybackStateChanged(state);
        }
    }
}
