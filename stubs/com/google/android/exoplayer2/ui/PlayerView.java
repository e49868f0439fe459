// Stand-in for ExoPlayer's PlayerView: a surface that shows the player's video, and a play/pause control that a
// tap shows and H() (hideController) hides.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.d0_2;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final ImageButton playPauseButton;
    private d0_2 player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playPauseButton = new ImageButton(context);
        playPauseButton.setOnClickListener(v -> {
            if (player != null) {
                player.y1(!player.x0());
                updateButton();
            }
        });
        playPauseButton.setVisibility(View.GONE);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayer(d0_2 player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceHolder(surfaceView.getHolder());
            updateButton();
            playPauseButton.setVisibility(View.VISIBLE);
        } else {
            playPauseButton.setVisibility(View.GONE);
        }
    }

    /** hideController. */
    public void H() {
        playPauseButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            updateButton();
            // The control stays until H() or another tap. ExoPlayer's controller also hides itself
            // after a timeout.
            playPauseButton.setVisibility(playPauseButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            performClick();
        }
        return true;
    }

    private void updateButton() {
        playPauseButton.setImageResource(player != null && player.x0()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(player != null && player.x0() ? "Pause" : "Play");
    }
}
