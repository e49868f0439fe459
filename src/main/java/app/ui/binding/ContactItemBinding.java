/*
 * Inflates or binds one contact row layout and holds typed references to its RelativeLayout root.
 * The children are a check button frame and checkbox, an online icon, phone type text, a secure
 * status icon, an avatar and the user name. bind tries each child id in order and returns a
 * binding only when all seven are present; otherwise it throws with the first missing id's
 * resource name. The root is stored twice, in rootView and rootView_.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout buttonCheck;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Same reference as rootView: bind casts the root once into rootContainer and passes it into
   * this slot.
   */
  @NonNull
  public final RelativeLayout rootView_;

  @NonNull
  public final ImageView iconOnline;

  @NonNull
  public final SecureTextView phoneTypeStandard;

  @NonNull
  public final ImageView secureStatus;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final SecureTextView userName;

  public ContactItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout buttonCheck,
      @NonNull CheckBox checkBox, @NonNull RelativeLayout rootView_, @NonNull ImageView iconOnline,
      @NonNull SecureTextView phoneTypeStandard, @NonNull ImageView secureStatus,
      @NonNull ImageView userAvatar, @NonNull SecureTextView userName) {
    this.rootView = rootView;
    this.buttonCheck = buttonCheck;
    this.checkBox = checkBox;
    this.rootView_ = rootView_;
    this.iconOnline = iconOnline;
    this.phoneTypeStandard = phoneTypeStandard;
    this.secureStatus = secureStatus;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return this.rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  /**
   * Inflates detached from any parent, so the row root gets no layout params until someone
   * attaches it.
   */
  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the parent only supplies layout params and the row
    // stays unattached. With true, the row is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // After a break, id holds the first missing id in the order buttonCheck, checkBox, iconOnline,
    // phoneTypeStandard, secureStatus, userAvatar, userName.
    missingId: {
      id = ViewIds.buttonCheck;
      FrameLayout buttonCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = ViewIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after buttonCheck and checkBox were found. If either is missing,
      // the missing-view error comes first.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = ViewIds.iconOnline;
      ImageView iconOnline = ViewBindings.findChildViewById(rootView, id);
      if (iconOnline == null) {
        break missingId;
      }

      id = ViewIds.phoneTypeStandard;
      SecureTextView phoneTypeStandard = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeStandard == null) {
        break missingId;
      }

      id = ViewIds.secureStatus;
      ImageView secureStatus = ViewBindings.findChildViewById(rootView, id);
      if (secureStatus == null) {
        break missingId;
      }

      id = ViewIds.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = ViewIds.userName;
      SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // rootContainer and the freshly cast rootView are the same object and fill both rootView and
      // rootView_.
      return new ContactItemBinding((RelativeLayout) rootView, buttonCheck, checkBox, rootContainer,
          iconOnline, phoneTypeStandard, secureStatus, userAvatar, userName);
    }
    // If userAvatar is absent, id still holds ViewIds.userAvatar, because userName was never
    // tried, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
