// Stand-in for androidx.core's OnApplyWindowInsetsListener (named j2.q0_2 in this app): a is onApplyWindowInsets,
// given the view and its insets, returning the insets to pass on.
package j2;

import android.view.View;

public interface q0_2 {
    l2_2 a(View view, l2_2 insets);
}
