/*
 * Binds the set_privacy_police_screen layout, a LinearLayout with a back button, an app bar and a
 * web view, to typed fields. Both inflate overloads feed bind, which looks up the three children
 * in order and throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureWebView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SetPrivacyPoliceScreenBinding implements ViewBinding {
  /**
   * Root of the layout, returned by both getRoot and getRootLayout. bind casts the root to
   * LinearLayout, not RelativeLayout as for the other layouts here.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final SecureWebView webView;

  public SetPrivacyPoliceScreenBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageButton backButton, @NonNull AppBarLayout toolbar,
      @NonNull SecureWebView webView) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SetPrivacyPoliceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPrivacyPoliceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below rather than by the inflater. A null parent with
    // attachToParent true makes that call fail.
    View root = inflater.inflate(R.layout.set_privacy_police_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPrivacyPoliceScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // A break leaves the block with id naming the first missing child. For example, if backButton
    // and toolbar are found but webView is not, id is R.ViewIds.webView.
    missingId: {
      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.ViewIds.webView;
      SecureWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Every lookup succeeded by this point. A root that is not a LinearLayout fails the cast
      // with a ClassCastException.
      return new SetPrivacyPoliceScreenBinding((LinearLayout) rootView, backButton, toolbar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name of the missing view, so the
    // failure points at the layout id rather than at a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
