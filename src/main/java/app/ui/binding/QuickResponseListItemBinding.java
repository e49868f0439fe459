package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * The layout is a single SecureTextView, so rootView and primaryText always hold the same object.
 */
public final class QuickResponseListItemBinding implements ViewBinding {
  @o0_2
  public final SecureTextView rootView;

  @o0_2
  public final SecureTextView primaryText;

  public QuickResponseListItemBinding(@o0_2 SecureTextView rootView,
      @o0_2 SecureTextView primaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
  }

  @o0_2
  public SecureTextView getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static QuickResponseListItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static QuickResponseListItemBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_response_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static QuickResponseListItemBinding bind(@o0_2 View rootView) {
    // A null root throws with the message "rootView". A root that is not a SecureTextView throws
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SecureTextView secureTextView = (SecureTextView) rootView;
    return new QuickResponseListItemBinding(secureTextView, secureTextView);
  }
}
