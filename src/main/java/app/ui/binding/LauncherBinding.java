/*
 * Binds the launcher layout, whose RelativeLayout root holds a logo image. bind looks up only the
 * logo by id and reuses the root itself as rootContainer, so rootView and rootContainer are the
 * same object; both inflate overloads create the layout and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravenex.sl2_valritor.R;

public final class LauncherBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView logo;

  @androidx.annotation.NonNull
  public final RelativeLayout rootContainer;

  public LauncherBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull ImageView logo,
      @androidx.annotation.NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.logo = logo;
    this.rootContainer = rootContainer;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LauncherBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LauncherBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ct_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LauncherBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // With a single lookup, the only break out of this block comes from a missing logo, so the
    // error always names the logo id.
    missingId: {
      id = R.ViewIds.logo;
      ImageView logo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // No lookup is needed here: the root is cast and reused, and a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new LauncherBinding((RelativeLayout) rootView, logo, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
