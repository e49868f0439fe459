/*
 * Binds the sched_msg_select_contact_group_item layout, a LinearLayout root with a CheckBox and
 * three text views, to public final fields. The inflate methods inflate the layout and pass its
 * root to bind, which finds each child by ID, uses the root itself for the container field, and
 * throws on the first child not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SchedMsgSelectContactGroupItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final SecureTextView description;

  /**
   * Holds the same LinearLayout as rootLayout, so any change made through container also shows
   * through getRoot.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SecureTextView membersCounter;

  @NonNull
  public final SecureTextView name;

  public SchedMsgSelectContactGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull SecureTextView description,
      @NonNull LinearLayout container, @NonNull SecureTextView membersCounter,
      @NonNull SecureTextView name) {
    this.rootLayout = rootView;
    this.checkBox = checkBox;
    this.description = description;
    this.container = container;
    this.membersCounter = membersCounter;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SchedMsgSelectContactGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchedMsgSelectContactGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so that the returned view is the item root, which bind needs, rather
    // than parent.
    View root = inflater.inflate(R.layout.sched_msg_select_contact_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedMsgSelectContactGroupItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Lookups run in a fixed order and stop at the first null, so when several views are absent
    // only the earliest one is named.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.description;
      SecureTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.membersCounter;
      SecureTextView membersCounter = ViewBindings.findChildViewById(rootView, id);
      if (membersCounter == null) {
        break missingId;
      }

      id = R.id.name;
      SecureTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rootView was already cast once for container, so this second cast cannot fail; a root that
      // is not a LinearLayout throws ClassCastException at that earlier cast, before
      // membersCounter and name are looked up.
      return new SchedMsgSelectContactGroupItemBinding((LinearLayout) rootView, checkBox,
          description, container, membersCounter, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
