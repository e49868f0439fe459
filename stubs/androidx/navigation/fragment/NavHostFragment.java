// Stand-in for androidx.navigation.fragment's NavHostFragment: a fragment whose NavController shows each destination's fragment in its own view, and pops the back stack on back press.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

public class NavHostFragment extends Fragment {
    private NavController navController;
    private int graphId;

    public NavHostFragment() {
    }

    public final NavController getNavController() {
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()");
        }
        return navController;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = new NavController(requireContext());
        navController.setDestinationHost(this::showDestination);
        // Every host registers the back callback here; the library enables back handling only for
        // the primary navigation fragment, set by app:defaultNavHost="true".
        requireActivity().getOnBackPressedDispatcher().addCallback(this, navController.getOnBackPressedCallback());
        if (graphId != 0) {
            navController.setGraph(graphId);
        }
    }

    private void showDestination(NavDestination destination, Bundle arguments) {
        String className = destination.getClassName();
        if (className == null) {
            throw new IllegalStateException("Destination " + destination + " names no fragment class");
        }
        Fragment fragment;
        try {
            // The fragment is built with its no-argument constructor and shown by an immediate
            // replace with no back-stack entry; the library uses the FragmentManager's
            // FragmentFactory and commits a back-stack transaction.
            fragment = (Fragment) requireContext().getClassLoader().loadClass(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        getChildFragmentManager().beginTransaction().replace(getId(), fragment).commitNowAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentContainerView view = new FragmentContainerView(inflater.getContext());
        view.setId(getId());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Navigation.setViewNavController(view, navController);
        if (view.getParent() instanceof View && ((View) view.getParent()).getId() == view.getId()) {
            Navigation.setViewNavController((View) view.getParent(), navController);
        }
    }
}
