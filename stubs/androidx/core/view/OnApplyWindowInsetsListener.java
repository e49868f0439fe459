// Stand-in for androidx.core's OnApplyWindowInsetsListener: onApplyWindowInsets is given the view and its insets,
// and returns the insets to pass on.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
