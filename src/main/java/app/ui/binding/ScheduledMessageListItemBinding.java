/*
 * Binds the scheduled_message_list_item layout: inflate creates a LinearLayout root, and bind
 * fills four views found by id plus a container that is the root itself. bind either returns a
 * holder with every field set or throws NullPointerException naming the first missing id; the
 * lookups run in field order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ScheduledMessageListItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout root;

  @androidx.annotation.NonNull
  public final SecureTextView bodyText;

  /**
   * Refers to the same object as root, because bind assigns the cast rootView instead of searching
   * for it.
   */
  @androidx.annotation.NonNull
  public final LinearLayout container;

  @androidx.annotation.NonNull
  public final SecureTextView scheduledTime;

  @androidx.annotation.NonNull
  public final SecureTextView statusText;

  /**
   * Bound even when hidden, since lookup by id does not depend on visibility; bind always supplies
   * it, so it is non-null.
   */
  @androidx.annotation.NonNull
  public final ImageView urgentIcon;

  /**
   * Expects container to be rootView; passing any other LinearLayout makes container and root
   * refer to different views.
   */
  public ScheduledMessageListItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull SecureTextView bodyText, @androidx.annotation.NonNull LinearLayout container,
      @androidx.annotation.NonNull SecureTextView scheduledTime, @androidx.annotation.NonNull SecureTextView statusText,
      @androidx.annotation.NonNull ImageView urgentIcon) {
    this.root = rootView;
    this.bodyText = bodyText;
    this.container = container;
    this.scheduledTime = scheduledTime;
    this.statusText = statusText;
    this.urgentIcon = urgentIcon;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static ScheduledMessageListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ScheduledMessageListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scheduled_message_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ScheduledMessageListItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bodyText;
      SecureTextView bodyText = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // No lookup for container: the root itself is used, so it can never be reported missing.
      // This cast runs before the remaining lookups, so a non-LinearLayout root fails here with
      // ClassCastException even if later ids are missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.scheduledTime;
      SecureTextView scheduledTime = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scheduledTime == null) {
        break missingId;
      }

      id = R.id.statusText;
      SecureTextView statusText = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.urgentIcon;
      ImageView urgentIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (urgentIcon == null) {
        break missingId;
      }

      return new ScheduledMessageListItemBinding((LinearLayout) rootView, bodyText, container,
          scheduledTime, statusText, urgentIcon);
    }
    // The break leaves id at the failed lookup, so, for example, a missing statusText yields a
    // message ending in :id/statusText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
