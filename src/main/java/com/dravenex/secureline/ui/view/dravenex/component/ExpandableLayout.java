/*
 * Inflates view_expandable into itself, then fills its header and content frames with layouts
 * named by two styled attributes; the content starts hidden. A header click toggles the content
 * with a height animation. It sets animating for animationDuration so clicks in that window are
 * ignored, then calls the header listener. expand shrinks a view to zero height and hides it,
 * while collapse shows a view and grows it to its measured height. expanded changes only at the
 * end of each animation, but the Immediately methods change visibility and expanded at once.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.dravenex.sl2_valritor.R;

import xf.TouchFilteredRelativeLayout;

/**
 * Layout with a header that toggles an animated content area.
 *
 * Header and content are packed in frame layouts.
 */
public class ExpandableLayout extends TouchFilteredRelativeLayout {

    public OnHeaderClickListener headerClickListener;
    /**
     * Read from styled attribute index 1, defaulting to config_longAnimTime. It stays null in edit
     * mode and when built from code, so the animation methods cannot run then.
     */
    public Integer animationDuration;
    public FrameLayout headerLayout;
    public FrameLayout contentLayout;
    /**
     * The last animation started by expand or collapse; setLayoutAnimationListener attaches to it.
     */
    public Animation currentAnimation;

    public Boolean animating = Boolean.FALSE;
    /**
     * Starts as the same FALSE object as animating. Boolean is immutable, so later assignments
     * leave the two fields independent.
     */
    public Boolean expanded = animating;

    public Boolean getExpanded() {
        return expanded;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public interface OnHeaderClickListener {
        public void onHeaderClick(View header);
    }

    /**
     * Skips init, so the frames and animationDuration stay null. The toggle methods need one of
     * the attribute constructors.
     */
    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View parent = View.inflate(context, R.layout.view_expandable, this);

        headerLayout = parent.findViewById(R.ViewIds.view_expandable_headerlayout);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomExpandableLayout);

        // Index 2 holds the header layout and index 0 the content layout; -1 marks a missing
        // value.
        int headerResId = array.getResourceId(2, -1);
        int contentResId = array.getResourceId(0, -1);
        contentLayout = parent.findViewById(R.ViewIds.view_expandable_contentLayout);

        // The check runs before the edit-mode return, so missing attributes fail even in the
        // layout preview.
        if (headerResId == -1 || contentResId == -1) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }

        //Just render some ui
        if(isInEditMode())
            return;

        animationDuration = array.getInt(1, getContext().getResources().getInteger(android.R.integer.config_longAnimTime));

        // Inflated with no parent, so layout params are set by hand before adding the view.
        View header = View.inflate(context, headerResId, null);
        //Add the header
        header.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerLayout.addView(header);

        View view = View.inflate(context, contentResId, null);
        //Add the content
        view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(view);

        // Hidden at start, so the first header click takes the else branch and collapse shows the
        // content.
        contentLayout.setVisibility(GONE);

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (animating)
                    return;

                //Hide or show
                if (contentLayout.getVisibility() == View.VISIBLE)
                    expand(contentLayout);
                else
                    collapse(contentLayout);

                // new Handler() binds to the click's thread, which is the UI thread. The header
                // listener is called after the animation time has passed, not on the click itself.
                animating = Boolean.TRUE;
                //This is kind of hacky but will suffice - Sync with animationDuration
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        animating = Boolean.FALSE;
                        if (headerClickListener != null)
                            headerClickListener.onHeaderClick(view);
                    }
                }, animationDuration);
            }
        });

        array.recycle();
    }

    /**
     * Hides the view by shrinking it. For example, with a height of 300, an interpolatedTime of
     * 0.5 sets 300 - 150 = 150. At 1 the view becomes GONE and expanded becomes false, and the
     * height stays at its last value.
     */
    public final void expand(final View view) {
        final int height = view.getMeasuredHeight();

        currentAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    expanded = Boolean.FALSE;
                }
                else {
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        currentAnimation.setDuration(animationDuration);
        view.startAnimation(currentAnimation);
    }

    /**
     * Measures first to get the target height, then starts at zero height and visible. For
     * example, with a height of 300, an interpolatedTime of 0.25 sets 75. At 1 the height switches
     * to WRAP_CONTENT so later content changes can resize it, and expanded becomes true.
     */
    public final void collapse(final View view) {
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //Make initial height so that our animation is visible
        final int height = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        currentAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1){
                    expanded = Boolean.TRUE;
                }
                //Set correct height
                view.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        currentAnimation.setDuration(animationDuration);
        view.startAnimation(currentAnimation);
    }

    /**
     * No animation and no animating guard, so calling it during a running animation lets that
     * animation continue.
     */
    public final void hideImmediately(View view) {
        view.setVisibility(GONE);
        expanded = Boolean.FALSE;
    }

    /**
     * Ends at WRAP_CONTENT and sets expanded at once instead of waiting for an animation.
     */
    public final void showImmediately(View view) {
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        expanded = Boolean.TRUE;
        view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        view.requestLayout();
    }

    /**
     * Shows the content through collapse, using the same guard and timer as a header click but
     * without calling the listener. It does not check visibility, so if the content is already
     * visible the grow restarts from zero.
     */
    public void expandContent() {
        if (animating)
            return;

        collapse(contentLayout);

        animating = Boolean.TRUE;
        //This is kind of hacky but will suffice - Sync with animationDuration
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animating = Boolean.FALSE;
            }
        }, animationDuration);
    }

    /**
     * Hides the content through expand, with the same guard and timer.
     */
    public void collapseContent() {
        if (animating)
            return;

        expand(contentLayout);

        animating = Boolean.TRUE;
        //This is kind of hacky but will suffice - Sync with animationDuration
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animating = Boolean.FALSE;
            }
        }, animationDuration);
    }

    public void expandImmediately() {
        showImmediately(contentLayout);
    }

    public void collapseImmediately() {
        hideImmediately(contentLayout);
    }

    public void setOnExpandableHeaderClick(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    /**
     * Affects only the animation already started; with none, the listener is dropped. The next
     * expand or collapse creates a new Animation without it.
     */
    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener listener) {
        if (currentAnimation != null)
            currentAnimation.setAnimationListener(listener);
    }

}
