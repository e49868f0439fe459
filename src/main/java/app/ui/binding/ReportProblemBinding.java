/*
 * Inflates or binds the problem-report screen, whose LinearLayout root holds a header bar and
 * title, and cancel and done controls. It also holds a description field with its TextInputLayout,
 * a gallery-pick button, a screenshot image and a scroll view. bind resolves each child by id in a
 * fixed order and returns a binding only when all nine are found. Otherwise it throws, naming the
 * first missing id. The instance only stores the references it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportProblemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView addNewUnitHeaderTitle;

  /**
   * Typed as SecureTextView here, while the same cancel_btn id is bound as an AppCompatButton in
   * AddSecureContactDialogBinding. The id constant is shared across layouts, and each binding's
   * field type follows its own layout.
   */
  @NonNull
  public final SecureTextView cancelBtn;

  @NonNull
  public final SecureAppCompatEditText description;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  @NonNull
  public final SecureTextView doneBtn;

  @NonNull
  public final AppCompatButton getPictureFromGalleryBtn;

  @NonNull
  public final AppBarLayout logsHeader;

  @NonNull
  public final ImageView screenShot;

  @NonNull
  public final ScrollView scrollView;

  public ReportProblemBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView addNewUnitHeaderTitle, @NonNull SecureTextView cancelBtn,
      @NonNull SecureAppCompatEditText description, @NonNull TextInputLayout descriptionInputLayout,
      @NonNull SecureTextView doneBtn, @NonNull AppCompatButton getPictureFromGalleryBtn,
      @NonNull AppBarLayout logsHeader, @NonNull ImageView screenShot,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.addNewUnitHeaderTitle = addNewUnitHeaderTitle;
    this.cancelBtn = cancelBtn;
    this.description = description;
    this.descriptionInputLayout = descriptionInputLayout;
    this.doneBtn = doneBtn;
    this.getPictureFromGalleryBtn = getPictureFromGalleryBtn;
    this.logsHeader = logsHeader;
    this.screenShot = screenShot;
    this.scrollView = scrollView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return this.rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  /**
   * No parent is passed, so the root gets no layout params from a container and stays unattached.
   */
  @NonNull
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here; attaching is left to addView, which fails on a
    // null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.set_report_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportProblemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Order of lookups: add_new_unit_header_title, cancel_btn, description,
    // descriptionInputLayout, done_btn, get_picture_from_gallery_btn, logsHeader, screen_shot,
    // scrollView. The first null breaks out with id still set to it.
    missingId: {
      id = ViewIds.add_new_unit_header_title;
      SecureTextView addNewUnitHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (addNewUnitHeaderTitle == null) {
        break missingId;
      }

      id = ViewIds.cancel_btn;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this id but an incompatible type throws ClassCastException instead
      // of breaking out.
      SecureTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = ViewIds.description;
      SecureAppCompatEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.descriptionInputLayout;
      TextInputLayout descriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInputLayout == null) {
        break missingId;
      }

      id = ViewIds.done_btn;
      // Like cancelBtn, done_btn is a text view in this layout, not a button, so click handling
      // attaches to a SecureTextView.
      SecureTextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = ViewIds.get_picture_from_gallery_btn;
      AppCompatButton getPictureFromGalleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (getPictureFromGalleryBtn == null) {
        break missingId;
      }

      id = ViewIds.logsHeader;
      AppBarLayout logsHeader = ViewBindings.findChildViewById(rootView, id);
      if (logsHeader == null) {
        break missingId;
      }

      id = ViewIds.screen_shot;
      ImageView screenShot = ViewBindings.findChildViewById(rootView, id);
      if (screenShot == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after all nine children were found.
      return new ReportProblemBinding((LinearLayout) rootView, addNewUnitHeaderTitle, cancelBtn,
          description, descriptionInputLayout, doneBtn, getPictureFromGalleryBtn, logsHeader,
          screenShot, scrollView);
    }
    // If screen_shot were absent, id would hold ViewIds.screen_shot, since scrollView was never
    // tried, and the thrown message would end in that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
