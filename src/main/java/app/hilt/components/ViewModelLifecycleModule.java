package app.hilt.components;

/** Hilt's ViewModelComponent under the app's name: the component a module or entry point is installed in. */
public interface ViewModelLifecycleModule extends dagger.hilt.android.components.ViewModelComponent {
}
