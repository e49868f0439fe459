/*
 * Binds the messaging templates list layout: a ConstraintLayout root with eight child views,
 * namely add and back ImageButtons, a ProgressBar, a RecyclerView, a LinearLayout container, a
 * SwipeRefreshLayout, a title and an AppBarLayout. The inflate overloads create the layout and
 * call bind, which finds each view by id in field order and passes them to the constructor. If any
 * lookup returns null, bind stops and throws with that view's resource name, so a binding always
 * has all eight views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the root and the eight views as public final fields, fixed for the life of the binding.
 */
public final class MessagingTemplatesListBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageButton addButton;

  @androidx.annotation.NonNull
  public final ImageButton backButton;

  @androidx.annotation.NonNull
  public final ProgressBar loadingProgress;

  @androidx.annotation.NonNull
  public final RecyclerView messagingTemplatesList;

  @androidx.annotation.NonNull
  public final LinearLayout noMessagingTemplatesContainer;

  @androidx.annotation.NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @androidx.annotation.NonNull
  public final SecureTextView title;

  @androidx.annotation.NonNull
  public final AppBarLayout topBar;

  /**
   * Parameters follow field order after the root; bind must pass them in this same order, because
   * the two ImageButtons share a type and swapping them would still compile.
   */
  public MessagingTemplatesListBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageButton addButton, @androidx.annotation.NonNull ImageButton backButton,
      @androidx.annotation.NonNull ProgressBar loadingProgress, @androidx.annotation.NonNull RecyclerView messagingTemplatesList,
      @androidx.annotation.NonNull LinearLayout noMessagingTemplatesContainer,
      @androidx.annotation.NonNull SwipeRefreshLayout swipeToRefresh, @androidx.annotation.NonNull SecureTextView title,
      @androidx.annotation.NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.backButton = backButton;
    this.loadingProgress = loadingProgress;
    this.messagingTemplatesList = messagingTemplatesList;
    this.noMessagingTemplatesContainer = noMessagingTemplatesContainer;
    this.swipeToRefresh = swipeToRefresh;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's own layout params from XML are dropped; the
   * three-argument overload inflates against a container instead.
   */
  @androidx.annotation.NonNull
  public static MessagingTemplatesListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static MessagingTemplatesListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so the returned root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_list_messaging_templates, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static MessagingTemplatesListBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups go in field order, so if both addButton and backButton are absent, the error names
      // addButton.
      id = R.ViewIds.addButton;
      ImageButton addButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.ViewIds.backButton;
      ImageButton backButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.loadingProgress;
      ProgressBar loadingProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.ViewIds.messagingTemplatesList;
      // Each result is assigned to a typed local, so a view with the right id but another class
      // throws ClassCastException here rather than the missing-view error.
      RecyclerView messagingTemplatesList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messagingTemplatesList == null) {
        break missingId;
      }

      id = R.ViewIds.noMessagingTemplatesContainer;
      LinearLayout noMessagingTemplatesContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noMessagingTemplatesContainer == null) {
        break missingId;
      }

      id = R.ViewIds.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      SecureTextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.topBar;
      AppBarLayout topBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is the last step, taken only after all eight lookups
      // succeed.
      return new MessagingTemplatesListBinding((ConstraintLayout) rootView, addButton, backButton,
          loadingProgress, messagingTemplatesList, noMessagingTemplatesContainer, swipeToRefresh,
          title, topBar);
    }
    // Only a break reaches here, and each break follows an assignment to id, so id always names
    // the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
