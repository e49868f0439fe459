/*
 * Wraps the inflated button_outgoing layout in an object whose final fields point straight at its
 * ConstraintLayout root and four required child views. Both inflate overloads inflate the layout
 * and pass the new root to bind. bind finds each child by id in a fixed order, throws on the first
 * one it cannot find, and only then calls the constructor. A binding made this way refers to the
 * views of exactly one tree for its whole life.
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

public final class ButtonOutgoingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SecureTextView badgeText;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final ImageView buttonImageOutline;

  @NonNull
  public final SecureTextView buttonText;

  public ButtonOutgoingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecureTextView badgeText, @NonNull ImageView buttonImage,
      @NonNull ImageView buttonImageOutline, @NonNull SecureTextView buttonText) {
    this.rootLayout = rootView;
    this.badgeText = badgeText;
    this.buttonImage = buttonImage;
    this.buttonImageOutline = buttonImageOutline;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ButtonOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the new root rather than parent,
    // while a non-null parent still supplies the root's layout params. The root is then added by
    // hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.button_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonOutgoingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.ViewIds.badgeText;
      SecureTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.ViewIds.buttonImage;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.ViewIds.buttonImageOutline;
      ImageView buttonImageOutline = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageOutline == null) {
        break missingId;
      }

      id = R.ViewIds.buttonText;
      SecureTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      return new ButtonOutgoingBinding((ConstraintLayout) rootView, badgeText, buttonImage,
          buttonImageOutline, buttonText);
    }
    // Reached only through a break, so id holds the first missing view's id. For example, if
    // buttonImageOutline is absent, the message ends with its full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
