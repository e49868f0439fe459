/*
 * Inflates or binds the sched_msg_select_contact_item layout and exposes its root LinearLayout, a
 * checkbox, an icon, two text views and two image views as final fields. The layout field is not a
 * child: bind fills it with the root itself, so rootView and layout are one object. inflate always
 * ends in bind. bind checks the six real children in order and throws a NullPointerException
 * naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

public final class SchedMsgSelectContactItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TintableImageView icon;

  /**
   * Refers to the same LinearLayout as rootView, because bind assigns the cast root here instead
   * of searching for a child.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SecureTextView name;

  @NonNull
  public final SecureTextView number;

  @NonNull
  public final ImageView presenceStatus;

  @NonNull
  public final ImageView secureStatus;

  /**
   * Stores references only; nothing here checks that layout and rootView are the same object,
   * which only bind arranges.
   */
  public SchedMsgSelectContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TintableImageView icon, @NonNull LinearLayout layout,
      @NonNull SecureTextView name, @NonNull SecureTextView number,
      @NonNull ImageView presenceStatus, @NonNull ImageView secureStatus) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.icon = icon;
    this.layout = layout;
    this.name = name;
    this.number = number;
    this.presenceStatus = presenceStatus;
    this.secureStatus = secureStatus;
  }

  /**
   * Same object as getRoot and as the layout field, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SchedMsgSelectContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is unattached, and the layout parameters on the layout's root element are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchedMsgSelectContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because attaching is done by the addView
    // call below rather than by the inflater.
    View root = inflater.inflate(R.layout.sched_msg_select_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedMsgSelectContactItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each lookup first sets id, so a break reports the ID of the view that returned null.
      id = ViewIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.icon;
      TintableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root cannot be missing; a root that is not a
      // LinearLayout throws ClassCastException here, and id still holds ViewIds.icon.
      LinearLayout layout = (LinearLayout) rootView;

      id = ViewIds.name;
      SecureTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ViewIds.number;
      SecureTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = ViewIds.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      id = ViewIds.secureStatus;
      ImageView secureStatus = ViewBindings.findChildViewById(rootView, id);
      if (secureStatus == null) {
        break missingId;
      }

      // The cast root is passed both as rootView and as layout; the two parameters get the same
      // object.
      return new SchedMsgSelectContactItemBinding((LinearLayout) rootView, checkBox, icon, layout,
          name, number, presenceStatus, secureStatus);
    }
    // Example: if name is absent, the break follows id = ViewIds.name, so the message carries that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
