package components;

/** Hilt's ActivityRetainedComponent under the app's name: the component a module or entry point is installed in. */
public interface RetainedComponentModule extends dagger.hilt.android.components.ActivityRetainedComponent {
}
