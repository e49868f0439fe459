/*
 * Binds the activity_onboarding layout. The inflate overloads build the tree and defer to bind,
 * which finds each required child by id in a fixed order. It builds the binding only when all are
 * present, and otherwise throws a NullPointerException carrying the missing child's resource name.
 * The root must be a ConstraintLayout and is exposed both as rootView and as root, which point at
 * the same object.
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

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout buttonNext;

  @NonNull
  public final LinearLayout buttonSkip;

  @NonNull
  public final CirclePageIndicator indicator;

  /**
   * Not a separate child: bind assigns the root view itself here, so root and rootView are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SecureTextView textInButtonSkip;

  @NonNull
  public final SecureTextView textNext;

  @NonNull
  public final ViewPager viewPager;

  public ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout buttonNext, @NonNull LinearLayout buttonSkip,
      @NonNull CirclePageIndicator indicator, @NonNull ConstraintLayout root,
      @NonNull SecureTextView textInButtonSkip, @NonNull SecureTextView textNext,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonSkip = buttonSkip;
    this.indicator = indicator;
    this.root = root;
    this.textInButtonSkip = textInButtonSkip;
    this.textNext = textNext;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * detached.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here. Attaching is done by addView below, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of an activity_onboarding view tree. Each lookup searches beneath rootView,
   * and the first null skips the remaining lookups.
   */
  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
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

      // An unchecked cast: a root of another type throws ClassCastException instead of the
      // missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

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

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, buttonNext, buttonSkip,
          indicator, root, textInButtonSkip, textNext, viewPager);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
