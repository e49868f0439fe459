/*
 * Binds one page of the what's-new screen, inflated from R.layout.fragment_what_is_new_page with a
 * ConstraintLayout root. bind finds eight views and keeps them in final fields: the version and
 * feature texts, the scrollable description, a divider, a guideline, the learn-more text and a
 * screenshot image. Two fields are named apart from their ids: descriptionScrollView comes from
 * descriptionScrollViewContainer and guideline from guideline1. A missing view makes bind throw
 * with that id's resource name, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class WhatIsNewPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SecureTextView appVersion;

  @NonNull
  public final SecureTextView description;

  @NonNull
  public final ScrollView descriptionScrollView;

  /**
   * Typed only as View, so a view of any class under the dividerView id is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final SecureTextView featureName;

  /**
   * Guideline is a ConstraintLayout helper view. It is looked up like the others, so the layout
   * must contain it for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SecureTextView learnMore;

  @NonNull
  public final ShapeableImageView screenshotImage;

  public WhatIsNewPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecureTextView appVersion, @NonNull SecureTextView description,
      @NonNull ScrollView descriptionScrollView, @NonNull View dividerView,
      @NonNull SecureTextView featureName, @NonNull Guideline guideline,
      @NonNull SecureTextView learnMore, @NonNull ShapeableImageView screenshotImage) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.description = description;
    this.descriptionScrollView = descriptionScrollView;
    this.dividerView = dividerView;
    this.featureName = featureName;
    this.guideline = guideline;
    this.learnMore = learnMore;
    this.screenshotImage = screenshotImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatIsNewPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatIsNewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_what_is_new_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatIsNewPageBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Eight lookups run in field order and the first null one breaks out; with both dividerView
    // and learnMore missing, only dividerView is named.
    missingId: {
      id = R.ViewIds.appVersion;
      SecureTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.ViewIds.description;
      SecureTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.ViewIds.descriptionScrollViewContainer;
      // The id ends in Container but the field does not, so search by the id when tracing this
      // view in the layout.
      ScrollView descriptionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScrollView == null) {
        break missingId;
      }

      id = R.ViewIds.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.ViewIds.featureName;
      SecureTextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      id = R.ViewIds.guideline1;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.ViewIds.learnMore;
      SecureTextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.ViewIds.screenshotImage;
      ShapeableImageView screenshotImage = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WhatIsNewPageBinding((ConstraintLayout) rootView, appVersion, description,
          descriptionScrollView, dividerView, featureName, guideline, learnMore, screenshotImage);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
