// Stand-in for androidx.fragment's FragmentContainerView: a FrameLayout that holds fragments, and adds the fragment its android:name attribute names.
package androidx.fragment.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentContainerView extends FrameLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** The manager of the fragment whose onCreateView is inflating now; the activity's when none is. */
    static final ThreadLocal<FragmentManager> inflatingManager = new ThreadLocal<>();

    public FragmentContainerView(Context context) {
        super(context);
    }

    public FragmentContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String className = attrs == null ? null : attrs.getAttributeValue(ANDROID_NS, "name");
        if (className == null && attrs != null) {
            className = attrs.getAttributeValue(null, "class");
        }
        if (className != null) {
            addNamedFragment(context, attrs, className, attrs.getAttributeValue(ANDROID_NS, "tag"));
        }
    }

    private void addNamedFragment(Context context, AttributeSet attrs, String className, String tag) {
        FragmentManager manager = inflatingManager.get();
        if (manager == null) {
            FragmentActivity activity = findActivity(context);
            if (activity == null) {
                throw new IllegalStateException("FragmentContainerView " + className + " needs a FragmentActivity");
            }
            manager = activity.getSupportFragmentManager();
        }
        if (getId() == NO_ID) {
            throw new IllegalStateException("FragmentContainerView must have an android:id to add Fragment " + className);
        }
        Fragment existing = manager.findFragmentById(getId());
        if (existing != null) {
            // The layout was inflated again (the parent's view was recreated): the fragment's view goes here next.
            existing.containerView = this;
            return;
        }
        Fragment fragment;
        try {
            fragment = (Fragment) context.getClassLoader().loadClass(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
        fragment.containerView = this;
        fragment.onInflate(context, attrs, null);
        manager.beginTransaction().add(getId(), fragment, tag).commitNowAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <F extends Fragment> F getFragment() {
        FragmentManager manager = inflatingManager.get();
        FragmentActivity activity = findActivity(getContext());
        if (manager == null && activity != null) {
            manager = activity.getSupportFragmentManager();
        }
        return manager == null ? null : (F) manager.findFragmentById(getId());
    }
}
