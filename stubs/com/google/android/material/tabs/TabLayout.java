// Stand-in for Material's TabLayout: a row of tabs (text, icon or a custom view) that fill its width; tapping or selecting one marks it and tells the OnTabSelectedListeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private Tab selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(strip, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFF1E88E5);
        setWillNotDraw(false);
    }

    @Override
    public void addView(View child) {
        addView(child, -1, null);
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, null);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    /** TabItems from a layout become tabs; anything else is refused, as the strip is the only child. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            TabItem item = (TabItem) child;
            Tab tab = newTab();
            if (item.customLayout != 0) {
                tab.setCustomView(LayoutInflater.from(getContext()).inflate(item.customLayout, tab.view, false));
            }
            if (item.icon != null) {
                tab.setIcon(item.icon);
            }
            if (item.text != null) {
                tab.setText(item.text);
            }
            if (item.getContentDescription() != null) {
                tab.view.setContentDescription(item.getContentDescription());
            }
            addTab(tab);
        } else {
            throw new IllegalArgumentException("Only TabItem instances can be added to TabLayout");
        }
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // A tab made by another TabLayout is taken as is; Material throws when a tab belongs to a
        // different layout.
        tab.position = tabs.size();
        tabs.add(tab);
        // Every tab takes an equal share of the width, like Material's fixed mode, whatever mode
        // the layout asks for.
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    public void selectTab(Tab tab) {
        Tab previous = selected;
        if (previous == tab) {
            if (tab != null) {
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        selected = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        invalidate();
        if (previous != null) {
            // Listeners are told in the order they were added; Material calls them from the last
            // added to the first.
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(previous);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(tab);
            }
        }
    }

    /** A line under the selected tab. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The line is always this blue and jumps to the new tab, where Material takes the theme
        // colour and slides it across.
        if (selected != null && selected.view.getParent() == strip) {
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(strip.getLeft() + selected.view.getLeft(), getHeight() - height,
                    strip.getLeft() + selected.view.getRight(), getHeight(), indicator);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        final LinearLayout view;
        private final TabLayout parent;
        private final ImageView iconView;
        private final TextView textView;
        private View customView;
        private CharSequence text;
        private Drawable icon;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            view.setClickable(true);
            view.setOnClickListener(v -> select());
            iconView = new ImageView(context);
            iconView.setVisibility(View.GONE);
            view.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setAllCaps(true);
            textView.setMaxLines(2);
            view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public Tab setText(int resId) {
            return setText(parent.getResources().getText(resId));
        }

        public Tab setIcon(Drawable icon) {
            this.icon = icon;
            updateView();
            return this;
        }

        public Tab setCustomView(View view) {
            if (customView != null) {
                this.view.removeView(customView);
            }
            customView = view;
            if (view != null) {
                ViewParent old = view.getParent();
                if (old instanceof ViewGroup) {
                    ((ViewGroup) old).removeView(view);
                }
                this.view.addView(view);
            }
            updateView();
            return this;
        }

        public void select() {
            if (view.isEnabled()) {
                parent.selectTab(this);
            }
        }

        /** A custom view replaces the default icon and text; its android:id/text1 TextView, if any, gets the text. */
        private void updateView() {
            if (customView != null) {
                iconView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                // Only the text reaches the custom view; Material also puts the icon into its
                // android:id/icon ImageView.
                View text1 = customView.findViewById(android.R.id.text1);
                if (text1 instanceof TextView && text != null) {
                    ((TextView) text1).setText(text);
                }
            } else {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
                textView.setText(text);
                textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            }
            view.setContentDescription(text);
        }
    }
}
