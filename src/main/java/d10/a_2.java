package d10;

/** Hilt's ActivityComponent under the app's short name. */
public interface a_2 extends dagger.hilt.android.components.ActivityComponent {
}
