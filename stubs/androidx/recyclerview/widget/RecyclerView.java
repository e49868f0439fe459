// Stand-in for androidx.recyclerview's RecyclerView: a ViewGroup that creates and binds one holder per adapter item (no recycling) and lays them out through its LayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private static final int MAX_REBUILD_PASSES = 4;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    final Recycler recycler = new Recycler();
    final State state = new State();
    private boolean rebuilding;
    private boolean rebuildAgain;
    /** Set when the adapter or layout manager changed: the next measure or layout creates and binds the holders. */
    private boolean rebuildPending;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            rebindRange(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insertions, removals and moves rebuild and rebind every holder at once, so items
            // don't animate; the library updates only the affected range, at the next layout pass.
            rebuild();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layoutManager".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    String name = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
                    setLayoutManager(createLayoutManager(context, name, attrs, defStyleAttr));
                }
            }
        }
    }

    /** The layout manager named by app:layoutManager: a full class name, ".Name" in the app's package, or a name in this package. */
    private static LayoutManager createLayoutManager(Context context, String name, AttributeSet attrs, int defStyleAttr) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        name = name.trim();
        String className = name.startsWith(".") ? context.getPackageName() + name
                : name.contains(".") ? name : RecyclerView.class.getPackage().getName() + "." + name;
        try {
            Class<? extends LayoutManager> type = Class.forName(className, false, context.getClassLoader()).asSubclass(LayoutManager.class);
            try {
                return type.getConstructor(Context.class, AttributeSet.class, int.class, int.class).newInstance(context, attrs, defStyleAttr, 0);
            } catch (NoSuchMethodException e) {
                return type.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(attrs.getPositionDescription() + ": Unable to create LayoutManager " + className, e);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        // As on Android, the adapter is asked for its items at the next layout, not here.
        rebuildPending = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            // A manager that is already attached elsewhere is taken over silently, and setting the
            // same manager again still rebuilds; the library returns early for the same manager
            // and throws IllegalArgumentException for one held by another RecyclerView.
            layoutManager.recyclerView = this;
        }
        rebuildPending = true;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void scrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        // The list jumps at once with no animation; the library scrolls there smoothly through the
        // layout manager.
        scrollToPosition(position);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every adapter item has a holder here, so any position in range gives one, even far off
        // screen; the library returns null for items that aren't laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    /** Creates or rebinds a holder for every adapter item, reusing the old holders of the same view type. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        if (rebuilding) {
            rebuildAgain = true;
            return;
        }
        rebuilding = true;
        rebuildPending = false;
        try {
            int passes = 0;
            do {
                rebuildAgain = false;
                Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
                for (ViewHolder holder : holders) {
                    pool.computeIfAbsent(holder.itemViewType, k -> new ArrayDeque<>()).add(holder);
                }
                holders.clear();
                removeAllViews();
                if (adapter != null && layoutManager != null) {
                    int count = adapter.getItemCount();
                    state.itemCount = count;
                    for (int position = 0; position < count; position++) {
                        int type = adapter.getItemViewType(position);
                        ArrayDeque<ViewHolder> free = pool.get(type);
                        ViewHolder holder = free != null && !free.isEmpty() ? free.poll() : adapter.createViewHolder(this, type);
                        holder.owner = this;
                        holders.add(holder);
                        adapter.bindViewHolder(holder, position);
                        // A view that already has a parent is taken out of it silently; the
                        // library's createViewHolder throws IllegalStateException when a new
                        // holder's itemView is attached, as after inflating with attachToRoot
                        // true.
                        if (holder.itemView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                        }
                        addView(holder.itemView, layoutParamsFor(holder.itemView));
                    }
                } else {
                    state.itemCount = adapter == null ? 0 : adapter.getItemCount();
                }
                for (ArrayDeque<ViewHolder> free : pool.values()) {
                    for (ViewHolder holder : free) {
                        holder.position = NO_POSITION;
                        holder.owner = null;
                        if (adapter != null) {
                            adapter.onViewRecycled(holder);
                        }
                    }
                }
                if (layoutManager != null) {
                    layoutManager.onItemsRebuilt();
                }
            } while (rebuildAgain && ++passes < MAX_REBUILD_PASSES);
        } finally {
            rebuilding = false;
            rebuildAgain = false;
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void rebindRange(int start, int count, Object payload) {
        if (rebuilding || adapter == null) {
            rebuild();
            return;
        }
        for (int position = start; position < start + count; position++) {
            if (position < 0 || position >= holders.size() || holders.get(position).itemViewType != adapter.getItemViewType(position)) {
                rebuild();
                return;
            }
        }
        rebuilding = true;
        try {
            List<Object> payloads = new ArrayList<>();
            if (payload != null) {
                payloads.add(payload);
            }
            // Changed items are rebound at once, inside the notify call, with at most that call's
            // one payload; the library defers the rebind to the next layout and passes every
            // payload queued for the holder.
            for (int position = start; position < start + count; position++) {
                ViewHolder holder = holders.get(position);
                holder.position = position;
                adapter.onBindViewHolder(holder, position, payloads);
            }
        } finally {
            rebuilding = false;
        }
        if (rebuildAgain) {
            rebuildAgain = false;
            rebuild();
        }
        requestLayout();
        invalidate();
    }

    private LayoutParams layoutParamsFor(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams) {
            return (LayoutParams) lp;
        }
        if (lp instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) lp);
        }
        if (lp != null) {
            return new LayoutParams(lp);
        }
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    void itemOffsets(Rect out, View child) {
        out.set(0, 0, 0, 0);
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.set(0, 0, 0, 0);
            decoration.getItemOffsets(one, child, this, state);
            out.left += one.left;
            out.top += one.top;
            out.right += one.right;
            out.bottom += one.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rebuildPending) {
            rebuild();
        }
        LayoutManager manager = layoutManager != null ? layoutManager : new LinearLayoutManager(getContext());
        manager.measureAll(this, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (rebuildPending) {
            rebuild();
        }
        if (layoutManager != null) {
            layoutManager.onLayoutChildren(recycler, state);
            layoutManager.onLayoutCompleted(state);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDrawOver(canvas, this, state);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxX = 0;
        int maxY = 0;
        if (layoutManager != null) {
            if (layoutManager.canScrollHorizontally()) {
                maxX = Math.max(0, layoutManager.contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
            }
            if (layoutManager.canScrollVertically()) {
                maxY = Math.max(0, layoutManager.contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
            }
        }
        // Scrolling here moves the view's own scrollX and scrollY, clamped to the content size
        // from the last measure, and onScrollChanged turns that into onScrolled calls; the
        // library's scrollTo only logs a warning, and its scroll offsets stay 0 while the children
        // move.
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    /** A drag along the layout manager's axis, past the touch slop, scrolls the list. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = e.getX();
            lastTouchY = e.getY();
            dragging = false;
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && layoutManager != null && !dragging) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            float delta = layoutManager.canScrollVertically() ? e.getY() - lastTouchY : e.getX() - lastTouchX;
            dragging = Math.abs(delta) > slop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layoutManager == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = layoutManager.canScrollHorizontally() ? Math.round(lastTouchX - e.getX()) : 0;
                int dy = layoutManager.canScrollVertically() ? Math.round(lastTouchY - e.getY()) : 0;
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                scrollBy(dx, dy);
                return true;
            // With no velocity tracking there is no fling, and the scroll stops where the finger
            // lifts; the library flings on release.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layoutManager == null ? super.computeVerticalScrollRange() : Math.max(layoutManager.contentHeight, getHeight());
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layoutManager == null ? super.computeHorizontalScrollRange() : Math.max(layoutManager.contentWidth, getWidth());
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default is always full width and wrapped height, whatever the layout manager; the
        // library asks the layout manager and throws IllegalStateException when there is none.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            holder.itemViewType = getItemViewType(position);
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A second registration of the same observer is ignored, and unregistering an unknown
            // one does nothing; the library's observable throws IllegalStateException in both
            // cases.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        public final int getBindingAdapterPosition() {
            // Both positions equal the adapter position here; with the library's ConcatAdapter,
            // the binding position is relative to the nested adapter.
            return getAdapterPosition();
        }

        public final int getAbsoluteAdapterPosition() {
            return getAdapterPosition();
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

    }

    /**
     * This class has no members, since the layout managers here place the children that rebuild
     * already added; the library's Recycler hands out and recycles views through
     * getViewForPosition.
     */
    public static class Recycler {
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }

    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        /**
         * Nothing tracks a scroll state here, so this is never called; the library reports
         * dragging, settling and idle.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * Places the children in rows (vertical) or columns (horizontal) of spanCount cells, in
     * adapter order, each cell holding the child plus its decoration offsets.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int contentWidth;
        int contentHeight;
        private int pendingPosition = NO_POSITION;
        private int pendingOffset;

        public abstract RecyclerView.LayoutParams generateDefaultLayoutParams();

        int layoutOrientation() {
            return VERTICAL;
        }

        int layoutSpanCount() {
            return 1;
        }

        boolean layoutReversed() {
            return false;
        }

        boolean layoutFromEnd() {
            return false;
        }

        void onItemsRebuilt() {
            if (layoutFromEnd() && recyclerView != null && recyclerView.holders.size() > 0) {
                pendingPosition = recyclerView.holders.size() - 1;
                pendingOffset = 0;
            }
        }

        /**
         * The base class scrolls vertically by default, because layoutOrientation defaults to
         * VERTICAL; in the library, a LayoutManager that does not override this can't scroll
         * either way.
         */
        public boolean canScrollVertically() {
            return layoutOrientation() == VERTICAL;
        }

        public boolean canScrollHorizontally() {
            return layoutOrientation() == HORIZONTAL;
        }

        public int getWidth() {
            return recyclerView == null ? 0 : recyclerView.getWidth();
        }

        public int getHeight() {
            return recyclerView == null ? 0 : recyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return recyclerView == null ? 0 : recyclerView.getPaddingLeft();
        }

        public int getPaddingRight() {
            return recyclerView == null ? 0 : recyclerView.getPaddingRight();
        }

        public int getPaddingTop() {
            return recyclerView == null ? 0 : recyclerView.getPaddingTop();
        }

        public int getPaddingBottom() {
            return recyclerView == null ? 0 : recyclerView.getPaddingBottom();
        }

        public View findViewByPosition(int position) {
            ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        public void scrollToPosition(int position) {
            scrollToPositionWithOffsetInternal(position, 0);
        }

        void scrollToPositionWithOffsetInternal(int position, int offset) {
            pendingPosition = position;
            pendingOffset = offset;
            if (recyclerView != null) {
                applyPendingScroll();
                recyclerView.requestLayout();
            }
        }

        public void onLayoutChildren(Recycler recycler, State state) {
            placeChildren();
        }

        public void onLayoutCompleted(State state) {
            // A subclass that overrides this without calling super drops pending scrollToPosition
            // requests; the library's base method does nothing.
            applyPendingScroll();
        }

        private void applyPendingScroll() {
            RecyclerView rv = recyclerView;
            if (pendingPosition == NO_POSITION || rv == null || rv.getWidth() == 0 && rv.getHeight() == 0) {
                return;
            }
            View child = findViewByPosition(Math.min(pendingPosition, rv.holders.size() - 1));
            if (child == null) {
                return;
            }
            pendingPosition = NO_POSITION;
            Rect offsets = new Rect();
            rv.itemOffsets(offsets, child);
            if (layoutOrientation() == VERTICAL) {
                rv.scrollTo(rv.getScrollX(), child.getTop() - offsets.top - rv.getPaddingTop() - pendingOffset);
            } else {
                rv.scrollTo(child.getLeft() - offsets.left - rv.getPaddingLeft() - pendingOffset, rv.getScrollY());
            }
        }

        void measureAll(RecyclerView rv, int widthSpec, int heightSpec) {
            boolean vertical = layoutOrientation() == VERTICAL;
            int spans = Math.max(1, layoutSpanCount());
            int padMain = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
            int padCross = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
            int crossSpec = vertical ? widthSpec : heightSpec;
            int mainSpec = vertical ? heightSpec : widthSpec;
            int crossMode = MeasureSpec.getMode(crossSpec);
            int crossAvailable = Math.max(0, MeasureSpec.getSize(crossSpec) - padCross);
            int mainAvailable = Math.max(0, MeasureSpec.getSize(mainSpec) - padMain);
            boolean mainKnown = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY;
            int cell = crossMode == MeasureSpec.UNSPECIFIED ? 0 : crossAvailable / spans;
            Rect offsets = new Rect();
            int mainTotal = 0;
            int crossMax = 0;
            int count = rv.getChildCount();
            for (int row = 0; row * spans < count; row++) {
                int rowMain = 0;
                int rowCross = 0;
                for (int i = row * spans; i < Math.min(count, (row + 1) * spans); i++) {
                    View child = rv.getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    rv.itemOffsets(offsets, child);
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int decoMain = vertical ? offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin
                            : offsets.left + offsets.right + lp.leftMargin + lp.rightMargin;
                    int decoCross = vertical ? offsets.left + offsets.right + lp.leftMargin + lp.rightMargin
                            : offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin;
                    int crossSize = vertical ? lp.width : lp.height;
                    int mainSize = vertical ? lp.height : lp.width;
                    int childCross = childSpec(crossSize, cell - decoCross, crossMode != MeasureSpec.UNSPECIFIED);
                    int childMain = childSpec(mainSize, mainAvailable - decoMain, mainKnown && mainSize == LayoutParams.MATCH_PARENT);
                    if (vertical) {
                        child.measure(childCross, childMain);
                        rowMain = Math.max(rowMain, child.getMeasuredHeight() + decoMain);
                        rowCross += child.getMeasuredWidth() + decoCross;
                    } else {
                        child.measure(childMain, childCross);
                        rowMain = Math.max(rowMain, child.getMeasuredWidth() + decoMain);
                        rowCross += child.getMeasuredHeight() + decoCross;
                    }
                }
                mainTotal += rowMain;
                crossMax = Math.max(crossMax, rowCross);
            }
            contentWidth = vertical ? crossMax : mainTotal;
            contentHeight = vertical ? mainTotal : crossMax;
            int width = View.resolveSize(contentWidth + rv.getPaddingLeft() + rv.getPaddingRight(), widthSpec);
            int height = View.resolveSize(contentHeight + rv.getPaddingTop() + rv.getPaddingBottom(), heightSpec);
            rv.setMeasuredDimension(Math.max(width, rv.getSuggestedMinimumWidth()), Math.max(height, rv.getSuggestedMinimumHeight()));
        }

        private static int childSpec(int requested, int available, boolean fill) {
            available = Math.max(0, available);
            if (requested >= 0) {
                return MeasureSpec.makeMeasureSpec(requested, MeasureSpec.EXACTLY);
            }
            if (requested == LayoutParams.MATCH_PARENT && fill) {
                return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
            }
            return available > 0 && fill ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        /** Positions the already measured children; used by onLayoutChildren. */
        void placeChildren() {
            RecyclerView rv = recyclerView;
            if (rv == null) {
                return;
            }
            boolean vertical = layoutOrientation() == VERTICAL;
            int spans = Math.max(1, layoutSpanCount());
            int count = rv.getChildCount();
            int crossAvailable = vertical ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                    : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
            int mainAvailable = vertical ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                    : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
            int cell = spans == 1 ? crossAvailable : crossAvailable / spans;
            int contentMain = vertical ? contentHeight : contentWidth;
            // Only stackFromEnd pushes short content to the far end, and reverseLayout just flips
            // the row order from the top; in the library, the anchor edge is reverseLayout XOR
            // stackFromEnd, so reverseLayout alone fills from the bottom and both together fill
            // from the top.
            int main = layoutFromEnd() && contentMain < mainAvailable ? mainAvailable - contentMain : 0;
            Rect offsets = new Rect();
            int rows = (count + spans - 1) / spans;
            for (int r = 0; r < rows; r++) {
                int row = layoutReversed() ? rows - 1 - r : r;
                int rowMain = 0;
                for (int i = row * spans; i < Math.min(count, (row + 1) * spans); i++) {
                    View child = rv.getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    rv.itemOffsets(offsets, child);
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int cross = (i - row * spans) * cell;
                    int left;
                    int top;
                    if (vertical) {
                        left = rv.getPaddingLeft() + cross + offsets.left + lp.leftMargin;
                        top = rv.getPaddingTop() + main + offsets.top + lp.topMargin;
                        rowMain = Math.max(rowMain, child.getMeasuredHeight() + offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin);
                    } else {
                        left = rv.getPaddingLeft() + main + offsets.left + lp.leftMargin;
                        top = rv.getPaddingTop() + cross + offsets.top + lp.topMargin;
                        rowMain = Math.max(rowMain, child.getMeasuredWidth() + offsets.left + offsets.right + lp.leftMargin + lp.rightMargin);
                    }
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
                main += rowMain;
            }
        }
    }
}
