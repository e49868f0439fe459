/*
 * Inflates or binds the msg_item_call_regular layout and exposes its root FrameLayout, three
 * SecureTextView children and one ImageView as final fields. inflate always ends in bind. bind
 * looks up the four children by ID in a fixed order and creates the object only after all of them
 * are found. The first absent child becomes a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

public final class CallRegularItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SecureTextView callDuration;

  @NonNull
  public final SecureTextView callTime;

  @NonNull
  public final SecureTextView callTypeDescription;

  @NonNull
  public final ImageView callTypeIcon;

  /**
   * Only stores references and checks nothing; bind is the path that confirms each child exists
   * first.
   */
  public CallRegularItemBinding(@NonNull FrameLayout rootView,
      @NonNull SecureTextView callDuration, @NonNull SecureTextView callTime,
      @NonNull SecureTextView callTypeDescription, @NonNull ImageView callTypeIcon) {
    this.rootView = rootView;
    this.callDuration = callDuration;
    this.callTime = callTime;
    this.callTypeDescription = callTypeDescription;
    this.callTypeIcon = callTypeIcon;
  }

  /**
   * Same object as getRoot, typed as FrameLayout for callers that need layout-specific methods.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CallRegularItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root that the caller must attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallRegularItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.msg_item_call_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallRegularItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookup order decides which ID is reported: with both callTime and callTypeIcon absent,
      // the break happens at callTime, so only callTime is named.
      id = ViewIds.callDuration;
      SecureTextView callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      id = ViewIds.callTime;
      SecureTextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = ViewIds.callTypeDescription;
      SecureTextView callTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (callTypeDescription == null) {
        break missingId;
      }

      id = ViewIds.callTypeIcon;
      ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcon == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new CallRegularItemBinding((FrameLayout) rootView, callDuration, callTime,
          callTypeDescription, callTypeIcon);
    }
    // id still holds the ID whose lookup returned null, so getResourceName gives that child's full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
