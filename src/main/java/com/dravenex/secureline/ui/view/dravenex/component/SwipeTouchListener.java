/*
 * Detects a one-axis swipe between touch-down and touch-up and calls the subclass's onSwipe when
 * the finger moved more than minDistance in the chosen direction. onTouch stores the coordinate on
 * the direction's axis at ACTION_DOWN and at ACTION_UP, and checkSwipe turns the pair into a
 * signed distance.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class SwipeTouchListener implements View.OnTouchListener {
    public enum Direction {
        LeftToRight, RightToLeft, BottomToTop, TopToBottom
    }
    public float upPosition;
    public float downPosition;
    public int minDistance = 150;
    public Direction direction;
    public boolean horizontal;

    public SwipeTouchListener(@NonNull Direction direction) {
        setDirection(direction);
    }

    public SwipeTouchListener(@NonNull Direction direction, int minDistance) {
        // Zero or negative values keep the 150 pixel default.
        if(minDistance > 0) {
            this.minDistance = minDistance;
        }
        setDirection(direction);
    }

    public abstract void onSwipe();

    public final void checkSwipe(){
        float moveDistance;

        if (horizontal) {
            // Signed so that movement the wrong way is negative. Example: LeftToRight with down
            // 100 and up 300 gives 200, which passes 150, while RightToLeft gives -200 and does
            // nothing.
            moveDistance = direction.equals(Direction.LeftToRight) ? upPosition - downPosition : downPosition - upPosition;
        }
        else {
            moveDistance = direction.equals(Direction.TopToBottom) ? upPosition - downPosition : downPosition - upPosition;
        }

        if (moveDistance > minDistance) {
            onSwipe();
        }
    }

    public void setDirection(@NonNull Direction direction){
        this.direction = direction;
        horizontal = this.direction.equals(Direction.LeftToRight) || this.direction.equals(Direction.RightToLeft);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downPosition = horizontal ? event.getX() : event.getY();
                break;

            case MotionEvent.ACTION_UP:
                upPosition = horizontal ? event.getX() : event.getY();
                checkSwipe();
                break;
        }
        // Returning true consumes every event on the view.
        return true;
    }
}
