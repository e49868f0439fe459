/*
 * Inflates the messaging_template_selector_list_item layout and keeps final, typed references to
 * its root ConstraintLayout and four children: three ImageViews and a SecureTextView. Both inflate
 * overloads end in bind. bind casts the root, then searches each child by id and throws
 * NullPointerException naming the first id absent. The itemLayout field is the root itself, not a
 * separate child, so it is the same object as rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class MessagingTemplateSelectorListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView selectorView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final SecureTextView text;

  @NonNull
  public final ImageView urgentIcon;

  /**
   * When built by bind, rootView and itemLayout are the same root object.
   */
  public MessagingTemplateSelectorListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView selectorView,
      @NonNull ImageView statusIcon, @NonNull SecureTextView text, @NonNull ImageView urgentIcon) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.selectorView = selectorView;
    this.statusIcon = statusIcon;
    this.text = text;
    this.urgentIcon = urgentIcon;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingTemplateSelectorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingTemplateSelectorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.messaging_template_selector_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingTemplateSelectorListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by resource name.
    int id;
    missingId: {
      // Cast from the root rather than looked up by id, so it cannot be missing and never breaks.
      // A root of another type throws ClassCastException before any child is searched.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.selectorView;
      ImageView selectorView = ViewBindings.findChildViewById(rootView, id);
      if (selectorView == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.text;
      // The view under id text must be a SecureTextView, or the generic lookup's implicit cast
      // throws ClassCastException.
      SecureTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.urgentIcon;
      ImageView urgentIcon = ViewBindings.findChildViewById(rootView, id);
      if (urgentIcon == null) {
        break missingId;
      }

      return new MessagingTemplateSelectorListItemBinding((ConstraintLayout) rootView, itemLayout,
          selectorView, statusIcon, text, urgentIcon);
    }
    // For example, if selectorView and statusIcon are found but text is not, the message ends with
    // package:id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
