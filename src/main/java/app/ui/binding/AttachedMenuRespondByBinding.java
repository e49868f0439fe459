/*
 * Binds fragment_attached_menu_respond_by: a LinearLayout root holding two SecureTextView
 * children, buttonCancel and buttonOk, and a TimePicker. bind looks these up in that order inside
 * a labeled block. If one is absent, bind throws NullPointerException with the resource name of
 * the first missing view. The inflate overloads inflate the layout and hand the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * A view binding for the {@code fragment_attached_menu_respond_by} layout.
 */
public final class AttachedMenuRespondByBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  @NonNull public final SecureTextView buttonCancel;

  @NonNull public final SecureTextView buttonOk;

  @NonNull public final TimePicker timePicker;

  /**
   * buttonCancel and buttonOk share a type, so swapping them in a call still compiles; bind passes
   * them in declaration order.
   */
  public AttachedMenuRespondByBinding(
      @NonNull LinearLayout root,
      @NonNull SecureTextView buttonCancel,
      @NonNull SecureTextView buttonOk,
      @NonNull TimePicker timePicker) {
    this.root = root;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.timePicker = timePicker;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AttachedMenuRespondByBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachedMenuRespondByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The false flag makes the inflater return this layout's LinearLayout root instead of the
    // parent, which bind needs; attaching to root, which must then be non-null, follows
    // separately.
    View view = inflater.inflate(R.layout.fragment_attached_menu_respond_by, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * rootView must be this layout's LinearLayout root; the lookups search its children, and a root
   * of another type passes every lookup but fails the final cast.
   */
  @NonNull
  public static AttachedMenuRespondByBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonCancel;
      SecureTextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      SecureTextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      return new AttachedMenuRespondByBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
