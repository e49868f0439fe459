/*
 * Holds a typed reference to the title text view of the title_available_screen layout alongside
 * its LinearLayout root. Both inflate overloads build the layout and pass the root to bind. bind
 * finds the title by id and builds the binding, or throws a NullPointerException naming the id if
 * it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleAvailableScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView titleText;

  public TitleAvailableScreenBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TitleAvailableScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleAvailableScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the screen's root is returned; parent only supplies
    // LayoutParams, and the addView below attaches when asked.
    View root = inflater.inflate(R.layout.title_available_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleAvailableScreenBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing the block is left with its id.
    int id;
    missingId: {
      id = R.ViewIds.titleText;
      SecureTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when titleText was found; the cast to LinearLayout throws ClassCastException
      // for a root of any other type.
      return new TitleAvailableScreenBinding((LinearLayout) rootView, titleText);
    }
    // getResourceName converts the numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
