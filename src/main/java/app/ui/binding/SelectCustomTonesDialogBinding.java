/*
 * Holds typed references to the views of the select_custom_tones_dialog layout: the title text, a
 * RecyclerView of sounds, and the add-custom, cancel and OK buttons. Both inflate overloads build
 * the layout and pass its root to bind. bind finds each child by id and constructs the binding
 * only when all five exist. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectCustomTonesDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button addCustomBtn;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final RecyclerView soundsList;

  @NonNull
  public final SecureTextView title;

  public SelectCustomTonesDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button addCustomBtn, @NonNull Button cancelBtn, @NonNull Button okBtn,
      @NonNull RecyclerView soundsList, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.addCustomBtn = addCustomBtn;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.soundsList = soundsList;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static SelectCustomTonesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCustomTonesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the dialog's own root comes back; parent
    // only provides LayoutParams, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.select_custom_tones_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCustomTonesDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Each failed lookup breaks out of this block with id still holding that lookup's id.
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

      // Reached once all five lookups succeed; the cast to LinearLayout throws ClassCastException
      // if the root has another type.
      return new SelectCustomTonesDialogBinding((LinearLayout) rootView, addCustomBtn, cancelBtn,
          okBtn, soundsList, title);
    }
    // Lookups run addCustomBtn, cancelBtn, okBtn, soundsList, title, so with okBtn and title both
    // missing only okBtn is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
