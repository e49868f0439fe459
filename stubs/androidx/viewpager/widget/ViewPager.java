// Stand-in for androidx.viewpager's ViewPager: keeps the adapter's pages around the current one, each the pager's full size, and shows the current page; a swipe moves one page.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final List<Object[]> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private float downX = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (Object[] item : items) {
                this.adapter.destroyItem(this, (Integer) item[0], item[1]);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page switches at once, where the real ViewPager animates the
     * scroll. Listeners get a single onPageScrolled with zero offset, and never
     * onPageScrollStateChanged.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(target);
            }
        }
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(target, 0f, 0);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void dataSetChanged() {
        adapter.startUpdate(this);
        for (Iterator<Object[]> it = items.iterator(); it.hasNext(); ) {
            Object[] item = it.next();
            int newPosition = adapter.getItemPosition(item[1]);
            if (newPosition == PagerAdapter.POSITION_NONE || (Integer) item[0] >= adapter.getCount()) {
                adapter.destroyItem(this, (Integer) item[0], item[1]);
                it.remove();
            } else if (newPosition >= 0) {
                item[0] = newPosition;
            }
        }
        adapter.finishUpdate(this);
        currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
        populate();
    }

    /** Makes sure exactly the pages within offscreenPageLimit of the current one exist. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, currentItem - offscreenPageLimit);
        int last = Math.min(count - 1, currentItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (Iterator<Object[]> it = items.iterator(); it.hasNext(); ) {
            Object[] item = it.next();
            int position = (Integer) item[0];
            if (position < first || position > last) {
                adapter.destroyItem(this, position, item[1]);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (find(position) == null) {
                items.add(new Object[] {position, adapter.instantiateItem(this, position)});
            }
        }
        Object[] current = find(currentItem);
        if (current != null) {
            adapter.setPrimaryItem(this, currentItem, current[1]);
        }
        adapter.finishUpdate(this);
        requestLayout();
        invalidate();
    }

    private Object[] find(int position) {
        for (Object[] item : items) {
            if ((Integer) item[0] == position) {
                return item;
            }
        }
        return null;
    }

    private int positionOf(View child) {
        for (Object[] item : items) {
            if (adapter.isViewFromObject(child, item[1])) {
                return (Integer) item[0];
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childW = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childW, childH);
        }
    }

    /** Page n lies n widths to the right; the pager scrolls to the current page. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = adapter == null ? -1 : positionOf(child);
            int left = getPaddingLeft() + Math.max(0, position) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        scrollTo(currentItem * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleSwipe(ev);
        return true;
    }

    /**
     * Pages never follow the finger. A swipe is judged only on release and moves one page if the
     * horizontal travel exceeds a third of the width; the real ViewPager drags the pages and also
     * weighs fling velocity.
     */
    private boolean handleSwipe(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0) {
            float dx = ev.getX() - downX;
            downX = -1;
            if (Math.abs(dx) > getWidth() / 3f) {
                setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
                return true;
            }
        }
        return false;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
