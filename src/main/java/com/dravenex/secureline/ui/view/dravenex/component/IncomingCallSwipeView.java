/*
 * Implements an incoming-call control where the user drags a movable icon onto one of three target
 * icons to answer, reject, or reject with a message. Each constructor inflates the layout and
 * registers a one-shot global layout listener. Once the view has a size, that listener records the
 * icon's start position and size, builds padded hit rectangles around the targets, starts a wobble
 * rotation and the staggered arrow pulses, and only then attaches the touch handler. onTouch moves
 * the icon with the finger and tracks which target it overlaps through SwipeState; on release it
 * either reports that target to the SwipeListener or snaps the icon back. stopAnimations sets a
 * shared flag that the delayed pulse callbacks check before they add animators.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.async.ThreadManager;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;

import xf.TouchFilteredFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class IncomingCallSwipeView extends TouchFilteredFrameLayout implements View.OnTouchListener {
    public final int defaultGap = 20;
    /**
     * Set only by stopAnimations and never cleared in this class, so once it is true the pulse
     * methods return early and no further arrow animators start.
     */
    public boolean cancelled = false;

    public ImageView movableView;
    public ImageView answerView;
    public ImageView rejectView;
    public ImageView arrowLeft1;
    public ImageView arrowLeft2;
    public ImageView arrowLeft3;
    public ImageView arrowRight1;
    public ImageView arrowRight2;
    public ImageView arrowRight3;
    public ImageView arrowBottom1;
    public ImageView arrowBottom2;
    public ImageView arrowBottom3;
    public ImageView rejectWithMessageView;

    /**
     * Records whether the dragged icon currently overlaps a target, and which one; its methods
     * also hide and show movableView.
     */
    public SwipeState swipeState;
    /**
     * A target gets normalPadding while the icon hovers over it and pressedPadding when the icon
     * leaves. normalPadding comes from a dimension resource, while pressedPadding is the answer
     * view's bottom padding as first laid out.
     */
    public int normalPadding;
    public int pressedPadding;
    /**
     * This is 20 dp in pixels, set at layout; for example, density 2.0 gives 40 px. It widens the
     * answer and reject areas vertically and the reject-with-message area horizontally.
     */
    public int gap;
    public TouchArea answerArea;
    public TouchArea rejectArea;
    public TouchArea rejectWithMessageArea;

    /**
     * Set on ACTION_DOWN as the icon position minus the raw finger position, then added to later
     * raw coordinates so the icon keeps the same grip point. Example: icon x 100 and finger x 130
     * give offset -30, so a finger at x 200 puts the icon at x 170.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    /**
     * This is the icon's laid-out position, where ACTION_UP sends it back when no target is
     * active.
     */
    public float startX;
    public float startY;
    /**
     * Added to the icon's left and top to form the right and bottom edges used in the intersection
     * tests.
     */
    public float movableWidth;
    public float movableHeight;
    public ObjectAnimator rotateAnimator;
    /**
     * Grows by three animators for each pulse method that runs to completion, so stopAnimations
     * can cancel every arrow pulse it has started.
     */
    public final List<ObjectAnimator> arrowAnimators = new ArrayList<>();
    public SwipeListener swipeListener;

    public IncomingCallSwipeView(Context context) {
        super(context);
        initViews();
    }

    public IncomingCallSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IncomingCallSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Stops all animations and any arrow pulses that are still pending.
     */
    public void stopAnimations() {
        // The flag is set before cancelling so that pulse callbacks still queued on the main
        // thread see it and return instead of starting new animators after this call.
        cancelled = true;
        // Stays null until the first layout with a non-zero size has run.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        for (ObjectAnimator animator : arrowAnimators) {
            animator.cancel();
        }
    }

    public void clearSwipeListener() {
        swipeListener = null;
    }

    public final void scheduleArrowPulses() {
        // The three groups start 0, 1000 and 2000 ms apart while each animator loops every 1500
        // ms, so the groups reach full alpha at different moments.
        ThreadManager.getInstance().postToMain(this::pulseGroupOne);
        ThreadManager.getInstance().postToMainDelayed(this::pulseGroupTwo, 1000L);
        ThreadManager.getInstance().postToMainDelayed(this::pulseGroupThree, 2000L);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on ACTION_DOWN makes this listener receive the rest of the gesture.
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = view.getX() - event.getRawX();
                touchOffsetY = view.getY() - event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Apply new coordinates
                view.animate()
                        .x(event.getRawX() + touchOffsetX)
                        .y(event.getRawY() + touchOffsetY)
                        .setDuration(0)
                        .start();

                // The hit test uses the same coordinates given to the zero-duration animation,
                // rather than reading the position back from the view.
                float viewCurrentPositionX = event.getRawX() + touchOffsetX;
                float viewCurrentPositionY = event.getRawY() + touchOffsetY;
                float viewCurrentPositionRight = event.getRawX() + touchOffsetX + movableWidth;
                float viewCurrentPositionBottom = event.getRawY() + touchOffsetY + movableHeight;

                // While a target is active, only leaving that target's area matters, and moving
                // over another target is ignored. After reset restores the padding and shows the
                // icon, the next move event can start a different target.
                if (swipeState.active) {
                    switch (swipeState.target) {
                        case ANSWER:
                            if (!answerArea.intersects(viewCurrentPositionX, viewCurrentPositionY, viewCurrentPositionRight, viewCurrentPositionBottom)) {
                                answerView.setPadding(pressedPadding, pressedPadding, pressedPadding, pressedPadding);
                                swipeState.reset();
                                return true;
                            }
                            break;
                        case REJECT:
                            if (!rejectArea.intersects(viewCurrentPositionX, viewCurrentPositionY, viewCurrentPositionRight, viewCurrentPositionBottom)) {
                                rejectView.setPadding(pressedPadding, pressedPadding, pressedPadding, pressedPadding);
                                swipeState.reset();
                                return true;
                            }
                            break;
                        case REJECT_WITH_MESSAGE:
                            if (!rejectWithMessageArea.intersects(viewCurrentPositionX, viewCurrentPositionY, viewCurrentPositionRight, viewCurrentPositionBottom)) {
                                rejectWithMessageView.setPadding(pressedPadding, pressedPadding, pressedPadding, pressedPadding);
                                swipeState.reset();
                                return true;
                            }
                            break;
                    }
                    // The icon still overlaps the active target, so nothing changes.
                    return true;
                }

                // Areas are checked in the order answer, reject, reject-with-message, so when the
                // icon overlaps several areas the first one in that order wins.
                if (answerArea.intersects(viewCurrentPositionX, viewCurrentPositionY, viewCurrentPositionRight, viewCurrentPositionBottom)) {
                    answerView.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                    swipeState.start(SwipeTarget.ANSWER);
                    return true;
                }
                if (rejectArea.intersects(viewCurrentPositionX, viewCurrentPositionY, viewCurrentPositionRight, viewCurrentPositionBottom)) {
                    rejectView.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                    swipeState.start(SwipeTarget.REJECT);
                    return true;
                }
                if (rejectWithMessageArea.intersects(viewCurrentPositionX, viewCurrentPositionY, viewCurrentPositionRight, viewCurrentPositionBottom)) {
                    rejectWithMessageView.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                    swipeState.start(SwipeTarget.REJECT_WITH_MESSAGE);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // On release over a target, the listener is called if one is set and the wobble
                // stops. The icon stays hidden where it was dropped instead of returning to its
                // start.
                if (swipeState.active) {
                    // Trigger swipe listener
                    if (swipeListener != null) {
                        switch (swipeState.target) {
                            case ANSWER:
                                swipeListener.onAnswer();
                                break;
                            case REJECT:
                                swipeListener.onReject();
                                break;
                            case REJECT_WITH_MESSAGE:
                                swipeListener.onRejectWithMessage();
                                break;
                        }
                    }
                    rotateAnimator.end();
                    return true;
                }
                // On release with no target active, the icon is shown and animated back to its
                // recorded start within 100 ms.
                movableView.setVisibility(View.VISIBLE);
                view.animate()
                        .x(startX)
                        .y(startY)
                        .setDuration(100)
                        .start();
                return true;
            // Any other action, ACTION_CANCEL included, is not consumed and leaves the icon where
            // it is.
            default:
                return false;
        }
    }

    /**
     * Replaces any previous listener; after clearSwipeListener, releases over a target report
     * nothing.
     */
    public void setOnSwipeListener(@NonNull SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @NonNull
    public final ObjectAnimator startAlphaPulse(@NonNull View view) {
        // Alpha runs 0, 1, 0 over 1500 ms and restarts indefinitely. The animator is returned so
        // the caller can keep it for cancellation.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f);
        alpha.setDuration(1500);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.RESTART);
        alpha.start();
        return alpha;
    }

    public final void initLayoutMetrics() {
        // Only this resource lookup runs at once; everything that depends on child positions waits
        // for a layout pass.
        normalPadding = (int) getResources().getDimension(R.dimen.paddingSmall);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed only once this view has a non-zero size. Until then,
                // layout passes return here without measuring or starting any animation.
                if (getWidth() <= 0 || getHeight() <= 0) {
                    return;
                }
                // Because the listener is removed here, later layout changes do not refresh the
                // areas, the start position or the sizes.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                gap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()));
                startX = movableView.getX();
                startY = movableView.getY();
                movableWidth = movableView.getWidth();
                movableHeight = movableView.getHeight();
                // Captured before any hover changes the answer view's padding.
                pressedPadding = answerView.getPaddingBottom();
                // The answer and reject areas span their view's width but extend gap above and
                // below. Example: an answer view at y 500, height 100 and gap 40 gives top 460 and
                // bottom 640.
                answerArea.left = answerView.getX();
                answerArea.top = answerView.getY() - gap;
                answerArea.right = answerView.getX() + answerView.getWidth();
                answerArea.bottom = answerView.getY() + answerView.getHeight() + gap;
                rejectArea.left = rejectView.getX();
                rejectArea.top = rejectView.getY() - gap;
                rejectArea.right = rejectView.getX() + rejectView.getWidth();
                rejectArea.bottom = rejectView.getY() + rejectView.getHeight() + gap;
                // The reject-with-message area extends gap to the left and right instead, keeping
                // its view's height.
                rejectWithMessageArea.left = rejectWithMessageView.getX() - gap;
                rejectWithMessageArea.top = rejectWithMessageView.getY();
                rejectWithMessageArea.right = rejectWithMessageView.getX() + rejectWithMessageView.getWidth() + gap;
                rejectWithMessageArea.bottom = rejectWithMessageView.getY() + rejectWithMessageView.getHeight();

                // Swings 0, 4, 0, -4, 0 degrees every 200 ms and repeats until ACTION_UP ends it
                // or stopAnimations cancels it.
                rotateAnimator = ObjectAnimator.ofFloat(movableView, "rotation", 0f, 4f, 0f, -4f, 0f);
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setDuration(200);
                rotateAnimator.start();
                scheduleArrowPulses();
                // Attached last so onTouch never runs before the areas, the start position and
                // rotateAnimator are set; ACTION_UP calls rotateAnimator.end() without a null
                // check.
                movableView.setOnTouchListener(IncomingCallSwipeView.this);
            }
        });
    }

    public final void initViews() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.incoming_call_swipe_view, this);

        movableView = findViewById(R.id.movable_answer_view);
        answerView = findViewById(R.id.answer_view);
        rejectView = findViewById(R.id.reject_view);
        arrowLeft1 = findViewById(R.id.callArrowLeft1);
        arrowLeft2 = findViewById(R.id.callArrowLeft2);
        arrowLeft3 = findViewById(R.id.callArrowLeft3);
        arrowRight1 = findViewById(R.id.callArrowRight1);
        arrowRight2 = findViewById(R.id.callArrowRight2);
        arrowRight3 = findViewById(R.id.callArrowRight3);
        arrowBottom1 = findViewById(R.id.callArrowBottom1);
        arrowBottom2 = findViewById(R.id.callArrowBottom2);
        arrowBottom3 = findViewById(R.id.callArrowBottom3);
        rejectWithMessageView = findViewById(R.id.reject_with_message_view);

        // Created before initLayoutMetrics, whose layout callback fills in the area bounds.
        answerArea = new TouchArea();
        rejectArea = new TouchArea();
        rejectWithMessageArea = new TouchArea();
        swipeState = new SwipeState();

        initLayoutMetrics();
    }

    /**
     * Posted from scheduleArrowPulses at once; does nothing after stopAnimations, and otherwise
     * starts looping pulses on left 1, right 3 and bottom 3.
     */
    public final void pulseGroupOne() {
        if (cancelled) {
            return;
        }
        arrowLeft1.setAlpha(0f);
        arrowRight3.setAlpha(0f);
        arrowBottom3.setAlpha(0f);

        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowLeft1));
        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowRight3));
        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowBottom3));
    }

    /**
     * Runs 1000 ms after scheduling and pulses the middle arrow of each row.
     */
    public final void pulseGroupTwo() {
        if (cancelled) {
            return;
        }
        arrowLeft2.setAlpha(0f);
        arrowRight2.setAlpha(0f);
        arrowBottom2.setAlpha(0f);

        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowLeft2));
        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowRight2));
        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowBottom2));
    }

    /**
     * Runs 2000 ms after scheduling and pulses left 3, right 1 and bottom 1, the reverse of group
     * one's pairing.
     */
    public final void pulseGroupThree() {
        if (cancelled) {
            return;
        }
        arrowLeft3.setAlpha(0f);
        arrowRight1.setAlpha(0f);
        arrowBottom1.setAlpha(0f);

        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowLeft3));
        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowRight1));
        if (cancelled) {
            return;
        }
        arrowAnimators.add(startAlphaPulse(arrowBottom1));
    }

    public enum SwipeTarget {
        ANSWER, REJECT, REJECT_WITH_MESSAGE
    }

    /**
     * An inner class, because start hides and reset shows the outer movableView. target keeps its
     * last value after reset, but active decides whether it is used.
     */
    public class SwipeState {
        public boolean active;
        public SwipeTarget target;

        public void reset() {
            active = false;
            movableView.setVisibility(View.VISIBLE);
        }

        public void start(SwipeTarget target) {
            this.active = true;
            this.target = target;
            movableView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The overlap test is inclusive, so touching edges count. Example: an area spanning 0 to 100
     * and an icon spanning 100 to 150 intersect, since 100 <= 100 and 150 >= 0.
     */
    public class TouchArea {
        public float left, right, top, bottom;

        public boolean intersects(float left, float top, float right, float bottom) {
            return left <= this.right && right >= this.left && top <= this.bottom && bottom >= this.top;
        }
    }

    /**
     * At most one of these callbacks runs per release, and only when a target was active at that
     * release.
     */
    public interface SwipeListener {
        void onAnswer();

        void onReject();

        void onRejectWithMessage();
    }
}
