package app.di.component;

/** Hilt's ActivityComponent under the app's name: the component a module or entry point is installed in. */
public interface ActivityComponentModule extends dagger.hilt.android.components.ActivityComponent {
}
