/*
 * Binds a layout whose only view is a SecureTextView, so the rootView and primaryText fields hold
 * the same object. inflate creates the view and bind casts it. No child lookup happens, so the
 * missing-view error used by the other bindings never arises here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class QuickResponseListItemBinding implements ViewBinding {
  @NonNull
  public final SecureTextView rootView;

  @NonNull
  public final SecureTextView primaryText;

  public QuickResponseListItemBinding(@NonNull SecureTextView rootView,
      @NonNull SecureTextView primaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
  }

  @NonNull
  public SecureTextView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickResponseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickResponseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching is done separately, and only when asked.
    View root = inflater.inflate(R.layout.quick_response_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickResponseListItemBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds without error, which would store null in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SecureTextView secureTextView = (SecureTextView) rootView;
    return new QuickResponseListItemBinding(secureTextView, secureTextView);
  }
}
