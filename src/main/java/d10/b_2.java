package d10;

/** Hilt's ActivityRetainedComponent under the app's short name. */
public interface b_2 extends dagger.hilt.android.components.ActivityRetainedComponent {
}
