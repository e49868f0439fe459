/*
 * Binds one item of the backgrounds_grid_item layout: a FrameLayout root with two ImageViews,
 * bgImage and removeBg, and a CardView, selectedBgRim. Each item view is inflated and then passed
 * to bind. bind resolves all three children by ID or throws, naming the first one missing, so a
 * returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackgroundsGridItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView removeBg;

  @NonNull
  public final CardView selectedBgRim;

  public BackgroundsGridItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImage,
      @NonNull ImageView removeBg, @NonNull CardView selectedBgRim) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.removeBg = removeBg;
    this.selectedBgRim = selectedBgRim;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundsGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundsGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params while inflating; the item is added to it in the next
    // step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.backgrounds_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundsGridItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Checks run in the order bgImage, removeBg, selectedBgRim. id is reassigned before each
    // lookup, so the exception after the block reports whichever failed first; for example,
    // removeBg when only that child is absent.
    missingId: {
      id = R.ViewIds.bgImage;
      ImageView bgImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.ViewIds.removeBg;
      ImageView removeBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (removeBg == null) {
        break missingId;
      }

      id = R.ViewIds.selectedBgRim;
      // Each cast relies on the layout: a view with the right ID but another class throws
      // ClassCastException, not the missing-view error.
      CardView selectedBgRim = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (selectedBgRim == null) {
        break missingId;
      }

      return new BackgroundsGridItemBinding((FrameLayout) rootView, bgImage, removeBg,
          selectedBgRim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
