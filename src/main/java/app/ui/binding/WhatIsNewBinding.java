/*
 * Holds typed references to the views of the what's-new screen: a ViewPager with its page
 * indicator, and next and skip buttons with their labels. inflate builds
 * R.layout.activity_what_is_new and passes the root to bind, which resolves six children in order
 * and fails on the first one absent. The binding only stores the views; nothing here connects the
 * indicator to the pager or reacts to the buttons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dravenex.secureline.ui.view.dravenex.component.CirclePageIndicator;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class WhatIsNewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The buttons are layout containers, and their labels are separate fields, so button text
   * changes through textNext or textInButtonSkip, not through these containers.
   */
  @NonNull
  public final RelativeLayout buttonNext;

  @NonNull
  public final LinearLayout buttonSkip;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final SecureTextView textInButtonSkip;

  @NonNull
  public final SecureTextView textNext;

  @NonNull
  public final ViewPager viewPager;

  public WhatIsNewBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout buttonNext,
      @NonNull LinearLayout buttonSkip, @NonNull CirclePageIndicator indicator,
      @NonNull SecureTextView textInButtonSkip, @NonNull SecureTextView textNext,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonSkip = buttonSkip;
    this.indicator = indicator;
    this.textInButtonSkip = textInButtonSkip;
    this.textNext = textNext;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatIsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent gives the root layout params that match that container without attaching it.
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static WhatIsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_what_is_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks are made in the order buttonNext, buttonSkip, indicator, textInButtonSkip, textNext,
   * viewPager. If both indicator and viewPager were absent, id would hold R.id.indicator when the
   * block ends, so the message would name only that one.
   */
  @NonNull
  public static WhatIsNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.buttonNext;
      RelativeLayout buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      LinearLayout buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.textInButtonSkip;
      SecureTextView textInButtonSkip = ViewBindings.findChildViewById(rootView, id);
      if (textInButtonSkip == null) {
        break missingId;
      }

      id = R.id.textNext;
      SecureTextView textNext = ViewBindings.findChildViewById(rootView, id);
      if (textNext == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all six children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new WhatIsNewBinding((ConstraintLayout) rootView, buttonNext, buttonSkip, indicator,
          textInButtonSkip, textNext, viewPager);
    }
    // getResourceName turns id into its package:type/name form for the message, and the exception
    // leaves bind without returning a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
