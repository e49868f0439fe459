// Stand-in for androidx.navigation's NavController: keeps the back stack of destinations of a graph, navigates by action or destination id, and tells its listeners.
package androidx.navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

public class NavController {
    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    /** What shows a destination: NavHostFragment puts its fragment in place. */
    public interface DestinationHost {
        void show(NavDestination destination, Bundle arguments);
    }

    private static final class Entry {
        final NavDestination destination;
        final Bundle arguments;

        Entry(NavDestination destination, Bundle arguments) {
            this.destination = destination;
            this.arguments = arguments;
        }
    }

    private final Context context;
    private final List<Entry> backStack = new ArrayList<>();
    private final List<OnDestinationChangedListener> listeners = new ArrayList<>();
    private NavGraph graph;
    private DestinationHost host;

    final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            popBackStack();
        }
    };

    public NavController(Context context) {
        this.context = context;
    }

    public void setDestinationHost(DestinationHost host) {
        this.host = host;
    }

    public OnBackPressedCallback getOnBackPressedCallback() {
        return onBackPressedCallback;
    }

    public void setGraph(int graphResId) {
        setGraph(graphResId, null);
    }

    public void setGraph(int graphResId, Bundle startDestinationArgs) {
        setGraph(new NavInflater(context).inflate(graphResId), startDestinationArgs);
    }

    public void setGraph(NavGraph graph, Bundle startDestinationArgs) {
        this.graph = graph;
        backStack.clear();
        NavDestination start = startOf(graph);
        if (start == null) {
            throw new IllegalArgumentException("Navigation graph has no start destination");
        }
        push(start, startDestinationArgs);
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1).destination;
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    public void navigate(int resId, Bundle args) {
        NavDestination current = getCurrentDestination();
        // With no graph and an empty back stack this ends in IllegalArgumentException below;
        // androidx throws IllegalStateException for having no current navigation node.
        NavAction action = current != null ? current.findAction(resId) : graph != null ? graph.actions.get(resId) : null;
        int destinationId = action != null ? action.destinationId : resId;
        if (action != null && action.popUpToId != 0) {
            popUpTo(action.popUpToId, action.popUpToInclusive);
        }
        // An action whose destination is 0 just returns after any popUpTo; androidx throws
        // IllegalArgumentException when such an action has no popUpTo.
        if (destinationId == 0) {
            notifyCurrent();
            return;
        }
        NavDestination target = graph == null ? null : graph.findNode(destinationId);
        if (target == null) {
            throw new IllegalArgumentException("Navigation action/destination 0x" + Integer.toHexString(resId)
                    + " cannot be found from the current destination " + current);
        }
        // Only the leaf destination is pushed, so graph ids never sit on the back stack and a
        // popUpTo naming a graph pops nothing; androidx also pushes the nested graph entries.
        push(startOf(target), args);
    }

    public boolean navigateUp() {
        return popBackStack();
    }

    public boolean popBackStack() {
        // The last entry is never popped; androidx popBackStack pops the start destination too,
        // leaving the stack empty.
        if (backStack.size() <= 1) {
            return false;
        }
        backStack.remove(backStack.size() - 1);
        showTop();
        return true;
    }

    /** Obfuscated name some callers use for getCurrentDestination. */
    public NavDestination J() {
        return getCurrentDestination();
    }

    /** Obfuscated name some callers use for navigate(resId). */
    public void b0(int resId) {
        navigate(resId);
    }

    /** Obfuscated name some callers use for navigate(resId, args). */
    public void c0(int resId, Bundle args) {
        navigate(resId, args);
    }

    /** Obfuscated name some callers use for popBackStack. */
    public boolean A0() {
        return popBackStack();
    }

    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.add(listener);
        if (!backStack.isEmpty()) {
            Entry top = backStack.get(backStack.size() - 1);
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }

    public void removeOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.remove(listener);
    }

    private static NavDestination startOf(NavDestination destination) {
        while (destination instanceof NavGraph) {
            NavGraph nested = (NavGraph) destination;
            destination = nested.nodes.get(nested.startDestinationId);
        }
        return destination;
    }

    private boolean popUpTo(int destinationId, boolean inclusive) {
        int index = backStack.size() - 1;
        while (index >= 0 && backStack.get(index).destination.getId() != destinationId) {
            index--;
        }
        if (index < 0) {
            return false;
        }
        int keep = inclusive ? index : index + 1;
        boolean popped = backStack.size() > keep;
        while (backStack.size() > keep) {
            backStack.remove(backStack.size() - 1);
        }
        return popped;
    }

    private void push(NavDestination destination, Bundle args) {
        backStack.add(new Entry(destination, args));
        showTop();
    }

    private void showTop() {
        onBackPressedCallback.setEnabled(backStack.size() > 1);
        if (backStack.isEmpty()) {
            return;
        }
        Entry top = backStack.get(backStack.size() - 1);
        if (host != null) {
            host.show(top.destination, top.arguments);
        }
        notifyCurrent();
    }

    private void notifyCurrent() {
        if (backStack.isEmpty()) {
            return;
        }
        Entry top = backStack.get(backStack.size() - 1);
        for (OnDestinationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }
}
