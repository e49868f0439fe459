/*
 * Inflates or binds the dialog_org_unit_selection layout and exposes its root ConstraintLayout
 * plus two buttons, a LinearLayout, a SwitchCompat with its label, a ScrollView and a title text
 * view as final fields. Both inflate overloads funnel into bind. bind finds the seven children in
 * a fixed order and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing child. The fields are
 * final, so a binding always refers to the views it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

public final class OrgUnitSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final LinearLayout orgUnitContainer;

  @NonNull
  public final SwitchCompat rememberChoiceSwitch;

  @NonNull
  public final SecureTextView rememberChoiceSwitchLabel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecureTextView title;

  /**
   * Performs no lookup or null check; callers that go through bind get children that were each
   * confirmed present.
   */
  public OrgUnitSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button okBtn, @NonNull LinearLayout orgUnitContainer,
      @NonNull SwitchCompat rememberChoiceSwitch,
      @NonNull SecureTextView rememberChoiceSwitchLabel, @NonNull ScrollView scrollView,
      @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.orgUnitContainer = orgUnitContainer;
    this.rememberChoiceSwitch = rememberChoiceSwitch;
    this.rememberChoiceSwitchLabel = rememberChoiceSwitchLabel;
    this.scrollView = scrollView;
    this.title = title;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so constraint-specific methods
   * need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrgUnitSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout parameters are not applied and the returned view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrgUnitSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true the root is added with
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_org_unit_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrgUnitSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in declaration order, so if both cancelBtn and title are missing, the
      // exception names cancelBtn.
      id = ViewIds.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = ViewIds.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = ViewIds.orgUnitContainer;
      LinearLayout orgUnitContainer = ViewBindings.findChildViewById(rootView, id);
      if (orgUnitContainer == null) {
        break missingId;
      }

      id = ViewIds.rememberChoiceSwitch;
      // findChildViewById is generic, so a view under this ID that is not a SwitchCompat throws
      // ClassCastException at this assignment instead of being reported as missing.
      SwitchCompat rememberChoiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rememberChoiceSwitch == null) {
        break missingId;
      }

      id = ViewIds.rememberChoiceSwitchLabel;
      SecureTextView rememberChoiceSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (rememberChoiceSwitchLabel == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child was already found.
      return new OrgUnitSelectionBinding((ConstraintLayout) rootView, cancelBtn, okBtn,
          orgUnitContainer, rememberChoiceSwitch, rememberChoiceSwitchLabel, scrollView, title);
    }
    // Reached only by a break, when id is the ID that was just looked up without success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
