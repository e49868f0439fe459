/*
 * Draws a two-position switch by inflating toggle_button_layout into itself: a knob view
 * (toggle_button) sits against the left or right edge of a track whose background is a
 * TransitionDrawable. A click slides the knob across and cross-fades the track, while setTurnedOn
 * jumps to the target position with a zero-length transition. turnedOn flips as soon as either
 * path starts, and the content description is rebuilt after each flip so it reads the label and
 * the on or off word. The animating flag blocks new clicks until the slide ends.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dravenex.sl2_valritor.R;

import xf.TouchFilteredRelativeLayout;

@Deprecated
public class ToggleButtonRelativeLayout extends TouchFilteredRelativeLayout implements View.OnClickListener{
    public boolean turnedOn;
    /**
     * Set at the start of animateToggle and cleared in its end callback; handleClick ignores
     * clicks while it is true.
     */
    public boolean animating;
    public String label = "";
    public LayoutInflater inflater;

    public ToggleButtonRelativeLayout(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        init(context,null,0);
    }

    public ToggleButtonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        init(context,attrs,0);
    }

    public ToggleButtonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        turnedOn = false;
        animating = false;

        // Attaching to this layout puts the inflated children under this view, which is why toggle
        // and animateToggle can find toggle_layout and toggle_button through it.
        inflater.inflate(R.layout.toggle_button_layout, this, true);
        setOnClickListener(this);

        if(attrs!=null){
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ToggleButtonRelativeLayout, defStyle, 0);

            // A missing attribute yields null here, which the check below treats like a blank
            // label.
            label = a.getString(0);

            a.recycle();
        }

        // For a label "Wi-Fi" the result is "Wi-Fi. " followed by the switchButton string; with no
        // label, only the switchButton string is used.
        if(label!=null && !label.isBlank()){
            label = label + ". " + context.getString(R.string.switchButton);
        }
        else{
            label = context.getString(R.string.switchButton);
        }

        updateDescription();
    }

    /**
     * Jumps straight to the other position by swapping the knob's alignment rule and running the
     * track transition with duration 0, so nothing is animated. The view passed in must contain
     * toggle_layout with a TransitionDrawable background and toggle_button.
     */
    public final void toggle(View radioButton) {
        View toggleLayout = radioButton.findViewById(R.id.toggle_layout);
        TransitionDrawable transition = (TransitionDrawable) toggleLayout.getBackground();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        View toggleButton = radioButton.findViewById(R.id.toggle_button);

        if (turnedOn) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            toggleButton.setLayoutParams(layoutParams);
            // reverseTransition returns the track to its first layer; startTransition below moves
            // it to the second.
            transition.reverseTransition(0);
            turnedOn = false;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            toggleButton.setLayoutParams(layoutParams);
            transition.startTransition(0);
            turnedOn = true;
        }

        updateDescription();

    }

    public boolean getTurnedOn() {
        return turnedOn;
    }

    public void handleClick(View v) {
        if (!animating) {
            animateToggle(v);
        }
    }

    public void animateToggle(View v) {
        animating = true;
        int duration = getResources().getInteger(R.integer.toggle_anim_duration);
        // v is cast to RelativeLayout, so callers must pass a RelativeLayout that holds the toggle
        // children; onClick passes the clicked view, which is this layout.
        RelativeLayout parentLayout = (RelativeLayout) v;
        View toggleLayout = v.findViewById(R.id.toggle_layout);
        TransitionDrawable transition = (TransitionDrawable) toggleLayout.getBackground();

        View toggleButton = v.findViewById(R.id.toggle_button);

        int padding = (int) getResources().getDimension(R.dimen.toggle_button_padding);
        // Travel distance is the track width less the knob width and the padding on both sides;
        // with a 200 px track, a 40 px knob and 8 px padding, the knob moves 200 - (40 + 16) = 144
        // px.
        int shifter = toggleButton.getWidth() + (2*padding);

        int widthLayout = parentLayout.getWidth();

        // These params are only applied in onAnimationEnd, after clearAnimation, so the knob's
        // final layout position takes over from the translated drawing.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (turnedOn) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // Moving from right to left, so the offset is negative.
            TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, - (widthLayout-shifter),
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            anim.setDuration(duration);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toggleButton.clearAnimation();
                    toggleButton.setLayoutParams(layoutParams);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            toggleButton.startAnimation(anim);

            transition.reverseTransition(duration);

            // The state flips now, before the animation ends, so updateDescription below already
            // reports the new state.
            turnedOn = false;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, widthLayout-shifter,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            anim.setDuration(duration);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toggleButton.clearAnimation();
                    toggleButton.setLayoutParams(layoutParams);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            toggleButton.startAnimation(anim);

            transition.startTransition(duration);
            turnedOn = true;
        }

        updateDescription();
    }

    public final void updateDescription(){

        String state;


        if(turnedOn){
            state = getContext().getString(R.string.on);
        }
        else{
            state = getContext().getString(R.string.off);
        }

        // Yields "<label>. <on or off word>", where label already ends with the switchButton
        // string.
        setContentDescription(label + ". " + state);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Disabling removes the click listener, so taps no longer reach handleClick; setTurnedOn still
     * changes the state.
     */
    public void setToggleEnabled(boolean enabled){
        if(enabled) {
            this.setOnClickListener(this);
        }
        else{
            this.setOnClickListener(null);
        }
    }

    public void setTurnedOn(boolean turnedOn) {
        // Only a real change calls toggle, because toggle always inverts turnedOn; calling it with
        // the current value would flip the switch the wrong way.
        if (turnedOn==this.turnedOn){
            return;
        }
        else {
            toggle(this);
        }
    }
}
