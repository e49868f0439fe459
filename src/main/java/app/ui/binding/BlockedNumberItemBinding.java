/*
 * Gives typed access to the views of the list_blocked_numbers_list_view layout: a LinearLayout
 * root and five descendants, namely three SecureTextViews, a ConstraintLayout and an ImageButton.
 * Both inflate overloads build the view tree and pass it to bind. bind looks each child up by ID
 * and either returns a fully populated instance or throws, naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class BlockedNumberItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView blockedNumberTypeText;

  @NonNull
  public final ConstraintLayout conversationItemAreaFrame;

  @NonNull
  public final SecureTextView primaryText;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final SecureTextView secondaryText;

  /**
   * Stores the given views without any lookup or null check, so only instances made through bind
   * are guaranteed to hold views that were actually found.
   */
  public BlockedNumberItemBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView blockedNumberTypeText,
      @NonNull ConstraintLayout conversationItemAreaFrame, @NonNull SecureTextView primaryText,
      @NonNull ImageButton removeButton, @NonNull SecureTextView secondaryText) {
    this.rootView = rootView;
    this.blockedNumberTypeText = blockedNumberTypeText;
    this.conversationItemAreaFrame = conversationItemAreaFrame;
    this.primaryText = primaryText;
    this.removeButton = removeButton;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockedNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockedNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and is added by hand below, while a
    // non-null parent still supplies LayoutParams. attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.list_blocked_numbers_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockedNumberItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so a break leaves it on the ID that failed. Checking
    // stops at the first gap: if primaryText is absent, removeButton and secondaryText are never
    // searched.
    int id;
    missingId: {
      id = R.id.blockedNumberTypeText;
      SecureTextView blockedNumberTypeText = ViewBindings.findChildViewById(rootView, id);
      if (blockedNumberTypeText == null) {
        break missingId;
      }

      id = R.id.conversationItemAreaFrame;
      ConstraintLayout conversationItemAreaFrame = ViewBindings.findChildViewById(rootView, id);
      if (conversationItemAreaFrame == null) {
        break missingId;
      }

      id = R.id.primaryText;
      SecureTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.removeButton;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      SecureTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a LinearLayout.
      return new BlockedNumberItemBinding((LinearLayout) rootView, blockedNumberTypeText,
          conversationItemAreaFrame, primaryText, removeButton, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
