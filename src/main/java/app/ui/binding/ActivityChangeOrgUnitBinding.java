/*
 * Holds typed references to the views of the activity_change_org_unit layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each required child by
 * id, throws a NullPointerException naming the first missing id, and otherwise hands the views to
 * the constructor. The root must be a ConstraintLayout and is stored twice, as rootView and as
 * constraintContainer. The title child is wrapped in its own TitleAvailableScreenBinding, so a gap
 * in that nested layout fails inside its bind call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class ActivityChangeOrgUnitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonArrowUp;

  @NonNull
  public final LinearLayout containerForAnimation;

  /**
   * Same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final ProgressBar loadingDomainsProgress;

  @NonNull
  public final LinearLayout orgUnitsContainer;

  /**
   * A nested binding over the view with id title, not that view itself.
   */
  @NonNull
  public final TitleAvailableScreenBinding titleSection;

  public ActivityChangeOrgUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonArrowUp, @NonNull LinearLayout containerForAnimation,
      @NonNull ConstraintLayout constraintContainer, @NonNull ProgressBar loadingDomainsProgress,
      @NonNull LinearLayout orgUnitsContainer, @NonNull TitleAvailableScreenBinding titleSection) {
    this.rootView = rootView;
    this.buttonArrowUp = buttonArrowUp;
    this.containerForAnimation = containerForAnimation;
    this.constraintContainer = constraintContainer;
    this.loadingDomainsProgress = loadingDomainsProgress;
    this.orgUnitsContainer = orgUnitsContainer;
    this.titleSection = titleSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeOrgUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with false, so a given parent only supplies layout parameters
   * and addView does the attaching. Passing true requires a non-null parent, because
   * parent.addView is called directly.
   */
  @NonNull
  public static ActivityChangeOrgUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_org_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeOrgUnitBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.buttonArrowUp;
      ImageView buttonArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonArrowUp == null) {
        break missingId;
      }

      id = R.id.containerForAnimation;
      LinearLayout containerForAnimation = ViewBindings.findChildViewById(rootView, id);
      if (containerForAnimation == null) {
        break missingId;
      }

      // An unchecked cast: a root that is not a ConstraintLayout throws ClassCastException here,
      // not the missing-view error.
      ConstraintLayout constraintContainer = (ConstraintLayout) rootView;

      id = R.id.loadingDomainsProgress;
      ProgressBar loadingDomainsProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingDomainsProgress == null) {
        break missingId;
      }

      id = R.id.orgUnitsContainer;
      LinearLayout orgUnitsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orgUnitsContainer == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested bind throws for its own missing children before this binding is created.
      TitleAvailableScreenBinding titleSection = TitleAvailableScreenBinding.bind(title);

      return new ActivityChangeOrgUnitBinding((ConstraintLayout) rootView, buttonArrowUp,
          containerForAnimation, constraintContainer, loadingDomainsProgress, orgUnitsContainer,
          titleSection);
    }
    // id holds the lookup that failed, so only the first absent view in this order is reported.
    // For example, if loadingDomainsProgress and orgUnitsContainer are both absent, the message
    // names loadingDomainsProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
