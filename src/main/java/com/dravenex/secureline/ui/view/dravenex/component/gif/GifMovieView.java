/*
 * Frames follow the uptime clock. While playing, onDraw takes the time since startTime modulo the
 * movie's duration, draws that frame and schedules the next draw, so the view animates by
 * redrawing itself. pausedTime holds the last position shown. Pausing stops the redraw loop, and
 * resuming moves startTime back by that position so that playback continues from the same frame.
 */
package com.dravenex.secureline.ui.view.dravenex.component.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Plays an animated GIF (a Movie), scaled to fit the view and centred; it can be paused.
 */
public class GifMovieView extends View {
    @Nullable
    private Movie movie;
    private boolean paused;
    private long startTime;
    private int pausedTime;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovie(@Nullable Movie movie) {
        this.movie = movie;
        startTime = 0;
        pausedTime = 0;
        requestLayout();
        invalidate();
    }

    @Nullable
    public Movie getMovie() {
        return movie;
    }

    public void setPaused(boolean paused) {
        if (this.paused == paused) return;
        this.paused = paused;
        // For example, if the view was paused at 700 ms and resumes at uptime 10000, startTime
        // becomes 9300, so the next frame is again at 700 ms.
        if (!paused) startTime = SystemClock.uptimeMillis() - pausedTime;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Movie current = movie;
        if (current == null || current.width() == 0 || current.height() == 0) return;
        // A movie that reports no duration is treated as one second long, which also keeps the
        // modulo from dividing by zero.
        int duration = current.duration() > 0 ? current.duration() : 1000;
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            // A startTime of zero, as set by setMovie, means the clock has not started yet, so the
            // first draw starts it.
            if (startTime == 0) startTime = now;
            pausedTime = (int) ((now - startTime) % duration);
        }
        current.setTime(pausedTime);
        // The uniform scale fits both sides: a 200×100 movie in a 400×400 view scales by min(2, 4)
        // = 2. The translation then centres it with offsets 0 and 100.
        float scale = Math.min(getWidth() / (float) current.width(), getHeight() / (float) current.height());
        canvas.save();
        canvas.translate((getWidth() - current.width() * scale) / 2f, (getHeight() - current.height() * scale) / 2f);
        canvas.scale(scale, scale);
        current.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) postInvalidateOnAnimation();
    }
}
