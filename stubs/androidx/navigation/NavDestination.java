// Stand-in for androidx.navigation's NavDestination: one screen of a navigation graph (its id, fragment class and actions).
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

public class NavDestination {
    /** The destination's identity; callers read its id as impl.id (or, by its obfuscated names, e.e). */
    public static final class Impl {
        public final int id;
        public final int e;

        Impl(int id) {
            this.id = id;
            this.e = id;
        }
    }

    public final Impl impl;
    /** Obfuscated name some callers use for impl. */
    public final Impl e;
    final String className;
    NavGraph parent;
    final Map<Integer, NavAction> actions = new HashMap<>();

    NavDestination(int id, String className) {
        this.impl = new Impl(id);
        this.e = impl;
        this.className = className;
    }

    public final int getId() {
        return impl.id;
    }

    /** The fragment class a fragment destination shows, or null. */
    public final String getClassName() {
        return className;
    }

    public final NavGraph getParent() {
        return parent;
    }

    NavAction findAction(int actionId) {
        for (NavDestination destination = this; destination != null; destination = destination.parent) {
            NavAction action = destination.actions.get(actionId);
            if (action != null) {
                return action;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(0x" + Integer.toHexString(getId()) + ")" + (className != null ? " class=" + className : "");
    }
}
