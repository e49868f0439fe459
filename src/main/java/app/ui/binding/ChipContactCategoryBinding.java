/*
 * Wraps the chip_contact_category_small layout, whose root is itself a SecureTextView, so binding
 * needs no child lookups: inflate builds the view and bind casts it into both fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/** A view binding for chip_contact_category_small.xml. **/
public final class ChipContactCategoryBinding implements ViewBinding {
  @NonNull
  public final SecureTextView rootText;

  @NonNull
  public final SecureTextView secondaryText;

  /**
   * bind passes the same view for both parameters.
   */
  public ChipContactCategoryBinding(@NonNull SecureTextView rootText,
      @NonNull SecureTextView secondaryText) {
    this.rootText = rootText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public SecureTextView getRootText() {
    return rootText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootText;
  }

  @NonNull
  public static ChipContactCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipContactCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chip_contact_category_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipContactCategoryBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null root
    // fail here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the bound text view.
    SecureTextView secureTextView = (SecureTextView) rootView;
    // rootText and secondaryText hold one and the same object, so text or state set through either
    // field shows on the same widget. A root of any other type throws ClassCastException on the
    // cast above.
    return new ChipContactCategoryBinding(secureTextView, secureTextView);
  }
}
