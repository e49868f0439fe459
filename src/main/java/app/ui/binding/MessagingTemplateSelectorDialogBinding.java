/*
 * Binds the messaging_template_selector_dialog_layout layout: a FrameLayout root holding cancel
 * and OK Buttons, a RelativeLayout container, a ProgressBar, two SecureTextView labels, a
 * RecyclerView, a LinearLayout and a SwipeRefreshLayout. inflate creates the view tree and hands
 * it to bind. bind finds all nine children by ID and returns a binding only when every one is
 * present, otherwise throwing with the first missing ID's resource name. Callers then read the
 * final fields directly, with no further lookups or null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessagingTemplateSelectorDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under the layout ID buttonCancel, not cancelButton; field and ID names differ, so search
   * the layout for buttonCancel when renaming.
   */
  @NonNull
  public final Button cancelButton;

  /**
   * Found under the layout ID buttonOk; like the cancel button, its field name does not match its
   * ID.
   */
  @NonNull
  public final Button okButton;

  @NonNull
  public final RelativeLayout dialogViewContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final SecureTextView message;

  @NonNull
  public final RecyclerView messagingTemplatesList;

  @NonNull
  public final LinearLayout noMessagingTemplatesContainer;

  @NonNull
  public final SecureTextView subTitle;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshTemplates;

  /**
   * Stores the ten views unchecked; bind is the path that makes sure each one exists before this
   * runs.
   */
  public MessagingTemplateSelectorDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelButton, @NonNull Button okButton,
      @NonNull RelativeLayout dialogViewContainer, @NonNull ProgressBar loadingProgress,
      @NonNull SecureTextView message, @NonNull RecyclerView messagingTemplatesList,
      @NonNull LinearLayout noMessagingTemplatesContainer, @NonNull SecureTextView subTitle,
      @NonNull SwipeRefreshLayout swipeToRefreshTemplates) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.dialogViewContainer = dialogViewContainer;
    this.loadingProgress = loadingProgress;
    this.message = message;
    this.messagingTemplatesList = messagingTemplatesList;
    this.noMessagingTemplatesContainer = noMessagingTemplatesContainer;
    this.subTitle = subTitle;
    this.swipeToRefreshTemplates = swipeToRefreshTemplates;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingTemplateSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingTemplateSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation; it receives the view
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.messaging_template_selector_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingTemplateSelectorDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // id is set before each lookup, so after a break it still names the view that failed. Checks
    // follow the listed order, so if both loadingProgress and subTitle were missing,
    // loadingProgress alone would be reported.
    missingId: {
      id = R.ViewIds.buttonCancel;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.ViewIds.buttonOk;
      Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.ViewIds.dialogViewContainer;
      RelativeLayout dialogViewContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogViewContainer == null) {
        break missingId;
      }

      id = R.ViewIds.loadingProgress;
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.ViewIds.message;
      SecureTextView message = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The list is typed as RecyclerView and the refresh wrapper as SwipeRefreshLayout, both from
      // AndroidX, so the layout must use those classes or the casts throw ClassCastException.
      id = R.ViewIds.messagingTemplatesList;
      RecyclerView messagingTemplatesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (messagingTemplatesList == null) {
        break missingId;
      }

      id = R.ViewIds.noMessagingTemplatesContainer;
      LinearLayout noMessagingTemplatesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noMessagingTemplatesContainer == null) {
        break missingId;
      }

      id = R.ViewIds.subTitle;
      SecureTextView subTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.ViewIds.swipeToRefreshTemplates;
      SwipeRefreshLayout swipeToRefreshTemplates = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshTemplates == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root must be a FrameLayout or this cast
      // throws.
      return new MessagingTemplateSelectorDialogBinding((FrameLayout) rootView, cancelButton,
          okButton, dialogViewContainer, loadingProgress, message, messagingTemplatesList,
          noMessagingTemplatesContainer, subTitle, swipeToRefreshTemplates);
    }
    // getResourceName yields the package:type/entry name, so the exception names the exact missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
