// Stand-in for androidx.core's WindowInsetsCompat (named j2.l2_2 in this app): the platform WindowInsets a view
// was given, wrapped.
package j2;

import android.view.WindowInsets;

public class l2_2 {
    private final WindowInsets insets;

    private l2_2(WindowInsets insets) {
        this.insets = insets;
    }

    public static l2_2 toWindowInsetsCompat(WindowInsets insets) {
        return new l2_2(insets);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }
}
