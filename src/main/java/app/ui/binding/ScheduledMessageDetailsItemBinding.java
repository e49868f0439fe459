/*
 * Binds the views of one existing-conversation item in a scheduled message details list to typed
 * fields. inflate creates the layout and passes its root to bind, which resolves five children by
 * id. The item layout field is not looked up; it reuses the root view. The first child not found
 * raises an exception that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ScheduledMessageDetailsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SecureTextView name;

  @NonNull
  public final ImageView removeButton;

  /**
   * Holds the same LinearLayout object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView secureStatusIcon;

  @NonNull
  public final SecureTextView typeText;

  public ScheduledMessageDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull SecureTextView name, @NonNull ImageView removeButton,
      @NonNull LinearLayout itemLayout, @NonNull ImageView secureStatusIcon,
      @NonNull SecureTextView typeText) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.removeButton = removeButton;
    this.itemLayout = itemLayout;
    this.secureStatusIcon = secureStatusIcon;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduledMessageDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduledMessageDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached, so inflate returns the row itself. It is added to the parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.scheduled_message_details_existing_conv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduledMessageDetailsItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.name;
      SecureTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The remove button is looked up under the remove id and stored in the removeButton field.
      id = R.ViewIds.remove;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The root itself serves as the item layout. This step leaves id unchanged, so later
      // failures still report their own ids. The cast throws ClassCastException if the root is not
      // a LinearLayout.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.ViewIds.secureStatus;
      ImageView secureStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (secureStatusIcon == null) {
        break missingId;
      }

      id = R.ViewIds.type;
      SecureTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The root is cast again here and passed for rootView. itemLayout is the same object.
      return new ScheduledMessageDetailsItemBinding((LinearLayout) rootView, icon, name,
          removeButton, itemLayout, secureStatusIcon, typeText);
    }
    // Reached only through a break, with id naming the missing child, for example secureStatus if
    // the status icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
