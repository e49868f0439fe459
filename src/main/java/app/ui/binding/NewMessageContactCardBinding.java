/*
 * Binds the new_message_contact_card layout to typed fields, so card code reaches its views
 * without its own id lookups. inflate builds the tree, attaches it only when asked, and passes the
 * root to bind. bind requires seven children and wraps them with the FrameLayout root. An absent
 * child stops the bind with a NullPointerException naming that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Holds the views of the new_message_contact_card popup: avatar, presence, lock icon, name and a
 * second line, with a loading spinner over them.
 */
public final class NewMessageContactCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout contactCardContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView presenceIndicator;

  @NonNull
  public final SecureTextView secondLineText;

  @NonNull
  public final SecureTextView titleText;

  /**
   * Stores the given views as they are; only bind checks that they exist.
   */
  public NewMessageContactCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarImage,
      @NonNull LinearLayout contactCardContainer, @NonNull ProgressBar loadingProgress,
      @NonNull ImageView lockIcon, @NonNull ImageView presenceIndicator,
      @NonNull SecureTextView secondLineText, @NonNull SecureTextView titleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.contactCardContainer = contactCardContainer;
    this.loadingProgress = loadingProgress;
    this.lockIcon = lockIcon;
    this.presenceIndicator = presenceIndicator;
    this.secondLineText = secondLineText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageContactCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageContactCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters, but the inflater does not attach the view here.
    View root = inflater.inflate(R.layout.new_message_contact_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageContactCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first missing child, so only that child is
    // reported even if several are absent.
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.contactCardContainer;
      LinearLayout contactCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactCardContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.presenceIndicator;
      ImageView presenceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (presenceIndicator == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      SecureTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      id = R.id.titleText;
      SecureTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which must match the layout's top-level view or this line
      // throws.
      return new NewMessageContactCardBinding((FrameLayout) rootView, avatarImage,
          contactCardContainer, loadingProgress, lockIcon, presenceIndicator, secondLineText,
          titleText);
    }
    // getResourceName gives a readable name in the package:type/entry form for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
