/*
 * Binds a related-number list row whose root is a ConstraintLayout. It exposes the row's add,
 * delete and edit-label buttons, the label and number text, a phone-type icon and a preferred
 * marker. inflate creates the row and passes it to bind, which resolves the children by ID and
 * throws with the resource name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class RelatedNumberItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editLabelButton;

  /**
   * container and rootView refer to the same ConstraintLayout object; the row has no separate
   * container view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SecureTextView label;

  @NonNull
  public final SecureTextView number;

  @NonNull
  public final ImageView phoneTypeIcon;

  @NonNull
  public final ImageView preferred;

  public RelatedNumberItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addButton, @NonNull ImageButton deleteButton,
      @NonNull ImageButton editLabelButton, @NonNull ConstraintLayout container,
      @NonNull SecureTextView label, @NonNull SecureTextView number,
      @NonNull ImageView phoneTypeIcon, @NonNull ImageView preferred) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.deleteButton = deleteButton;
    this.editLabelButton = editLabelButton;
    this.container = container;
    this.label = label;
    this.number = number;
    this.phoneTypeIcon = phoneTypeIcon;
    this.preferred = preferred;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelatedNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelatedNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached during inflation. Passing a parent with attachToParent false gives
    // the row layout parameters that match that parent without adding it. With true, the row is
    // added by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.mbn_related_number_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelatedNumberItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.addButton;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editLabelButton;
      ImageButton editLabelButton = ViewBindings.findChildViewById(rootView, id);
      if (editLabelButton == null) {
        break missingId;
      }

      // This is assigned from the root by a cast rather than by a lookup, so it can never trigger
      // the missing-view path.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.label;
      SecureTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.number;
      SecureTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.phoneTypeIcon;
      ImageView phoneTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeIcon == null) {
        break missingId;
      }

      // preferred is the last lookup, so if it and any earlier view are both missing, the earlier
      // one is named. For example, with label and preferred both absent, the message names label.
      id = R.id.preferred;
      ImageView preferred = ViewBindings.findChildViewById(rootView, id);
      if (preferred == null) {
        break missingId;
      }

      return new RelatedNumberItemBinding((ConstraintLayout) rootView, addButton, deleteButton,
          editLabelButton, container, label, number, phoneTypeIcon, preferred);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null; the
    // container cast never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
