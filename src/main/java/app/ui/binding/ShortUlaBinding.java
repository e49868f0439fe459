/*
 * Holds the views of the ct_short_ula layout: inflate builds it, and bind finds the accept and
 * decline buttons, a title text and a web view under the root, then passes them with the root to
 * the constructor. The root is kept twice, as rootView and as contentLayout. The first child not
 * found stops binding with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureWebView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShortUlaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnDecline;

  /**
   * Not a separate child: bind fills it with the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SecureTextView tvAgreementTitle;

  @NonNull
  public final SecureWebView webView;

  public ShortUlaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAccept,
      @NonNull AppCompatButton btnDecline, @NonNull ConstraintLayout contentLayout,
      @NonNull SecureTextView tvAgreementTitle, @NonNull SecureWebView webView) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.contentLayout = contentLayout;
    this.tvAgreementTitle = tvAgreementTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortUlaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortUlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from it while returning
    // the layout root for bind.
    View root = inflater.inflate(R.layout.ct_short_ula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortUlaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = ViewIds.btnAccept;
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = ViewIds.btnDecline;
      AppCompatButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      // Cast after the two button lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once both buttons were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The field tvAgreementTitle is filled from the id tvagreement_title; the names differ in
      // case and spelling.
      id = ViewIds.tvagreement_title;
      SecureTextView tvAgreementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTitle == null) {
        break missingId;
      }

      id = ViewIds.webView;
      // SecureWebView is required under this id; a view of another class makes the assignment
      // throw ClassCastException.
      SecureWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ShortUlaBinding((ConstraintLayout) rootView, btnAccept, btnDecline,
          contentLayout, tvAgreementTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
