/*
 * Binds dialog_pick_bb_service_provider, whose FrameLayout root holds an ImageView appIcon and a
 * SecureTextView appName. Only these two children are looked up by ID. The container field is
 * instead set to the root itself, so for bindings made by bind, root and container are the same
 * object.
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

/**
 * A view binding for the {@code dialog_pick_bb_service_provider} layout.
 */
public final class PickBbServiceProviderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final SecureTextView appName;

  /**
   * Refers to the same view as root when the binding comes from bind; the constructor itself
   * accepts any FrameLayout here.
   */
  @NonNull
  public final FrameLayout container;

  public PickBbServiceProviderBinding(
      @NonNull FrameLayout root,
      @NonNull ImageView appIcon,
      @NonNull SecureTextView appName,
      @NonNull FrameLayout container) {
    this.root = root;
    this.appIcon = appIcon;
    this.appName = appName;
    this.container = container;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PickBbServiceProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickBbServiceProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflater is told not to attach, so it returns the layout's own FrameLayout root; root,
    // if given, only supplies layout params, and must be non-null when attachToRoot is true.
    View view = inflater.inflate(R.layout.dialog_pick_bb_service_provider, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PickBbServiceProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      SecureTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      // The root view is also the container.
      FrameLayout container = (FrameLayout) rootView;
      // Because the cast above comes after the lookups, a root that is not a FrameLayout throws
      // ClassCastException only once both children were found.
      return new PickBbServiceProviderBinding(container, appIcon, appName, container);
    }
    // Reached only by a break; id is the first of appIcon and appName that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
