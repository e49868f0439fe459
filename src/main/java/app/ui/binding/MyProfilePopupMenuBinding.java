/*
 * Wraps an inflated my_profile_popup_menu layout whose root must be a CardView, and exposes three
 * SecureTextView entries found under the IDs auto_reply, personal_signature and sync_profile. Both
 * inflate overloads end in bind, which looks up each entry in turn and throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the my_profile_popup_menu layout.
 */
public final class MyProfilePopupMenuBinding implements ViewBinding {
  /**
   * The same object returned by getRoot and getRootLayout, set from the view given to bind.
   */
  @NonNull
  public final CardView rootView;

  /**
   * Bound to the resource ID auto_reply. The fields use camel case while the layout IDs use
   * underscores, so a renamed ID must be updated in bind, not here.
   */
  @NonNull
  public final SecureTextView autoReply;

  @NonNull
  public final SecureTextView personalSignature;

  @NonNull
  public final SecureTextView syncProfile;

  public MyProfilePopupMenuBinding(@NonNull CardView rootView,
      @NonNull SecureTextView autoReply, @NonNull SecureTextView personalSignature,
      @NonNull SecureTextView syncProfile) {
    this.rootView = rootView;
    this.autoReply = autoReply;
    this.personalSignature = personalSignature;
    this.syncProfile = syncProfile;
  }

  @NonNull
  public CardView getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyProfilePopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyProfilePopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is this layout's root, not the parent. The parent only
    // supplies layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.my_profile_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyProfilePopupMenuBinding bind(@NonNull View rootView) {
    // If several entries are missing, only the first in the order auto_reply, personal_signature,
    // sync_profile is named in the exception.
    SecureTextView autoReply = null;
    int id = R.ViewIds.auto_reply;
    autoReply = ViewBindings.findChildViewById(rootView, id);
    if (autoReply == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView personalSignature = null;
    id = R.ViewIds.personal_signature;
    personalSignature = ViewBindings.findChildViewById(rootView, id);
    if (personalSignature == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView syncProfile = null;
    id = R.ViewIds.sync_profile;
    syncProfile = ViewBindings.findChildViewById(rootView, id);
    if (syncProfile == null) {
      return bindFailure(rootView, id);
    }

    // The CardView cast is made inline. A root of another type throws ClassCastException, but only
    // after all three lookups have succeeded.
    return new MyProfilePopupMenuBinding((CardView) rootView, autoReply, personalSignature,
        syncProfile);
  }

  private static MyProfilePopupMenuBinding bindFailure(@NonNull final View rootView, final int id) {
    // getResourceName yields the full package-qualified resource name, which is appended to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
