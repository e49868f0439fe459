/*
 * Adds a ComponentHolder to Hilt's activity component manager. The holder is created with the
 * manager, and all three holder getters return that one instance. getComponent exposes the
 * generated component.
 */
package managers;

import android.app.Activity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/** An activity's Hilt component manager, with the holder of the activity's view-model extras. */
public class ComponentManager extends ActivityComponentManager {
    private final ComponentHolder holder = new ComponentHolder();

    public ComponentManager(Activity activity) {
        super(activity);
    }

    public ComponentHolder getComponentHolder() {
        return holder;
    }

    public ComponentHolder getHolder() {
        return holder;
    }

    /**
     * Despite the name, this returns the existing holder rather than a new one.
     */
    public ComponentHolder newHolder() {
        return holder;
    }

    public Object getComponent() {
        return generatedComponent();
    }
}
