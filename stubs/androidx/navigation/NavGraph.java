// Stand-in for androidx.navigation's NavGraph: a destination holding other destinations and the one to start at.
package androidx.navigation;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavGraph extends NavDestination {
    final Map<Integer, NavDestination> nodes = new LinkedHashMap<>();
    int startDestinationId;

    NavGraph(int id) {
        super(id, null);
    }

    void addDestination(NavDestination destination) {
        destination.parent = this;
        nodes.put(destination.getId(), destination);
    }

    /** The destination with this id here or in a nested graph. */
    public final NavDestination findNode(int id) {
        if (getId() == id) {
            return this;
        }
        NavDestination direct = nodes.get(id);
        if (direct != null) {
            return direct;
        }
        for (NavDestination node : nodes.values()) {
            if (node instanceof NavGraph) {
                NavDestination found = ((NavGraph) node).findNode(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
