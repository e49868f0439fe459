/*
 * Wraps the inflated chip layout, whose root is itself the text view, so the binding exposes that
 * one view twice, as rootView and as label. Both inflate overloads create the layout and end in
 * bind, and a caller holding an already inflated view can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ContactCategoryChipBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final SecureTextView rootView;

  @androidx.annotation.NonNull
  public final SecureTextView label;

  public ContactCategoryChipBinding(@androidx.annotation.NonNull SecureTextView rootView,
      @androidx.annotation.NonNull SecureTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @androidx.annotation.NonNull
  public SecureTextView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ContactCategoryChipBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ContactCategoryChipBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root itself; a true
    // attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.chip_contact_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ContactCategoryChipBinding bind(@androidx.annotation.NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than looked up by id, so a root of any other type fails here with
    // ClassCastException.
    SecureTextView secureTextView = (SecureTextView) rootView;

    return new ContactCategoryChipBinding((SecureTextView) rootView, secureTextView);
  }
}
