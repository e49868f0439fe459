/*
 * Binds the activity_biometric layout. inflate builds the tree from that resource and hands the
 * root to bind, which finds the center point and the skip and turn-on buttons by id and returns
 * them in a holder of final fields. The root must be a RelativeLayout, and it is stored twice, as
 * rootView and as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class BiometricBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so any widget with the centerPoint id satisfies the lookup.
   */
  @NonNull
  public final View centerPoint;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final AppCompatButton turnOnButton;

  public BiometricBinding(@NonNull RelativeLayout rootView, @NonNull View centerPoint,
      @NonNull RelativeLayout container, @NonNull AppCompatButton skipButton,
      @NonNull AppCompatButton turnOnButton) {
    this.rootView = rootView;
    this.centerPoint = centerPoint;
    this.container = container;
    this.skipButton = skipButton;
    this.turnOnButton = turnOnButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiometricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so only attachToParent decides whether
    // parent.addView runs; passing true with a null parent makes that call throw.
    View root = inflater.inflate(R.layout.activity_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiometricBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.centerPoint;
      View centerPoint = ViewBindings.findChildViewById(rootView, id);
      if (centerPoint == null) {
        break missingId;
      }

      // This cast runs before the button lookups, so a root of the wrong type fails with
      // ClassCastException even when the buttons are also missing.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.skipBtn;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.turnOnBtn;
      AppCompatButton turnOnButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOnButton == null) {
        break missingId;
      }

      return new BiometricBinding((RelativeLayout) rootView, centerPoint, container, skipButton,
          turnOnButton);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null. For
    // example, if centerPoint was found but skipBtn was not, the NullPointerException names
    // R.id.skipBtn's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
