/*
 * Binds the activity_process_intent layout: inflate inflates it and passes the root to bind, which
 * looks up the ProgressBar and SecureTextView children by id, casts them and builds an immutable
 * holder, or throws NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ActivityProcessIntentBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The RelativeLayout root itself; bind casts rootView to this type only after both lookups
   * succeed, so a wrong root type surfaces as ClassCastException at that point.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout root;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final SecureTextView progressText;

  public ActivityProcessIntentBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ProgressBar progressBar, @androidx.annotation.NonNull SecureTextView progressText) {
    this.root = rootView;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static ActivityProcessIntentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityProcessIntentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view, not parent, is returned and passed to bind;
    // attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_process_intent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityProcessIntentBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Looked up first, so if both views are missing the error names progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      SecureTextView progressText = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new ActivityProcessIntentBinding((RelativeLayout) rootView, progressBar, progressText);
    }
    // id still holds the lookup that broke out of the block; the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
