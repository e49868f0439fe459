/*
 * Binds the button_available_screen layout, a LinearLayout root holding an ImageView and a
 * SecureTextView found by id. inflate creates the view and delegates to bind, which either returns
 * a holder with both children set or throws NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ButtonAvailableScreenBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Root of the layout; bind casts rootView to LinearLayout, so this binding cannot wrap a root of
   * another type.
   */
  @androidx.annotation.NonNull
  public final LinearLayout root;

  @androidx.annotation.NonNull
  public final ImageView buttonAvailableImage;

  @androidx.annotation.NonNull
  public final SecureTextView buttonAvailableText;

  public ButtonAvailableScreenBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView buttonAvailableImage, @androidx.annotation.NonNull SecureTextView buttonAvailableText) {
    this.root = rootView;
    this.buttonAvailableImage = buttonAvailableImage;
    this.buttonAvailableText = buttonAvailableText;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Inflates with a null parent and no attachment; use the three-argument form to have the root
   * take LayoutParams from a parent.
   */
  @androidx.annotation.NonNull
  public static ButtonAvailableScreenBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ButtonAvailableScreenBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_available_screen, parent, false);
    // attachToParent true with a null parent throws here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ButtonAvailableScreenBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonAvailableImage;
      ImageView buttonAvailableImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonAvailableImage == null) {
        break missingId;
      }

      id = R.id.buttonAvailableText;
      // A view under this id that is not a SecureTextView passes the null check and fails this
      // cast with ClassCastException.
      SecureTextView buttonAvailableText = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonAvailableText == null) {
        break missingId;
      }

      return new ButtonAvailableScreenBinding((LinearLayout) rootView, buttonAvailableImage,
          buttonAvailableText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
