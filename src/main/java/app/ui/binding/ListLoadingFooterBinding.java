/*
 * Wraps the ct_list_loading_footer layout, whose root is a single FrameLayout with no bound
 * children, so bind only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravenex.sl2_valritor.R;

/** A view binding for ct_list_loading_footer.xml. **/
public final class ListLoadingFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootFrame;

  public ListLoadingFooterBinding(@NonNull FrameLayout rootFrame) {
    this.rootFrame = rootFrame;
  }

  @NonNull
  public FrameLayout getRootFrame() {
    return rootFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootFrame;
  }

  @NonNull
  public static ListLoadingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.ct_list_loading_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLoadingFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are made, so nothing inside the frame is checked; a root of another type
    // throws ClassCastException.
    return new ListLoadingFooterBinding((FrameLayout) rootView);
  }
}
