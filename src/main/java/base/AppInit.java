package base;

import app.AppActivity;
import app.di2.AppLifecycle;

/**
 * Base of the launcher screen: an app activity whose static helper makes sure the application's
 * lifecycle state is set up before a resumed screen decides where to go.
 */
public abstract class AppInit extends AppActivity {

    /**
     * Sets up the application lifecycle once; later calls do nothing.
     */
    public static void prepareResume() {
        AppLifecycle.initialize();
    }
}
