/*
 * Binds the emoticon grid cell, whose whole layout is a single ImageView. inflate builds it from
 * the layout resource, and bind wraps it without looking up any children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravenex.sl2_valritor.R;

public final class EmoticonGridItemBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  /**
   * The same object as rootView, exposed under a name that describes the widget.
   */
  @NonNull
  public final ImageView imageView;

  public EmoticonGridItemBinding(@NonNull ImageView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmoticonGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmoticonGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emoticon_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoticonGridItemBinding bind(@NonNull View rootView) {
    // With no children to search, this check and the cast below are the only ways bind can fail;
    // the cast throws ClassCastException if the root is not an ImageView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView imageView = (ImageView) rootView;

    return new EmoticonGridItemBinding((ImageView) rootView, imageView);
  }
}
