// Stand-in for Material's NavigationBarView: a row of menu items (icon above title, from app:menu or the menu built in code); tapping one tells the listeners and marks it selected; items can carry a BadgeDrawable.
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.badge.BadgeDrawable;

import java.util.HashMap;
import java.util.Map;

public abstract class NavigationBarView extends FrameLayout {
    private final Menu menu;
    private final LinearLayout itemRow;
    private final Map<Integer, BadgeDrawable> badges = new HashMap<>();
    private OnItemSelectedListener selectedListener;
    private OnItemReselectedListener reselectedListener;
    private int selectedItemId = View.NO_ID;

    public NavigationBarView(Context context) {
        this(context, null);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        menu = new PopupMenu(context, this).getMenu();
        itemRow = new LinearLayout(context);
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setWillNotDraw(false);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("menu".equals(attrs.getAttributeName(i))) {
                    inflateMenu(attrs.getAttributeResourceValue(i, 0));
                }
            }
        }
    }

    private void inflateMenu(int resId) {
        if (resId != 0) {
            new MenuInflater(getContext()).inflate(resId, menu);
        }
        buildItems();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemReselectedListener(OnItemReselectedListener listener) {
        reselectedListener = listener;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    /** Acts as a tap on the item: the listeners hear of it, and the item becomes selected unless the listener refuses. */
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            performSelect(item);
        }
    }

    private void performSelect(MenuItem item) {
        if (item.getItemId() == selectedItemId) {
            if (reselectedListener != null) {
                reselectedListener.onNavigationItemReselected(item);
            }
            return;
        }
        if (selectedListener == null || selectedListener.onNavigationItemSelected(item)) {
            selectedItemId = item.getItemId();
            syncItems();
        }
    }

    public BadgeDrawable getOrCreateBadge(int menuItemId) {
        BadgeDrawable badge = badges.get(menuItemId);
        if (badge == null) {
            badge = BadgeDrawable.create(getContext());
            badge.setCallback(this);
            badges.put(menuItemId, badge);
            invalidate();
        }
        return badge;
    }

    public BadgeDrawable getBadge(int menuItemId) {
        return badges.get(menuItemId);
    }

    private void buildItems() {
        itemRow.removeAllViews();
        // Any number of items gets a cell here, whereas Material's menu throws once a subclass's
        // maximum item count is passed, five for BottomNavigationView.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = Math.round(6 * getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setId(item.getItemId());
            cell.setClickable(true);
            ImageView icon = new ImageView(getContext());
            cell.addView(icon, new LinearLayout.LayoutParams(Math.round(24 * getResources().getDisplayMetrics().density),
                    Math.round(24 * getResources().getDisplayMetrics().density)));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(v -> {
                if (item.isEnabled()) {
                    performSelect(item);
                }
            });
            itemRow.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (selectedItemId == View.NO_ID && menu.size() > 0) {
            selectedItemId = menu.getItem(0).getItemId();
        }
        syncItems();
    }

    /** Brings each item view in line with its MenuItem (title, icon, enabled, visible, selected). */
    private void syncItems() {
        if (itemRow.getChildCount() != menu.size()) {
            if (menu.size() != 0 || itemRow.getChildCount() != 0) {
                buildItems();
            }
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout cell = (LinearLayout) itemRow.getChildAt(i);
            ((ImageView) cell.getChildAt(0)).setImageDrawable(item.getIcon());
            TextView title = (TextView) cell.getChildAt(1);
            if (!String.valueOf(item.getTitle()).contentEquals(String.valueOf(title.getText()))) {
                title.setText(item.getTitle());
            }
            cell.setEnabled(item.isEnabled());
            cell.setAlpha(item.isEnabled() ? 1f : 0.38f);
            cell.setVisibility(item.isVisible() ? VISIBLE : GONE);
            // Selection only sets the selected state of the cell, icon and title; nothing tints
            // them as Material's item icon and text colours do.
            boolean selected = item.getItemId() == selectedItemId;
            cell.setSelected(selected);
            cell.getChildAt(0).setSelected(selected);
            title.setSelected(selected);
            item.setChecked(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncItems();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect bounds = new Rect();
        for (Map.Entry<Integer, BadgeDrawable> entry : badges.entrySet()) {
            View cell = itemRow.findViewById(entry.getKey());
            if (cell == null || cell.getVisibility() != VISIBLE) {
                continue;
            }
            // The badge gets the whole cell's bounds, where Material anchors each badge to its
            // item's icon.
            bounds.set(cell.getLeft() + itemRow.getLeft(), cell.getTop() + itemRow.getTop(), cell.getRight() + itemRow.getLeft(), cell.getBottom() + itemRow.getTop());
            entry.getValue().placeOn(bounds);
            entry.getValue().draw(canvas);
        }
    }

    @Override
    public void invalidateDrawable(android.graphics.drawable.Drawable drawable) {
        if (drawable instanceof BadgeDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public interface OnItemReselectedListener {
        void onNavigationItemReselected(MenuItem item);
    }
}
