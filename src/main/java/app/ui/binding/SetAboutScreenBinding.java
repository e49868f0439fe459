/*
 * Binds an about-screen layout: a relative root holding an app bar, a back button, a scroll view,
 * a page-top view, and many text views and linear containers. inflate inflates detached,
 * optionally adds the root to the parent, and calls bind. bind looks up twenty-one children in
 * field order and builds the holder only if all of them exist, otherwise throwing a
 * NullPointerException that names the first missing id. The fields are final and set once, so a
 * binding always refers to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SetAboutScreenBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object bind was given, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bbLauncherContainer;

  @NonNull
  public final SecureTextView bbLauncherVersion;

  @NonNull
  public final LinearLayout bbSdkContainer;

  @NonNull
  public final SecureTextView bbSdkVersion;

  @NonNull
  public final SecureTextView defaultServer;

  @NonNull
  public final SecureTextView deviceIdText;

  @NonNull
  public final LinearLayout gdAppContainer;

  @NonNull
  public final SecureTextView gdAppVersion;

  @NonNull
  public final SecureTextView imeiText;

  @NonNull
  public final SecureTextView imeiTextHeader;

  @NonNull
  public final LinearLayout valritorSdkContainer;

  @NonNull
  public final SecureTextView valritorSdkVersion;

  @NonNull
  public final SecureTextView networkType;

  /**
   * Typed only as View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View pageTop;

  @NonNull
  public final SecureTextView phoneText;

  @NonNull
  public final SecureTextView pushTokenText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppBarLayout topPart;

  @NonNull
  public final SecureTextView versionText;

  @NonNull
  public final SecureTextView yourCountryText;

  /**
   * Parameter order must match the argument order in bind's return; many positions take the same
   * text view type, so swapping two would still compile but bind the wrong views.
   */
  public SetAboutScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout bbLauncherContainer, @NonNull SecureTextView bbLauncherVersion,
      @NonNull LinearLayout bbSdkContainer, @NonNull SecureTextView bbSdkVersion,
      @NonNull SecureTextView defaultServer, @NonNull SecureTextView deviceIdText,
      @NonNull LinearLayout gdAppContainer, @NonNull SecureTextView gdAppVersion,
      @NonNull SecureTextView imeiText, @NonNull SecureTextView imeiTextHeader,
      @NonNull LinearLayout valritorSdkContainer, @NonNull SecureTextView valritorSdkVersion,
      @NonNull SecureTextView networkType, @NonNull View pageTop,
      @NonNull SecureTextView phoneText, @NonNull SecureTextView pushTokenText,
      @NonNull ScrollView scrollView, @NonNull AppBarLayout topPart,
      @NonNull SecureTextView versionText, @NonNull SecureTextView yourCountryText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bbLauncherContainer = bbLauncherContainer;
    this.bbLauncherVersion = bbLauncherVersion;
    this.bbSdkContainer = bbSdkContainer;
    this.bbSdkVersion = bbSdkVersion;
    this.defaultServer = defaultServer;
    this.deviceIdText = deviceIdText;
    this.gdAppContainer = gdAppContainer;
    this.gdAppVersion = gdAppVersion;
    this.imeiText = imeiText;
    this.imeiTextHeader = imeiTextHeader;
    this.valritorSdkContainer = valritorSdkContainer;
    this.valritorSdkVersion = valritorSdkVersion;
    this.networkType = networkType;
    this.pageTop = pageTop;
    this.phoneText = phoneText;
    this.pushTokenText = pushTokenText;
    this.scrollView = scrollView;
    this.topPart = topPart;
    this.versionText = versionText;
    this.yourCountryText = yourCountryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetAboutScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetAboutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens once below, and attachToParent set to
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.set_about_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already added before bind runs, so if bind throws, the view stays in parent
    // without a binding.
    return bind(root);
  }

  @NonNull
  public static SetAboutScreenBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order, twenty-one in all; the first absent id is the one reported
      // even if later ones are absent too.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bbLauncherContainer;
      LinearLayout bbLauncherContainer = ViewBindings.findChildViewById(rootView, id);
      if (bbLauncherContainer == null) {
        break missingId;
      }

      id = R.id.bbLauncherVersion;
      SecureTextView bbLauncherVersion = ViewBindings.findChildViewById(rootView, id);
      if (bbLauncherVersion == null) {
        break missingId;
      }

      id = R.id.bbSdkContainer;
      LinearLayout bbSdkContainer = ViewBindings.findChildViewById(rootView, id);
      if (bbSdkContainer == null) {
        break missingId;
      }

      id = R.id.bbSdkVersion;
      SecureTextView bbSdkVersion = ViewBindings.findChildViewById(rootView, id);
      if (bbSdkVersion == null) {
        break missingId;
      }

      // This id and the other snake-case ones below fill camel-case fields, e.g.
      // R.id.default_server fills defaultServer; renaming an id in the layout means updating its
      // R.id reference here or this stops compiling.
      id = R.id.default_server;
      SecureTextView defaultServer = ViewBindings.findChildViewById(rootView, id);
      if (defaultServer == null) {
        break missingId;
      }

      id = R.id.deviceIdText;
      SecureTextView deviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = R.id.gdAppContainer;
      LinearLayout gdAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (gdAppContainer == null) {
        break missingId;
      }

      id = R.id.gdAppVersion;
      SecureTextView gdAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (gdAppVersion == null) {
        break missingId;
      }

      id = R.id.imei_text;
      SecureTextView imeiText = ViewBindings.findChildViewById(rootView, id);
      if (imeiText == null) {
        break missingId;
      }

      id = R.id.imei_text_header;
      SecureTextView imeiTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (imeiTextHeader == null) {
        break missingId;
      }

      id = R.id.valritorSdkContainer;
      LinearLayout valritorSdkContainer = ViewBindings.findChildViewById(rootView, id);
      if (valritorSdkContainer == null) {
        break missingId;
      }

      id = R.id.valritorSdkVersion;
      SecureTextView valritorSdkVersion = ViewBindings.findChildViewById(rootView, id);
      if (valritorSdkVersion == null) {
        break missingId;
      }

      id = R.id.network_type;
      SecureTextView networkType = ViewBindings.findChildViewById(rootView, id);
      if (networkType == null) {
        break missingId;
      }

      id = R.id.pageTop;
      // Checked like the others, so a layout without pageTop fails bind even though it is only a
      // plain View.
      View pageTop = ViewBindings.findChildViewById(rootView, id);
      if (pageTop == null) {
        break missingId;
      }

      id = R.id.phone_text;
      SecureTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.pushTokenText;
      SecureTextView pushTokenText = ViewBindings.findChildViewById(rootView, id);
      if (pushTokenText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_part;
      // findChildViewById is generic, so this assignment casts: a view under top_part that is not
      // an AppBarLayout throws ClassCastException here rather than being reported as missing.
      AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.id.version_text;
      SecureTextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.your_country_text;
      SecureTextView yourCountryText = ViewBindings.findChildViewById(rootView, id);
      if (yourCountryText == null) {
        break missingId;
      }

      // A root other than RelativeLayout throws ClassCastException here, after all lookups pass.
      return new SetAboutScreenBinding((RelativeLayout) rootView, backButton, bbLauncherContainer,
          bbLauncherVersion, bbSdkContainer, bbSdkVersion, defaultServer, deviceIdText,
          gdAppContainer, gdAppVersion, imeiText, imeiTextHeader, valritorSdkContainer,
          valritorSdkVersion, networkType, pageTop, phoneText, pushTokenText, scrollView, topPart,
          versionText, yourCountryText);
    }
    // Example: if only imei_text_header is missing, the first ten checks pass, id is
    // R.id.imei_text_header when the block breaks, and the thrown message ends with that id's
    // package:id/imei_text_header name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
