package d10;

/** Hilt's ViewModelComponent under the app's short name. */
public interface f_2 extends dagger.hilt.android.components.ViewModelComponent {
}
