/*
 * Binds a small tab icon layout: a FrameLayout root holding an ImageView for the icon and a
 * SecureTextView for a badge. inflate creates the view tree from tab_icon_with_bages and passes it
 * to bind. bind looks up both children by ID and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class TabIconWithBadgesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SecureTextView badgeTextView;

  @NonNull
  public final ImageView tabIcon;

  public TabIconWithBadgesBinding(@NonNull FrameLayout rootView,
      @NonNull SecureTextView badgeTextView, @NonNull ImageView tabIcon) {
    this.rootView = rootView;
    this.badgeTextView = badgeTextView;
    this.tabIcon = tabIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIconWithBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIconWithBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. A true attachToParent needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.tab_icon_with_bages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIconWithBadgesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If badgeTextView is missing, the tab_icon lookup never runs and the error names
      // badgeTextView. The icon is looked up under the ID tab_icon, while its field is named
      // tabIcon.
      id = R.id.badgeTextView;
      SecureTextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a FrameLayout.
      return new TabIconWithBadgesBinding((FrameLayout) rootView, badgeTextView, tabIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
