/*
 * Compact audio player row that implements PlayerControlsView over a view binding. Its getters
 * expose the binding's play/pause button, seek bar, timer, download button, more button and
 * progress view. They return null for the output, scroll, playback speed and total duration
 * controls this layout lacks, whose visibility setters do nothing. The state methods switch
 * between the play/pause button and the progress view and swap the button's icon and spoken label.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.image.TimeFormatter;

import app.ui.binding.PlayAudioWidgetBinding;

import xf.TouchFilteredLinearLayout;

public class PlayAudioWidget extends TouchFilteredLinearLayout implements PlayerControlsView {

    /**
     * Assigned by initBinding in every constructor; every getter reads from it.
     */
    public PlayAudioWidgetBinding binding;

    public PlayAudioWidget(Context context) {
        super(context);
        initBinding(context, null);
    }

    public PlayAudioWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding(context, attrs);
    }

    public PlayAudioWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context, attrs);
    }

    @Override
    @Nullable
    public ImageView getDownloadButton() {
        return binding.downloadAudioWidget;
    }

    @Override
    @Nullable
    public ImageView getOutputButton() {
        return null;
    }

    @Override
    @Nullable
    public ImageView getMoreButton() {
        return binding.moreButton;
    }

    @Override
    @NonNull
    public ImageView getPlayPauseButton() {
        return binding.playPauseAudioWidget;
    }

    @Override
    @NonNull
    public SeekBar getSeekBar() {
        return binding.seekBarAudioWidget;
    }

    @Override
    @Nullable
    public View getScrollBackButton() {
        return null;
    }

    @Override
    @Nullable
    public View getScrollForwardButton() {
        return null;
    }

    @Override
    @Nullable
    public View getPlaybackSpeedButton() {
        return null;
    }

    @Override
    @NonNull
    public SecureTextView getTimerTextView() {
        return binding.timerText;
    }

    @Override
    @Nullable
    public SecureTextView getTotalDurationTextView() {
        return null;
    }

    @Override
    @NonNull
    public View getProgressView() {
        return binding.downloadProgress;
    }

    @Override
    public void setOutputButtonVisible(boolean visible) {
    }

    @Override
    public void setMoreButtonVisible(boolean visible) {
        // GONE frees the button's space rather than only hiding it.
        getMoreButton().setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setTotalDurationVisible(boolean visible) {
    }

    @Override
    public void setTimerVisible(boolean visible) {
        getTimerTextView().setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the progress view in place of the play/pause button; INVISIBLE keeps the button's
     * space, so the row does not shift.
     */
    @Override
    public void showControls() {
        getPlayPauseButton().setVisibility(INVISIBLE);
        getProgressView().setVisibility(VISIBLE);
    }

    /**
     * Puts the button in its playing state, showing the pause icon and label, and hides the
     * progress view.
     */
    @Override
    public void hideControls() {
        getPlayPauseButton().setImageResource(R.drawable.round_pause_24);
        getPlayPauseButton().setContentDescription(getContext().getString(R.string.pause));

        getPlayPauseButton().setVisibility(VISIBLE);
        getProgressView().setVisibility(INVISIBLE);
    }

    /**
     * Each null argument leaves that part of the seek bar unchanged.
     */
    @Override
    public void updateProgress(@Nullable Integer progress, @Nullable Integer secondaryProgress, @Nullable Boolean enabled) {
        if (progress != null) {
            getSeekBar().setProgress(progress);
        }

        if (secondaryProgress != null) {
            getSeekBar().setSecondaryProgress(secondaryProgress);
        }

        if (enabled != null) {
            getSeekBar().setEnabled(enabled);
        }
    }

    /**
     * Returns to the idle state with the play icon and label; it differs from hideControls only in
     * icon and description.
     */
    @Override
    public void resetControls() {
        getPlayPauseButton().setImageResource(R.drawable.round_play_arrow_24);
        getPlayPauseButton().setContentDescription(getContext().getString(R.string.play));

        getPlayPauseButton().setVisibility(VISIBLE);
        getProgressView().setVisibility(INVISIBLE);
    }

    /**
     * The elapsed time is formatted by TimeFormatter using this view's context.
     */
    @Override
    public void updateTimer(long elapsedTime) {
        getTimerTextView().setText(TimeFormatter.formatDuration(getContext(), elapsedTime));
    }

    public final void initBinding(Context context, AttributeSet attrs) {
        // Inflated with attachToParent true, so the binding's views become children of this
        // layout.
        var inflater = LayoutInflater.from(context);

        binding = PlayAudioWidgetBinding.inflate(inflater, this, true);
    }
}
