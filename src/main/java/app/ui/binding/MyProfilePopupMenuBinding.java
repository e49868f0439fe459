package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the my_profile_popup_menu layout.
 */
public final class MyProfilePopupMenuBinding implements ViewBinding {
  @o0_2
  public final CardView rootView;

  @o0_2
  public final SecureTextView autoReply;

  @o0_2
  public final SecureTextView personalSignature;

  @o0_2
  public final SecureTextView syncProfile;

  public MyProfilePopupMenuBinding(@o0_2 CardView rootView,
      @o0_2 SecureTextView autoReply, @o0_2 SecureTextView personalSignature,
      @o0_2 SecureTextView syncProfile) {
    this.rootView = rootView;
    this.autoReply = autoReply;
    this.personalSignature = personalSignature;
    this.syncProfile = syncProfile;
  }

  @o0_2
  public CardView getRootLayout() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static MyProfilePopupMenuBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static MyProfilePopupMenuBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params,
    // and returns the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.my_profile_popup_menu, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static MyProfilePopupMenuBinding bind(@o0_2 View rootView) {
    // Lookups run in sequence; the first missing view aborts binding with its resource name, so
    // later views are never checked.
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

    // The root must be a CardView; this cast runs only after all three lookups succeed.
    return new MyProfilePopupMenuBinding((CardView) rootView, autoReply, personalSignature,
        syncProfile);
  }

  private static MyProfilePopupMenuBinding bindFailure(@o0_2 final View rootView, final int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
