/*
 * Binds the centered pick-item content layout, whose root LinearLayout doubles as the content
 * container and holds a title view. inflate creates the tree and passes its root to bind, which
 * checks for the title and builds the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class PickItemContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, kept as a second field named for its role.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final SecureTextView itemTitle;

  public PickItemContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull SecureTextView itemTitle) {
    this.rootView = rootView;
    this.content = content;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PickItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pick_item_content_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickItemContentBinding bind(@NonNull View rootView) {
    // content is the root itself. The child lookup below only searches descendants and would not
    // match the root, so content is taken by cast instead, and this throws ClassCastException if
    // the root is not a LinearLayout.
    LinearLayout content = (LinearLayout) rootView;

    // Leaving the block early keeps in id the required view that is missing.
    int id;
    missingId: {
      // The title is the only child this binding requires.
      id = R.id.itemTitle;
      SecureTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as content.
      return new PickItemContentBinding((LinearLayout) rootView, content, itemTitle);
    }
    // When itemTitle is absent, id still holds R.id.itemTitle, so the message ends with
    // ":id/itemTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
