// Stand-in for androidx.constraintlayout's ConstraintHelper: an invisible child of a ConstraintLayout that refers to sibling views listed in app:constraint_referenced_ids.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public abstract class ConstraintHelper extends View {
    private int[] referencedIds = new int[0];
    private String referencedNames;

    public ConstraintHelper(Context context) {
        this(context, null);
    }

    public ConstraintHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    // Only IDs are read; app:constraint_referenced_tags, which the real
                    // ConstraintHelper also accepts, is ignored.
                    referencedNames = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
                }
            }
        }
    }

    /**
     * Package-private, with no setReferencedIds, whereas the real ConstraintHelper offers both as
     * public methods.
     */
    int[] getReferencedIds() {
        resolveNames();
        return referencedIds.clone();
    }

    private void resolveNames() {
        if (referencedNames == null) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        for (String name : referencedNames.split(",")) {
            String trimmed = name.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            int id = getResources().getIdentifier(trimmed, "id", getContext().getPackageName());
            if (id != 0) {
                ids.add(id);
            }
        }
        referencedIds = new int[ids.size()];
        for (int i = 0; i < referencedIds.length; i++) {
            referencedIds[i] = ids.get(i);
        }
        referencedNames = null;
    }

    /** The referenced views that stand beside this helper in its parent. */
    List<View> referencedViews() {
        List<View> views = new ArrayList<>();
        ViewParent parent = getParent();
        if (parent instanceof View) {
            for (int id : getReferencedIds()) {
                View view = ((View) parent).findViewById(id);
                if (view != null) {
                    views.add(view);
                }
            }
        }
        return views;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
