package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds title_available_screen, whose single required child is titleText.
 */
public final class TitleAvailableScreenBinding implements ViewBinding {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final SecureTextView titleText;

  public TitleAvailableScreenBinding(@o0_2 LinearLayout rootView,
      @o0_2 SecureTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static TitleAvailableScreenBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TitleAvailableScreenBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added manually. A null parent with attachToParent true throws
    // from addView.
    View root = inflater.inflate(R.layout.title_available_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout or the cast throws ClassCastException. A missing titleText
   * throws NullPointerException naming its resource.
   */
  @o0_2
  public static TitleAvailableScreenBinding bind(@o0_2 View rootView) {
    // The required child is looked up; if it is missing the block is left with its id.
    int id;
    missingId: {
      id = R.ViewIds.titleText;
      SecureTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TitleAvailableScreenBinding((LinearLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
