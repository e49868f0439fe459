/*
 * Holds typed references to the six named child views of a group_contact_item row, whose top view
 * is a LinearLayout. inflate builds the row and passes it to bind, and bind also accepts a row
 * that is already inflated. Every lookup must succeed for a holder to be returned. Otherwise bind
 * throws, naming the first ID it failed to find.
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

public final class GroupContactItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final ImageView contactSecureStatus;

  @NonNull
  public final ImageView iconOnline;

  @NonNull
  public final SecureTextView initiator;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final SecureTextView userName;

  /**
   * contactContainer is a separate LinearLayout found inside the row, not the root itself, so the
   * holder keeps two distinct LinearLayout references.
   */
  public GroupContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactContainer, @NonNull ImageView contactSecureStatus,
      @NonNull ImageView iconOnline, @NonNull SecureTextView initiator,
      @NonNull ImageView userAvatar, @NonNull SecureTextView userName) {
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.contactSecureStatus = contactSecureStatus;
    this.iconOnline = iconOnline;
    this.initiator = initiator;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root and it stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, and attaching happens below only on request. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.group_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupContactItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order contactContainer, contactSecureStatus, iconOnline, initiator,
    // userAvatar, userName. The first null breaks out with its ID still in id. So a row missing
    // both iconOnline and userName reports only iconOnline.
    missingId: {
      id = R.id.contactContainer;
      LinearLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.contactSecureStatus;
      ImageView contactSecureStatus = ViewBindings.findChildViewById(rootView, id);
      if (contactSecureStatus == null) {
        break missingId;
      }

      id = R.id.iconOnline;
      ImageView iconOnline = ViewBindings.findChildViewById(rootView, id);
      if (iconOnline == null) {
        break missingId;
      }

      id = R.id.initiator;
      SecureTextView initiator = ViewBindings.findChildViewById(rootView, id);
      if (initiator == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a LinearLayout.
      return new GroupContactItemBinding((LinearLayout) rootView, contactContainer,
          contactSecureStatus, iconOnline, initiator, userAvatar, userName);
    }
    // getResourceName converts the failing ID into its resource name for the message. The error is
    // thrown as a NullPointerException instead of returning a holder with gaps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
