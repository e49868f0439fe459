// Stand-in for androidx.fragment's Fragment: a piece of a screen with its own lifecycle, view, arguments and child fragments, run by a FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import java.util.concurrent.atomic.AtomicInteger;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory,
        ActivityResultCaller {
    static final int INITIALIZING = 0;
    static final int ATTACHED = 1;
    static final int CREATED = 2;
    static final int VIEW_CREATED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    private static final AtomicInteger NEXT_RESULT_KEY = new AtomicInteger();

    int state = INITIALIZING;
    Bundle arguments;
    String tag;
    int containerId;
    ViewGroup containerView;
    boolean added;
    boolean hidden;
    boolean detached;
    boolean removing;
    boolean inBackStack;
    FragmentManager fragmentManager;
    FragmentActivity host;
    Fragment parentFragment;
    private FragmentManager childFragmentManager;
    private Fragment targetFragment;
    private int targetRequestCode;
    private int contentLayoutId;

    View view;
    ViewGroup container;
    LayoutInflater layoutInflater;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private ViewLifecycleOwner viewLifecycleOwner;
    private ViewModelStore viewModelStore;

    private static final class ViewLifecycleOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    public Fragment() {
    }

    public Fragment(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    // ---- identity and arguments ----

    public void setArguments(Bundle args) {
        if (fragmentManager != null && fragmentManager.isStateSaved()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    // ---- host and managers ----

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Object getHost() {
        return host;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final FragmentManager getParentFragmentManager() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return fragmentManager;
    }

    @Deprecated
    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        // Unlike androidx, which throws while the fragment has no host, this stub makes the child
        // manager anyway, attaches the host only if one is set, and moves it straight to this
        // fragment's current state.
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(this);
            if (host != null) {
                childFragmentManager.attachHost(host);
            }
            childFragmentManager.moveTo(state);
        }
        return childFragmentManager;
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    @Deprecated
    public void setTargetFragment(Fragment fragment, int requestCode) {
        // Stored without the androidx checks, which throw when the two fragments have different
        // non-null managers or when the target chain would form a cycle.
        targetFragment = fragment;
        targetRequestCode = requestCode;
    }

    @Deprecated
    public final Fragment getTargetFragment() {
        return targetFragment;
    }

    @Deprecated
    public final int getTargetRequestCode() {
        return targetRequestCode;
    }

    // ---- state queries ----

    public final boolean isAdded() {
        return host != null && added;
    }

    public final boolean isRemoving() {
        return removing;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public final boolean isStateSaved() {
        return fragmentManager != null && fragmentManager.isStateSaved();
    }

    // ---- views ----

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        return viewLifecycleOwner;
    }

    public final LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
        }
        return layoutInflater;
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return requireActivity().getLayoutInflater().cloneInContext(requireContext());
    }

    // ---- lifecycle, view model ----

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Can't access ViewModels from detached fragment");
        }
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // androidx returns a SavedStateViewModelFactory here; NewInstanceFactory only uses a
        // no-argument constructor, so ViewModels that take a SavedStateHandle or Application
        // cannot be made.
        return new ViewModelProvider.NewInstanceFactory();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Empty, unlike androidx, which supplies the Application, the arguments and the
        // saved-state and store owners as extras.
        return new MutableCreationExtras();
    }

    // ---- callbacks subclasses override ----

    public void onAttach(Context context) {
        if (host != null) {
            onAttach((Activity) host);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Called with the layout attributes when a FragmentContainerView's android:name creates this fragment. */
    public void onInflate(Context context, android.util.AttributeSet attrs, Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentLayoutId != 0) {
            return inflater.inflate(contentLayoutId, container, false);
        }
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // ---- starting activities and asking permissions ----

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        requireActivity().startActivity(intent, options);
    }

    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Deprecated
    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Registers now; the host activity's registry is taken at launch, so this may run before onAttach. */
    @Override
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultContract<I, O> contract,
            final ActivityResultCallback<O> callback) {
        // Unlike androidx, this does not reject a call made after the fragment is created, and the
        // key comes from one counter shared by every fragment, so it depends only on the order of
        // calls in the process.
        final String key = "fragment_" + NEXT_RESULT_KEY.getAndIncrement() + "_rq";
        return new ActivityResultLauncher<I>() {
            private ActivityResultLauncher<I> delegate;

            @Override
            public void launch(I input) {
                if (delegate == null) {
                    // Registered with no lifecycle owner, so the registry calls the callback as
                    // soon as a result is dispatched, whatever the fragment's state; androidx
                    // holds results until the fragment is started.
                    delegate = requireActivity().getActivityResultRegistry().register(key, contract, callback);
                }
                delegate.launch(input);
            }

            @Override
            public void unregister() {
                if (delegate != null) {
                    delegate.unregister();
                    delegate = null;
                }
            }
        };
    }

    // ---- driven by FragmentManager ----

    void performAttach(FragmentActivity activity) {
        host = activity;
        onAttach((Context) activity);
        if (childFragmentManager != null) {
            childFragmentManager.attachHost(activity);
        }
        state = ATTACHED;
    }

    void performCreate() {
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        // Always null, as for onCreateView, onViewCreated and onActivityCreated below; androidx
        // passes the saved state when the fragment is recreated.
        onCreate(null);
        state = CREATED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(CREATED);
        }
    }

    void performCreateView(ViewGroup parent) {
        container = parent;
        viewLifecycleOwner = new ViewLifecycleOwner();
        layoutInflater = onGetLayoutInflater(null);
        // For the length of onCreateView the child manager sits in
        // FragmentContainerView.inflatingManager; the previous value is put back in finally, so
        // nested or failing inflation leaves it unchanged, where androidx sets a factory from the
        // child manager on the inflater.
        FragmentManager previous = FragmentContainerView.inflatingManager.get();
        FragmentContainerView.inflatingManager.set(getChildFragmentManager());
        try {
            view = onCreateView(layoutInflater, parent, null);
        } finally {
            FragmentContainerView.inflatingManager.set(previous);
        }
        if (view == null) {
            viewLifecycleOwner = null;
            state = VIEW_CREATED;
            onViewMissing();
            return;
        }
        if (parent != null && view.getParent() == null) {
            parent.addView(view);
        }
        if (hidden) {
            view.setVisibility(View.GONE);
        }
        viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        onViewCreated(view, null);
        onViewReady(view);
        onActivityCreated(null);
        state = VIEW_CREATED;
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(VIEW_CREATED);
        }
    }

    /** Called after onViewCreated when onCreateView gave a view; DialogFragment puts it in its dialog. */
    void onViewReady(View view) {
    }

    /** Called when onCreateView gave no view. */
    void onViewMissing() {
        onActivityCreated(null);
    }

    void performStart() {
        onStart();
        state = STARTED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(STARTED);
        }
    }

    void performResume() {
        onResume();
        state = RESUMED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(RESUMED);
        }
    }

    void performPause() {
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(STARTED);
        }
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        state = STARTED;
        onPause();
    }

    void performStop() {
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(VIEW_CREATED);
        }
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        state = VIEW_CREATED;
        onStop();
    }

    void performDestroyView() {
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(CREATED);
        }
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup && view.getParent() == container) {
            container.removeView(view);
        }
        view = null;
        container = null;
        viewLifecycleOwner = null;
        state = CREATED;
    }

    void performDestroy(boolean clearViewModels) {
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(INITIALIZING);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        if (clearViewModels && viewModelStore != null) {
            viewModelStore.clear();
            viewModelStore = null;
        }
        state = ATTACHED;
    }

    void performDetach() {
        onDetach();
        layoutInflater = null;
        host = null;
        state = INITIALIZING;
    }

    void performHiddenChanged(boolean nowHidden) {
        hidden = nowHidden;
        if (view != null) {
            view.setVisibility(nowHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (tag != null ? " tag=" + tag : "") + (containerId != 0 ? " id=0x" + Integer.toHexString(containerId) : "") + "}";
    }
}
