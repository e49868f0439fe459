package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds select_custom_tones_dialog. The three Buttons share a type, so the constructor order (add,
 * cancel, ok) must be kept or fields get the wrong button without a compile error.
 */
public final class SelectCustomTonesDialogBinding implements ViewBinding {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final Button addCustomBtn;

  @o0_2
  public final Button cancelBtn;

  @o0_2
  public final Button okBtn;

  @o0_2
  public final RecyclerView soundsList;

  @o0_2
  public final SecureTextView title;

  public SelectCustomTonesDialogBinding(@o0_2 LinearLayout rootView,
      @o0_2 Button addCustomBtn, @o0_2 Button cancelBtn, @o0_2 Button okBtn,
      @o0_2 RecyclerView soundsList, @o0_2 SecureTextView title) {
    this.rootView = rootView;
    this.addCustomBtn = addCustomBtn;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.soundsList = soundsList;
    this.title = title;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static SelectCustomTonesDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SelectCustomTonesDialogBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand. attachToParent true with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.select_custom_tones_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SelectCustomTonesDialogBinding bind(@o0_2 View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.ViewIds.addCustomBtn;
      Button addCustomBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCustomBtn == null) {
        break missingId;
      }

      id = R.ViewIds.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.ViewIds.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.ViewIds.soundsList;
      RecyclerView soundsList = ViewBindings.findChildViewById(rootView, id);
      if (soundsList == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SelectCustomTonesDialogBinding((LinearLayout) rootView, addCustomBtn, cancelBtn,
          okBtn, soundsList, title);
    }
    // Names only the first absent child in lookup order, in the form "package:id/name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
