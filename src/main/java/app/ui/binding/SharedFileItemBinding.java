/*
 * Holds the views of a shared file item: inflate builds the layout, and bind fills four child
 * views plus the root, which is kept twice, as rootView and rootLayout. Lookups stop at the first
 * missing child and raise a NullPointerException naming its id; otherwise the constructor receives
 * all of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.util.MiddleMultilineTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SharedFileItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind takes it from the root by cast, not by id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MiddleMultilineTextView fileName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconImageThumb;

  @NonNull
  public final ImageView videoActions;

  public SharedFileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull MiddleMultilineTextView fileName,
      @NonNull ImageView icon, @NonNull ImageView iconImageThumb, @NonNull ImageView videoActions) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.fileName = fileName;
    this.icon = icon;
    this.iconImageThumb = iconImageThumb;
    this.videoActions = videoActions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharedFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.shared_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharedFileItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // If fileName is found but icon is not, id still holds ViewIds.icon when the block is left,
      // and the message names icon.
      id = ViewIds.fileName;
      MiddleMultilineTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.iconImageThumb;
      ImageView iconImageThumb = ViewBindings.findChildViewById(rootView, id);
      if (iconImageThumb == null) {
        break missingId;
      }

      id = ViewIds.videoActions;
      ImageView videoActions = ViewBindings.findChildViewById(rootView, id);
      if (videoActions == null) {
        break missingId;
      }

      return new SharedFileItemBinding((ConstraintLayout) rootView, rootLayout, fileName, icon,
          iconImageThumb, videoActions);
    }
    // Runs only after a break; a full success returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
