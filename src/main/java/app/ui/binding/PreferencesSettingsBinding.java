/*
 * Gives typed access to the views of the layout R.layout.activity_preferences_settings. inflate
 * builds the view tree and hands it to bind, which finds each of thirty-two required children by
 * id, in field order, and passes them with the root to the constructor. The first missing child
 * stops the lookups and raises an exception naming its id, so every instance holds all its views.
 * Several rows share a shape: appTheme, defaultOrgUnit, homeScreenOrientation and startScreen each
 * come with an Arrow and an Icon ImageView and a Value text view. The fields are final and set
 * once, so the object only mirrors the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Meets the ViewBinding contract through getRoot, which returns the outer RelativeLayout. No state
 * is held beyond the view references.
 */
public final class PreferencesSettingsBinding implements ViewBinding {
  /**
   * The outer view, the very object bind was given, narrowed to RelativeLayout. A layout whose
   * root is another type cannot be bound by this class.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SecureTextView appForImage;

  @NonNull
  public final ImageView appForImageArrow;

  @NonNull
  public final ImageView appForImageIcon;

  @NonNull
  public final SecureTextView appForVideo;

  @NonNull
  public final ImageView appForVideoArrow;

  @NonNull
  public final ImageView appForVideoIcon;

  @NonNull
  public final RelativeLayout appTheme;

  @NonNull
  public final ImageView appThemeArrow;

  @NonNull
  public final ImageView appThemeIcon;

  @NonNull
  public final SecureTextView appThemeValue;

  /**
   * Typed as ImageButton, so click and image methods are available without a cast.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout cameraAppForImages;

  @NonNull
  public final RelativeLayout cameraAppForVideo;

  @NonNull
  public final RelativeLayout defaultOrgUnit;

  @NonNull
  public final ImageView defaultOrgUnitArrow;

  @NonNull
  public final ImageView defaultOrgUnitIcon;

  @NonNull
  public final SecureTextView defaultOrgUnitValue;

  @NonNull
  public final RelativeLayout homeScreenOrientation;

  @NonNull
  public final ImageView homeScreenOrientationArrow;

  @NonNull
  public final ImageView homeScreenOrientationIcon;

  @NonNull
  public final SecureTextView homeScreenOrientationValue;

  /**
   * Held as a plain View, so only View methods are reachable without a cast by the caller.
   */
  @NonNull
  public final View pageTop;

  @NonNull
  public final RelativeLayout pushToTalkBtContainer;

  @NonNull
  public final ImageView pushToTalkBtIcon;

  /**
   * The only SwitchCompat in this binding, so it is the only field with a checked state of its
   * own.
   */
  @NonNull
  public final SwitchCompat pushToTalkBtToggle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout startScreen;

  @NonNull
  public final ImageView startScreenArrow;

  @NonNull
  public final ImageView startScreenIcon;

  @NonNull
  public final SecureTextView startScreenValue;

  /**
   * Typed as the Material AppBarLayout, not a Toolbar, so toolbar-specific calls need a further
   * lookup inside it.
   */
  @NonNull
  public final AppBarLayout toolbar;

  /**
   * Named with underscores to match its id R.id.voice_settings_container, unlike the camel-case
   * fields.
   */
  @NonNull
  public final LinearLayout voice_settings_container;

  public PreferencesSettingsBinding(@NonNull RelativeLayout rootLayout,
      @NonNull SecureTextView appForImage, @NonNull ImageView appForImageArrow,
      @NonNull ImageView appForImageIcon, @NonNull SecureTextView appForVideo,
      @NonNull ImageView appForVideoArrow, @NonNull ImageView appForVideoIcon,
      @NonNull RelativeLayout appTheme, @NonNull ImageView appThemeArrow,
      @NonNull ImageView appThemeIcon, @NonNull SecureTextView appThemeValue,
      @NonNull ImageButton backButton, @NonNull RelativeLayout cameraAppForImages,
      @NonNull RelativeLayout cameraAppForVideo, @NonNull RelativeLayout defaultOrgUnit,
      @NonNull ImageView defaultOrgUnitArrow, @NonNull ImageView defaultOrgUnitIcon,
      @NonNull SecureTextView defaultOrgUnitValue, @NonNull RelativeLayout homeScreenOrientation,
      @NonNull ImageView homeScreenOrientationArrow, @NonNull ImageView homeScreenOrientationIcon,
      @NonNull SecureTextView homeScreenOrientationValue, @NonNull View pageTop,
      @NonNull RelativeLayout pushToTalkBtContainer, @NonNull ImageView pushToTalkBtIcon,
      @NonNull SwitchCompat pushToTalkBtToggle, @NonNull ScrollView scrollView,
      @NonNull RelativeLayout startScreen, @NonNull ImageView startScreenArrow,
      @NonNull ImageView startScreenIcon, @NonNull SecureTextView startScreenValue,
      @NonNull AppBarLayout toolbar, @NonNull LinearLayout voice_settings_container) {
    this.rootLayout = rootLayout;
    this.appForImage = appForImage;
    this.appForImageArrow = appForImageArrow;
    this.appForImageIcon = appForImageIcon;
    this.appForVideo = appForVideo;
    this.appForVideoArrow = appForVideoArrow;
    this.appForVideoIcon = appForVideoIcon;
    this.appTheme = appTheme;
    this.appThemeArrow = appThemeArrow;
    this.appThemeIcon = appThemeIcon;
    this.appThemeValue = appThemeValue;
    this.backButton = backButton;
    this.cameraAppForImages = cameraAppForImages;
    this.cameraAppForVideo = cameraAppForVideo;
    this.defaultOrgUnit = defaultOrgUnit;
    this.defaultOrgUnitArrow = defaultOrgUnitArrow;
    this.defaultOrgUnitIcon = defaultOrgUnitIcon;
    this.defaultOrgUnitValue = defaultOrgUnitValue;
    this.homeScreenOrientation = homeScreenOrientation;
    this.homeScreenOrientationArrow = homeScreenOrientationArrow;
    this.homeScreenOrientationIcon = homeScreenOrientationIcon;
    this.homeScreenOrientationValue = homeScreenOrientationValue;
    this.pageTop = pageTop;
    this.pushToTalkBtContainer = pushToTalkBtContainer;
    this.pushToTalkBtIcon = pushToTalkBtIcon;
    this.pushToTalkBtToggle = pushToTalkBtToggle;
    this.scrollView = scrollView;
    this.startScreen = startScreen;
    this.startScreenArrow = startScreenArrow;
    this.startScreenIcon = startScreenIcon;
    this.startScreenValue = startScreenValue;
    this.toolbar = toolbar;
    this.voice_settings_container = voice_settings_container;
  }

  /**
   * Returns rootLayout, the top of the tree when inflate was used.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with no parent and no attaching. The inflated root then has no layout params built
   * from its XML, and the caller must set them when adding it somewhere.
   */
  @NonNull
  public static PreferencesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested. The parent, if any, is
    // used only to build layout params of its own type.
    View root = inflater.inflate(R.layout.activity_preferences_settings, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true. Passing true therefore requires a non-null
      // parent. The view is added before bind runs, which does not change the lookups since they
      // search from root down.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds all thirty-two required children of rootView and returns a binding only if each one is
   * present. rootView itself must be a RelativeLayout.
   */
  @NonNull
  public static PreferencesSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Every failed check breaks out of this block, skipping the return and landing on the error
    // path. id then still names the view just tried. For example, if appThemeIcon is missing, id
    // is R.id.appThemeIcon and appThemeValue and the rest are never looked up.
    missingId: {
      // findChildViewById searches rootView's children and returns null when no child has the id.
      // A view with the right id but a different class fails with ClassCastException at this typed
      // assignment instead of reaching the break.
      id = R.id.appForImage;
      SecureTextView appForImage = ViewBindings.findChildViewById(rootView, id);
      if (appForImage == null) {
        break missingId;
      }

      id = R.id.appForImageArrow;
      ImageView appForImageArrow = ViewBindings.findChildViewById(rootView, id);
      if (appForImageArrow == null) {
        break missingId;
      }

      id = R.id.appForImageIcon;
      ImageView appForImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (appForImageIcon == null) {
        break missingId;
      }

      id = R.id.appForVideo;
      SecureTextView appForVideo = ViewBindings.findChildViewById(rootView, id);
      if (appForVideo == null) {
        break missingId;
      }

      id = R.id.appForVideoArrow;
      ImageView appForVideoArrow = ViewBindings.findChildViewById(rootView, id);
      if (appForVideoArrow == null) {
        break missingId;
      }

      id = R.id.appForVideoIcon;
      ImageView appForVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (appForVideoIcon == null) {
        break missingId;
      }

      id = R.id.appTheme;
      RelativeLayout appTheme = ViewBindings.findChildViewById(rootView, id);
      if (appTheme == null) {
        break missingId;
      }

      id = R.id.appThemeArrow;
      ImageView appThemeArrow = ViewBindings.findChildViewById(rootView, id);
      if (appThemeArrow == null) {
        break missingId;
      }

      id = R.id.appThemeIcon;
      ImageView appThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (appThemeIcon == null) {
        break missingId;
      }

      id = R.id.appThemeValue;
      SecureTextView appThemeValue = ViewBindings.findChildViewById(rootView, id);
      if (appThemeValue == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cameraAppForImages;
      RelativeLayout cameraAppForImages = ViewBindings.findChildViewById(rootView, id);
      if (cameraAppForImages == null) {
        break missingId;
      }

      id = R.id.cameraAppForVideo;
      RelativeLayout cameraAppForVideo = ViewBindings.findChildViewById(rootView, id);
      if (cameraAppForVideo == null) {
        break missingId;
      }

      id = R.id.defaultOrgUnit;
      RelativeLayout defaultOrgUnit = ViewBindings.findChildViewById(rootView, id);
      if (defaultOrgUnit == null) {
        break missingId;
      }

      id = R.id.defaultOrgUnitArrow;
      ImageView defaultOrgUnitArrow = ViewBindings.findChildViewById(rootView, id);
      if (defaultOrgUnitArrow == null) {
        break missingId;
      }

      id = R.id.defaultOrgUnitIcon;
      ImageView defaultOrgUnitIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultOrgUnitIcon == null) {
        break missingId;
      }

      id = R.id.defaultOrgUnitValue;
      SecureTextView defaultOrgUnitValue = ViewBindings.findChildViewById(rootView, id);
      if (defaultOrgUnitValue == null) {
        break missingId;
      }

      id = R.id.homeScreenOrientation;
      RelativeLayout homeScreenOrientation = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenOrientation == null) {
        break missingId;
      }

      id = R.id.homeScreenOrientationArrow;
      ImageView homeScreenOrientationArrow = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenOrientationArrow == null) {
        break missingId;
      }

      id = R.id.homeScreenOrientationIcon;
      ImageView homeScreenOrientationIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenOrientationIcon == null) {
        break missingId;
      }

      id = R.id.homeScreenOrientationValue;
      SecureTextView homeScreenOrientationValue = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenOrientationValue == null) {
        break missingId;
      }

      // Assigned to a plain View, so any view class under this id is accepted. Only a missing id
      // can fail this step.
      id = R.id.pageTop;
      View pageTop = ViewBindings.findChildViewById(rootView, id);
      if (pageTop == null) {
        break missingId;
      }

      id = R.id.pushToTalkBtContainer;
      RelativeLayout pushToTalkBtContainer = ViewBindings.findChildViewById(rootView, id);
      if (pushToTalkBtContainer == null) {
        break missingId;
      }

      id = R.id.pushToTalkBtIcon;
      ImageView pushToTalkBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushToTalkBtIcon == null) {
        break missingId;
      }

      // Expects a SwitchCompat under this id. A platform Switch or other widget here would fail
      // the typed assignment rather than take the missing-view path.
      id = R.id.pushToTalkBtToggle;
      SwitchCompat pushToTalkBtToggle = ViewBindings.findChildViewById(rootView, id);
      if (pushToTalkBtToggle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startScreen;
      RelativeLayout startScreen = ViewBindings.findChildViewById(rootView, id);
      if (startScreen == null) {
        break missingId;
      }

      id = R.id.startScreenArrow;
      ImageView startScreenArrow = ViewBindings.findChildViewById(rootView, id);
      if (startScreenArrow == null) {
        break missingId;
      }

      id = R.id.startScreenIcon;
      ImageView startScreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (startScreenIcon == null) {
        break missingId;
      }

      id = R.id.startScreenValue;
      SecureTextView startScreenValue = ViewBindings.findChildViewById(rootView, id);
      if (startScreenValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup. Since checks stop at the first absent id, a layout missing several of these
      // views reports only the earliest in field order.
      id = R.id.voice_settings_container;
      LinearLayout voice_settings_container = ViewBindings.findChildViewById(rootView, id);
      if (voice_settings_container == null) {
        break missingId;
      }

      // Reached only after all thirty-two lookups succeeded. A root that is not a RelativeLayout
      // passes every lookup and then fails on this cast.
      return new PreferencesSettingsBinding((RelativeLayout) rootView, appForImage, appForImageArrow,
          appForImageIcon, appForVideo, appForVideoArrow, appForVideoIcon, appTheme, appThemeArrow,
          appThemeIcon, appThemeValue, backButton, cameraAppForImages, cameraAppForVideo,
          defaultOrgUnit, defaultOrgUnitArrow, defaultOrgUnitIcon, defaultOrgUnitValue,
          homeScreenOrientation, homeScreenOrientationArrow, homeScreenOrientationIcon,
          homeScreenOrientationValue, pageTop, pushToTalkBtContainer, pushToTalkBtIcon,
          pushToTalkBtToggle, scrollView, startScreen, startScreenArrow, startScreenIcon,
          startScreenValue, toolbar, voice_settings_container);
    }
    // Resolves the remembered id to its full resource name, ending in id/ and the entry, for
    // example id/toolbar when the AppBarLayout was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces the absent view as a NullPointerException at bind time, naming the id, rather than
    // leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
