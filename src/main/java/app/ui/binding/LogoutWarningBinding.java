/*
 * Binds the logout warning dialog layout. inflate inflates R.layout.dialog_logout_warning and
 * hands the root to bind, which resolves the six required children by id and passes them, with the
 * RelativeLayout root, to the constructor. Any missing child stops the bind with a
 * NullPointerException naming it, and no view here has a fallback.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Fields are final and set once in the constructor. getRoot and getRootLayout both return
 * rootView.
 */
public final class LogoutWarningBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final SecureTextView removeDataText;

  @NonNull
  public final SwitchCompat removeDataToggle;

  @NonNull
  public final SecureTextView title;

  public LogoutWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull LinearLayout itemsContainer,
      @NonNull AppCompatButton okButton, @NonNull SecureTextView removeDataText,
      @NonNull SwitchCompat removeDataToggle, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.itemsContainer = itemsContainer;
    this.okButton = okButton;
    this.removeDataText = removeDataText;
    this.removeDataToggle = removeDataToggle;
    this.title = title;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the dialog layout and not parent. A
    // parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_logout_warning, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, addView throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutWarningBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The lookup order decides which id is reported when several views are missing: the first one
    // in this sequence.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.itemsContainer;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.removeDataText;
      SecureTextView removeDataText = ViewBindings.findChildViewById(rootView, id);
      if (removeDataText == null) {
        break missingId;
      }

      id = R.id.removeDataToggle;
      // The assignment casts to SwitchCompat. A view with this id but another class throws
      // ClassCastException rather than the missing-view error.
      SwitchCompat removeDataToggle = ViewBindings.findChildViewById(rootView, id);
      if (removeDataToggle == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout; any other root fails this cast.
      return new LogoutWarningBinding((RelativeLayout) rootView, cancelButton, itemsContainer,
          okButton, removeDataText, removeDataToggle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
