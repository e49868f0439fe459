package app.init;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.di2.AppLifecycle;

/**
 * Makes sure the app-wide state is set up before code that may run first in a process uses it: a
 * receiver, a worker, a service or a screen opened from outside. Once the application object has
 * set its context, the app lifecycle is initialized (once; later calls do nothing more).
 */
public final class AppInit {
    private static final AppInit INSTANCE = new AppInit();

    private AppInit() {
    }

    public static AppInit getInstance() {
        ensureInitialized();
        return INSTANCE;
    }

    /**
     * Logs can be stored once the application has set its context.
     */
    public static boolean isLoggingEnabled() {
        return CTAppExtension.getAppContext() != null;
    }

    /**
     * Initializes the app lifecycle when the application is up; before that there is nothing to
     * initialize with, and callers then see AppLifecycle.initialized still false.
     */
    public static void ensureInitialized() {
        if (CTAppExtension.getAppContext() != null) {
            AppLifecycle.initialize();
        }
    }

    public static void initialize() {
        ensureInitialized();
    }

    public static void ensureReady() {
        ensureInitialized();
    }

    public static void refresh() {
        ensureInitialized();
    }

    public static void reinitialize() {
        ensureInitialized();
    }

    public static void onAppStart() {
        ensureInitialized();
    }

    public static void recycleAndClearAppWithCurrentUser() {
        ensureInitialized();
    }
}
