/*
 * Wraps one quick-links popup row, a LinearLayout holding an icon and an option text, with typed
 * final references to both. The inflate overloads inflate the row and pass it to bind. bind looks
 * up the icon first and then the text, and throws naming the first id it cannot find. Only a
 * complete pair reaches the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class QuickLinksPopupWindowItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SecureTextView optionText;

  public QuickLinksPopupWindowItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull SecureTextView optionText) {
    this.rootView = rootView;
    this.icon = icon;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLinksPopupWindowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params but is never attached by the inflater. It is added with
   * addView only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static QuickLinksPopupWindowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_links_popup_window_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLinksPopupWindowItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.optionText;
      SecureTextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      // Both children were found, and the root is cast rather than looked up, so a
      // non-LinearLayout root throws ClassCastException here.
      return new QuickLinksPopupWindowItemBinding((LinearLayout) rootView, icon, optionText);
    }
    // Only a break reaches this point, and id then names the icon if both views are missing,
    // because the icon is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
