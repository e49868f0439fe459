/*
 * Binds the unsupported-app-version screen: a version label, an error text, a progress bar, and
 * update and report-problem buttons. The root is also exposed a second time as rootLayout. inflate
 * builds the hierarchy from activity_unsupported_app_version_activity and defers to bind. bind
 * looks up the required children in order and throws a NullPointerException naming the first one
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class UnsupportedAppVersionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SecureTextView appVersionTextView;

  @NonNull
  public final SecureTextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton reportProblemButton;

  /**
   * This is the same RelativeLayout object as rootView. bind sets it by casting the root instead
   * of searching for it, since the lookup helper searches only the root's children.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatButton updateButton;

  public UnsupportedAppVersionBinding(@NonNull RelativeLayout rootView,
      @NonNull SecureTextView appVersionTextView, @NonNull SecureTextView errorText,
      @NonNull ProgressBar progressBar, @NonNull AppCompatButton reportProblemButton,
      @NonNull RelativeLayout rootLayout, @NonNull AppCompatButton updateButton) {
    this.rootView = rootView;
    this.appVersionTextView = appVersionTextView;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.reportProblemButton = reportProblemButton;
    this.rootLayout = rootLayout;
    this.updateButton = updateButton;
  }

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
  public static UnsupportedAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller is left to place the returned root, for
    // example through an activity's setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnsupportedAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. Attaching happens below only if requested, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_unsupported_app_version_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsupportedAppVersionBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it identifies exactly the child that
    // was not found.
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = R.id.appVersionTextView;
      SecureTextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      id = R.id.errorText;
      SecureTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reportProblemButton;
      AppCompatButton reportProblemButton = ViewBindings.findChildViewById(rootView, id);
      if (reportProblemButton == null) {
        break missingId;
      }

      // This cast runs between two lookups, before updateButton is searched. A root that is not a
      // RelativeLayout throws ClassCastException here, even if updateButton is also missing.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.updateButton;
      AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // rootView and rootLayout are passed the same root, so the two fields always refer to one
      // object.
      return new UnsupportedAppVersionBinding((RelativeLayout) rootView, appVersionTextView,
          errorText, progressBar, reportProblemButton, rootLayout, updateButton);
    }
    // The numeric id is turned into its resource name. If only updateButton is absent, for
    // example, the message ends in id/updateButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
