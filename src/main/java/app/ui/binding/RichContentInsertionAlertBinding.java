/*
 * Holds typed references to the rich content insertion alert layout: a LinearLayout root, OK and
 * cancel buttons, an image preview and a title. bind finds four children by id and throws naming
 * the first one missing. The container field is not looked up; bind sets it to the root itself, so
 * container and rootView are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RichContentInsertionAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  /**
   * Refers to the same LinearLayout as rootView, because bind assigns it from the root rather than
   * from an id lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView filePreview;

  @NonNull
  public final SecureTextView title;

  public RichContentInsertionAlertBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull LinearLayout container,
      @NonNull ImageView filePreview, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.container = container;
    this.filePreview = filePreview;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichContentInsertionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichContentInsertionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rich_content_insertion_alert, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichContentInsertionAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // A null lookup breaks out to the throw with id still set to the failing id. For example, if
    // filePreview is absent, both button lookups succeed and the message names filePreview.
    missingId: {
      id = R.ViewIds.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.ViewIds.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // The root is cast without any lookup, so this step never breaks. It does throw
      // ClassCastException if the top view is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.ViewIds.filePreview;
      ImageView filePreview = ViewBindings.findChildViewById(rootView, id);
      if (filePreview == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RichContentInsertionAlertBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          container, filePreview, title);
    }
    // Reached only through a break, so id is always assigned before its name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
