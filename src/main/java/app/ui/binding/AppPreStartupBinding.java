/*
 * Inflates or wraps the pre-startup screen layout and exposes its RelativeLayout root, accept and
 * decline buttons, a center point view, a logo image and the frame holding it. inflate funnels
 * into bind, which checks the five children in a fixed order and throws on the first absent one. A
 * returned binding therefore has every child reference set. rootView and rootView_ hold the same
 * object, the cast root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppPreStartupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnDecline;

  @NonNull
  public final View centerPoint;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout logoLayout;

  /**
   * Same reference as rootView: bind passes the one cast root into both constructor slots.
   */
  @NonNull
  public final RelativeLayout rootView_;

  public AppPreStartupBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnAccept,
      @NonNull AppCompatButton btnDecline, @NonNull View centerPoint, @NonNull ImageView logo,
      @NonNull FrameLayout logoLayout, @NonNull RelativeLayout rootView_) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.centerPoint = centerPoint;
    this.logo = logo;
    this.logoLayout = logoLayout;
    this.rootView_ = rootView_;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return this.rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  @NonNull
  public static AppPreStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPreStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment happens through
    // addView, so attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.activity_app_pre_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPreStartupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id always names the last lookup tried, so after a break it is the first missing child in the
    // order btnAccept, btnDecline, centerPoint, logo, logo_layout.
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

      id = ViewIds.centerPoint;
      View centerPoint = ViewBindings.findChildViewById(rootView, id);
      if (centerPoint == null) {
        break missingId;
      }

      id = ViewIds.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ViewIds.logo_layout;
      FrameLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      // This is the first cast of the root. It runs only after all five children were found, and
      // it throws ClassCastException if the root is not a RelativeLayout; the second cast in the
      // constructor call yields the same reference.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      return new AppPreStartupBinding((RelativeLayout) rootView, btnAccept, btnDecline, centerPoint,
          logo, logoLayout, rootView_);
    }
    // The resource name turns the numeric id into a readable package:type/entry string, so the
    // exception message names exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
