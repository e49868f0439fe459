/*
 * Gives typed access to the four named views of the messaging_template_list_item layout. Either
 * inflate overload builds the view tree and passes its root to bind, which finds container,
 * statusIcon, text and urgentIcon by id and throws if any is absent; the constructor only stores
 * what bind found. The fields are final, so one binding always points at the one inflated tree it
 * was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class MessagingTemplateListItemBinding implements ViewBinding {
  /**
   * Same object getRoot returns; bind casts the passed view to LinearLayout, so a layout with
   * another root type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final SecureTextView text;

  @NonNull
  public final ImageView urgentIcon;

  public MessagingTemplateListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView statusIcon,
      @NonNull SecureTextView text, @NonNull ImageView urgentIcon) {
    this.rootView = rootView;
    this.container = container;
    this.statusIcon = statusIcon;
    this.text = text;
    this.urgentIcon = urgentIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingTemplateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent so the root's layout attributes are resolved against it, but it never
   * attaches, which keeps root as the returned view; attachToParent true then adds it by hand and
   * needs a non-null parent.
   */
  @NonNull
  public static MessagingTemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.messaging_template_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingTemplateListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first, so after a break id names the view that failed: with statusIcon
      // absent, id is R.id.statusIcon and the message ends in package:id/statusIcon form.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.text;
      SecureTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.urgentIcon;
      ImageView urgentIcon = ViewBindings.findChildViewById(rootView, id);
      if (urgentIcon == null) {
        break missingId;
      }

      return new MessagingTemplateListItemBinding((LinearLayout) rootView, container, statusIcon,
          text, urgentIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
