/*
 * Holds typed references to the views of the activity_app_startup layout: a RelativeLayout root
 * with a loading spinner, a loading text and three buttons. Either inflate overload builds the
 * layout and hands its root to bind, which looks up each child by id and throws on the first one
 * it cannot find. Callers then read the public final fields instead of searching the view tree
 * themselves. An instance holds no other state and never changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AppStartupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root, not by a child lookup, so it can
   * never differ from rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final SecureTextView loadingText;

  @NonNull
  public final AppCompatButton reportProblemButton;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final AppCompatButton retryWithInternalBrowserButton;

  public AppStartupBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingSpinner, @NonNull SecureTextView loadingText,
      @NonNull AppCompatButton reportProblemButton, @NonNull AppCompatButton retryButton,
      @NonNull AppCompatButton retryWithInternalBrowserButton,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.loadingText = loadingText;
    this.reportProblemButton = reportProblemButton;
    this.retryButton = retryButton;
    this.retryWithInternalBrowserButton = retryWithInternalBrowserButton;
    this.container = container;
  }

  /**
   * Returns the root with its concrete RelativeLayout type, while getRoot below meets the
   * ViewBinding contract with a plain View; both return the same object.
   */
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppStartupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets a non-null parent supply layout params while the root stays
    // detached; attaching, if asked for, happens just below. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_app_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppStartupBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.loading_text;
      SecureTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.reportProblemButton;
      AppCompatButton reportProblemButton = ViewBindings.findChildViewById(rootView, id);
      if (reportProblemButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retryWithInternalBrowserButton;
      AppCompatButton retryWithInternalBrowserButton = ViewBindings.findChildViewById(rootView, id);
      if (retryWithInternalBrowserButton == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root itself is taken by a
      // cast; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new AppStartupBinding((RelativeLayout) rootView, loadingSpinner, loadingText,
          reportProblemButton, retryButton, retryWithInternalBrowserButton, container);
    }
    // Reached only through a break, with id holding the first lookup that returned null; later ids
    // are never checked. If loading_text is absent, the message names it even when some buttons
    // are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
