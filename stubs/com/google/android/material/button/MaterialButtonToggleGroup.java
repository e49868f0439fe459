// Stand-in for Material's MaterialButtonToggleGroup: a horizontal row of buttons of which one at a time is checked; tapping or check(id) checks a button and tells the listeners.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialButtonToggleGroup extends LinearLayout {
    private final List<OnButtonCheckedListener> listeners = new ArrayList<>();
    private int checkedId = View.NO_ID;

    public MaterialButtonToggleGroup(Context context) {
        this(context, null);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Each button added gets an id if it has none, and checks itself when tapped. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Material logs an error and adds nothing when the child is not a MaterialButton; this
        // stub takes any view.
        super.addView(child, index, params);
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }
        child.setOnClickListener(v -> check(v.getId()));
        if (isChecked(child)) {
            check(child.getId());
        }
    }

    public void addOnButtonCheckedListener(OnButtonCheckedListener listener) {
        listeners.add(listener);
    }

    public void check(int id) {
        // Material's group lets several buttons be checked by default and a tap on a checked
        // button unchecks it; this stub keeps one checked button at a time and ignores a repeat
        // check of it.
        if (id == checkedId || findViewById(id) == null) {
            return;
        }
        int previous = checkedId;
        checkedId = id;
        for (int i = 0; i < getChildCount(); i++) {
            setChecked(getChildAt(i), getChildAt(i).getId() == id);
        }
        if (previous != View.NO_ID) {
            for (OnButtonCheckedListener listener : new ArrayList<>(listeners)) {
                listener.onButtonChecked(this, previous, false);
            }
        }
        for (OnButtonCheckedListener listener : new ArrayList<>(listeners)) {
            listener.onButtonChecked(this, id, true);
        }
    }

    private static boolean isChecked(View view) {
        return view instanceof Checkable ? ((Checkable) view).isChecked() : view.isSelected();
    }

    private static void setChecked(View view, boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        view.setSelected(checked);
    }

    public interface OnButtonCheckedListener {
        void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked);
    }
}
