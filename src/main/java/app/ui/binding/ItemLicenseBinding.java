/*
 * Binds one item_license row. bind checks for the date, license name and license type texts and
 * wraps them with the row's root LinearLayout, which fills two of the fields. A missing child ends
 * in a NullPointerException naming its id. Inflating with a parent only borrows its layout
 * parameters unless attachToParent is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Holds the views of one item_license row. licenseItem and rootLayout are the same LinearLayout.
 */
public final class ItemLicenseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SecureTextView dateText;

  @NonNull
  public final LinearLayout licenseItem;

  @NonNull
  public final SecureTextView licenseNameText;

  @NonNull
  public final SecureTextView licenseTypeText;

  public ItemLicenseBinding(@NonNull LinearLayout rootLayout, @NonNull SecureTextView dateText,
      @NonNull LinearLayout licenseItem, @NonNull SecureTextView licenseNameText,
      @NonNull SecureTextView licenseTypeText) {
    this.rootLayout = rootLayout;
    this.dateText = dateText;
    this.licenseItem = licenseItem;
    this.licenseNameText = licenseNameText;
    this.licenseTypeText = licenseTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so a parent given with attachToParent false is used
    // only for layout parameters.
    View root = inflater.inflate(R.layout.item_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLicenseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so the error path can name the missing child.
      id = R.id.dateText;
      SecureTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // licenseItem is the root itself, so it is taken by cast and never looked up.
      LinearLayout licenseItem = (LinearLayout) rootView;

      // Between the root cast and this line, id still holds dateText's value, which does no harm
      // because that lookup already succeeded.
      id = R.id.licenseNameText;
      SecureTextView licenseNameText = ViewBindings.findChildViewById(rootView, id);
      if (licenseNameText == null) {
        break missingId;
      }

      id = R.id.licenseTypeText;
      SecureTextView licenseTypeText = ViewBindings.findChildViewById(rootView, id);
      if (licenseTypeText == null) {
        break missingId;
      }

      // rootLayout and licenseItem receive the same cast root, so a change made through either
      // field affects one view.
      return new ItemLicenseBinding((LinearLayout) rootView, dateText, licenseItem,
          licenseNameText, licenseTypeText);
    }
    // Reached only when a lookup breaks out; the name comes from the resource table for the id
    // left set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
