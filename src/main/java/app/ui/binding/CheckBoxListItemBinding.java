/*
 * Binds one check-box list item: a ConstraintLayout root holding a CheckBox, an icon and two text
 * lines. inflate creates the item view, optionally adds it to a parent and passes it to bind. bind
 * finds the four children by id in order and throws, naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class CheckBoxListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView line1Text;

  @NonNull
  public final TextView line2MainText;

  /**
   * Holds the views as given; bind checks that each exists before calling this.
   */
  public CheckBoxListItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView icon, @NonNull TextView line1Text, @NonNull TextView line2MainText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.icon = icon;
    this.line1Text = line1Text;
    this.line2MainText = line2MainText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CheckBoxListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the item root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckBoxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false takes layout params from the parent
    // while still returning the item root itself. The view is added only in the next step, and
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.check_box_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in "id" for the error message.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // line1Text and line2MainText are separate lookups; if both are absent, only line1Text is
      // reported because it is checked first.
      id = R.id.line1Text;
      TextView line1Text = ViewBindings.findChildViewById(rootView, id);
      if (line1Text == null) {
        break missingId;
      }

      id = R.id.line2MainText;
      TextView line2MainText = ViewBindings.findChildViewById(rootView, id);
      if (line2MainText == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all four children were found.
      return new CheckBoxListItemBinding((ConstraintLayout) rootView, checkBox, icon, line1Text,
          line2MainText);
    }
    // Resolves the failed int id to its resource name for the message. If the id is not among the
    // app's resources, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
