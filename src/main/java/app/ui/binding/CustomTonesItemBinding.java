/*
 * Binds a custom_tones_item row whose root is a RelativeLayout containing a CheckBox and a
 * SecureTextView found under the id name. inflate builds the row, and bind resolves both children.
 * If either is missing, it throws a NullPointerException with the resource name of the first one
 * not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CustomTonesItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Same object as rootView: bind assigns the cast root to both fields.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Looked up under the id name, not nameText, so the layout must keep that id whatever this field
   * is called.
   */
  @NonNull
  public final SecureTextView nameText;

  public CustomTonesItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull RelativeLayout rootContainer, @NonNull SecureTextView nameText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.rootContainer = rootContainer;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTonesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTonesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a given parent only provides layout parameters.
    View root = inflater.inflate(R.layout.custom_tones_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTonesItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root that is not a RelativeLayout fails with
      // ClassCastException only after checkBox was found.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.name;
      SecureTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new CustomTonesItemBinding((RelativeLayout) rootView, checkBox, rootContainer,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
