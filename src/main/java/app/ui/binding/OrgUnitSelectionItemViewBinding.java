/*
 * Wraps one org-unit selection row. It holds the RelativeLayout root and three children: a
 * checkmark ImageView, a logo BadgedImageView and a name SecureTextView. inflate creates the row
 * and hands it to bind. bind looks up the three children by id and returns the binding, or throws
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrgUnitSelectionItemViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView orgUnitCheckmark;

  @NonNull
  public final BadgedImageView orgUnitLogo;

  @NonNull
  public final SecureTextView orgUnitName;

  public OrgUnitSelectionItemViewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView orgUnitCheckmark, @NonNull BadgedImageView orgUnitLogo,
      @NonNull SecureTextView orgUnitName) {
    this.rootLayout = rootLayout;
    this.orgUnitCheckmark = orgUnitCheckmark;
    this.orgUnitLogo = orgUnitLogo;
    this.orgUnitName = orgUnitName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static OrgUnitSelectionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrgUnitSelectionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the row is added to it below only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.org_unit_selection_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrgUnitSelectionItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId:
    {
      // Order is checkmark, logo, name. If both logo and name are absent, the message names
      // R.id.orgUnitLogo.
      id = R.id.orgUnitCheckmark;
      ImageView orgUnitCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (orgUnitCheckmark == null) {
        break missingId;
      }

      id = R.id.orgUnitLogo;
      BadgedImageView orgUnitLogo = ViewBindings.findChildViewById(rootView, id);
      if (orgUnitLogo == null) {
        break missingId;
      }

      id = R.id.orgUnitName;
      SecureTextView orgUnitName = ViewBindings.findChildViewById(rootView, id);
      if (orgUnitName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a RelativeLayout.
      return new OrgUnitSelectionItemViewBinding((RelativeLayout) rootView, orgUnitCheckmark,
          orgUnitLogo, orgUnitName);
    }
    // getResourceName turns the numeric id left in id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
