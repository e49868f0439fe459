// Stand-in for androidx.lifecycle's ProcessLifecycleOwner: the whole app's lifecycle, STARTED while any activity is started, RESUMED while any is resumed.
package androidx.lifecycle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private int startedCount;
    private int resumedCount;

    private ProcessLifecycleOwner() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /** Called by ComponentActivity as each activity starts. */
    public static void activityStarted() {
        if (++INSTANCE.startedCount == 1) {
            INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    /** Called by ComponentActivity as each activity resumes. */
    public static void activityResumed() {
        if (++INSTANCE.resumedCount == 1) {
            INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    /** Called by ComponentActivity as each activity pauses. */
    public static void activityPaused() {
        if (INSTANCE.resumedCount > 0 && --INSTANCE.resumedCount == 0) {
            INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    /** Called by ComponentActivity as each activity stops. */
    public static void activityStopped() {
        if (INSTANCE.startedCount > 0 && --INSTANCE.startedCount == 0) {
            INSTANCE.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }
}
