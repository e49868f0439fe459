/*
 * Drives a record-and-playback button through five states. In READY, a touch listener records
 * while the button is held: pressing asks the listener whether recording may start, and releasing
 * or cancelling asks it to finish, with the answers choosing between RECORDED and READY. In
 * RECORDED, the touch listener is swapped for a click listener, so a tap starts playback if the
 * listener allows it, and later taps alternate between LISTENING and LISTENING_PAUSED while
 * notifying the listener. setState logs each transition and calls applyState, which sets the icon,
 * tint, description, background, wave animation and active listener.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.log.LogHelper;
import xf.TouchFilteredLinearLayout;

public class VoiceMemoWidget extends TouchFilteredLinearLayout {
    public enum RecordState {
        READY, RECORDING, RECORDED, LISTENING, LISTENING_PAUSED
    }

    /**
     * Callbacks supplied by the owner. The boolean methods decide whether a transition happens,
     * and with no listener set, recording and playback never start.
     */
    public interface VoiceMemoListener {
        void onPause2();

        void onResumeListening();

        boolean canPlayback();

        boolean canStartRecording();

        boolean finishRecording();
    }

    /**
     * Tints are resolved once, from the application context, when the widget is created.
     */
    public final ColorStateList readyTint = ColorStateList.valueOf(CTAppExtension.getAppContext()
            .getColor(R.color.voiceRecordingBlueCircle));

    public final ColorStateList recordingTint = ColorStateList.valueOf(CTAppExtension.appContext
            .getColor(R.color.voiceRecordingRedCircle));

    public final ColorStateList playTint = ColorStateList.valueOf(CTAppExtension.appContext
            .getColor(R.color.voiceRecordingGreenCircle));


    public ImageView leftWave;
    public ImageView rightWave;
    public ImageView recordButton;
    public VoiceMemoPlayBackProgressWidget progressWidget;
    @Nullable
    public VoiceMemoListener listener;
    @Nullable
    public VoiceMemoWidget.RecordState state;

    public VoiceMemoWidget(Context context) {
        super(context);
        init(context, null);
    }

    public VoiceMemoWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoiceMemoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout, so bindViews can then find the
        // four children by id. resetState must come after it, because applyState uses those views.
        LayoutInflater.from(getContext()).inflate(R.layout.voice_recording_widget, this);

        bindViews();
        resetState();
    }

    public final void bindViews() {
        leftWave = findViewById(R.id.voiceRecordingLeftWave);
        rightWave = findViewById(R.id.voiceRecordingRightWave);
        recordButton = findViewById(R.id.recordButton);
        progressWidget = findViewById(R.id.listeningProgress);

    }

    public final void resetState() {
        state = VoiceMemoWidget.RecordState.READY;
        applyState();
    }


    /**
     * Comparing from the argument side means a null current state simply returns false.
     */
    public boolean isState(@NonNull VoiceMemoWidget.RecordState state) {
        return state.equals(this.state);
    }

    private void setClickListeners(boolean enabled) {
        // Passing null removes the click listener from the button.
        recordButton.setOnClickListener(enabled ? this::onRecordClick : null);
    }

    private void setOnTouchListenerRecord(boolean enabled) {
        if (enabled) {
            recordButton.setOnTouchListener(this::onRecordTouch);

        } else {
            recordButton.setOnTouchListener(null);

        }
    }


    public void playRecording() {
        if (!isState(VoiceMemoWidget.RecordState.RECORDED)) {
            return;
        }
        if (listener == null) {
            return;
        }
        // The state stays RECORDED if the listener refuses playback.
        if (listener.canPlayback()) {
            setState(VoiceMemoWidget.RecordState.LISTENING);
        }
    }


    public void stopListening() {
        if (!isState(VoiceMemoWidget.RecordState.LISTENING)) {
            return;
        }
        setState(VoiceMemoWidget.RecordState.RECORDED);
    }


    public void setListener(VoiceMemoWidget.VoiceMemoListener mListener) {
        this.listener = mListener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void reset() {
        setState(VoiceMemoWidget.RecordState.READY);
    }

    public void onRecordClick(View ignored) {

        if (isState(VoiceMemoWidget.RecordState.LISTENING)) {
            // The state changes before the null check, so the button shows the play icon even when
            // no listener is set.
            setState(VoiceMemoWidget.RecordState.LISTENING_PAUSED);
            if (listener == null) {
                return;
            }
            listener.onPause2();
        } else if (isState(VoiceMemoWidget.RecordState.LISTENING_PAUSED)) {
            setState(VoiceMemoWidget.RecordState.LISTENING);

            if (listener == null) {
                return;
            }
            listener.onResumeListening();
        } else if (isState(VoiceMemoWidget.RecordState.RECORDED)) {
            playRecording();
        }
    }

    /**
     * Returning true consumes every event, so no click reaches onRecordClick while this touch
     * listener is set.
     */
    public final boolean onRecordTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The check skips finishing when the press never started recording, for example
                // when canStartRecording returned false or no listener was set.
                if (isState(VoiceMemoWidget.RecordState.RECORDING)) stopRecording();
                break;
        }
        return true;
    }

    public void onRecordingFinished() {
        setState(VoiceMemoWidget.RecordState.RECORDED);
    }

    public void onRecordingCancelled() {
        setState(VoiceMemoWidget.RecordState.READY);
    }

    public final void startRecording() {
        // Without a listener the state is left as it was, so the following release finds no
        // RECORDING state and does nothing.
        if (listener == null) {
            return;
        }
        if (listener.canStartRecording()) {
            setState(VoiceMemoWidget.RecordState.RECORDING);
        } else {
            setState(VoiceMemoWidget.RecordState.READY);
        }
    }

    public final void stopRecording() {
        if (listener == null) {
            return;
        }
        if (listener.finishRecording()) {
            setState(VoiceMemoWidget.RecordState.RECORDED);
        } else {
            setState(VoiceMemoWidget.RecordState.READY);
        }
    }

    public final void setState(@NonNull VoiceMemoWidget.RecordState state) {
        // The null branch covers a state not yet assigned; a normal entry reads "Switching from
        // [READY] to [RECORDING]".
        LogHelper.debugCategorized("VoiceMemoWidget", null,
                "Switching from [" + (this.state!=null ? this.state.name():"NULL") + "] to [" + state.name() + "]");

        this.state = state;
        this.applyState();
    }

    public void updateProgress(int percentage) {
        // Progress reports are dropped unless playing, so an update arriving after a pause or stop
        // leaves the arc as it is.
        if (isState(VoiceMemoWidget.RecordState.LISTENING)) {
            progressWidget.setProgress(percentage);
        }
    }

    public final void applyState() {
        Animation waveAnimation;

        switch (state) {
            case READY:
                recordButton.setVisibility(View.VISIBLE);
                progressWidget.setVisibility(View.INVISIBLE);
                recordButton.setImageResource(R.drawable.ic_baseline_mic_white_24);
                recordButton.setImageTintList(readyTint);
                recordButton.setContentDescription(getContext().getString(R.string.startRecording));

                recordButton.setBackgroundResource(R.drawable.voice_recording_blue_circle_bg);
                // Touch starts and stops recording here, and clicks stay off until RECORDED.
                setOnTouchListenerRecord(true);
                setClickListeners(false);
                break;

            // RECORDING and the two listening states leave the listeners unchanged. RECORDING
            // keeps the touch listener from READY so that the release is still seen, and the
            // listening states keep the click listener from RECORDED.
            case RECORDING:
                progressWidget.setVisibility(View.INVISIBLE);
                recordButton.setBackground(null);
                recordButton.setImageDrawable(getContext().getDrawable(R.drawable.round_stop_circle_24));
                recordButton.setImageTintList(recordingTint);
                recordButton.setContentDescription(getContext().getString(R.string.stopRecording));

                waveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.voice_memo_waves);
                leftWave.startAnimation(waveAnimation);
                rightWave.startAnimation(waveAnimation);

                // Both waves share one Animation, which is restarted each time it ends for as long
                // as the state is RECORDING. Any other state ends the loop, and RECORDED also
                // clears it at once.
                waveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (VoiceMemoWidget.this.isState(VoiceMemoWidget.RecordState.RECORDING)) {
                            leftWave.startAnimation(waveAnimation);
                            rightWave.startAnimation(waveAnimation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                break;
            case RECORDED:
                recordButton.setImageDrawable(getContext().getDrawable(R.drawable.round_play_arrow_24));
                recordButton.setImageTintList(playTint);
                recordButton.setContentDescription(getContext().getString(R.string.playRecordedAudio));
                recordButton.setBackground(null);
                progressWidget.setVisibility(View.INVISIBLE);
                // Resetting to 0 makes the next playback's arc start empty.
                progressWidget.setProgress(0);

                leftWave.clearAnimation();
                rightWave.clearAnimation();

                setOnTouchListenerRecord(false);
                setClickListeners(true);
                break;

            case LISTENING:
                progressWidget.setVisibility(View.VISIBLE);
                recordButton.setImageDrawable(getContext().getDrawable(R.drawable.round_pause_24));
                recordButton.setImageTintList(playTint);
                recordButton.setContentDescription(getContext().getString(R.string.pause));
                recordButton.setBackground(null);
                break;
            // Progress widget visibility is left alone, so the arc stays visible at its paused
            // value.
            case LISTENING_PAUSED:
                recordButton.setImageDrawable(getContext().getDrawable(R.drawable.round_play_arrow_24));
                recordButton.setContentDescription(getContext().getString(R.string.play));
                recordButton.setImageTintList(playTint);
                break;
        }

    }

}
