package d10;

/** Hilt's FragmentComponent under the app's short name. */
public interface c_2 extends dagger.hilt.android.components.FragmentComponent {
}
