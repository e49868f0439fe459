/*
 * Holds typed references to the views of the activity_licenses_settings layout: a ConstraintLayout
 * root with back and sync buttons, a title, an app bar, a swipe-to-refresh layout, a RecyclerView,
 * and a container with text for the case of no licenses. The inflate overloads create the tree and
 * pass it to bind, and bind can also be called on a tree that already exists. bind finds all eight
 * children by id before it builds anything, and throws a NullPointerException naming the first
 * missing id otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/** A view binding for activity_licenses_settings.xml. **/
public final class LicensesSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView licensesList;

  /**
   * This class sets no visibility on this container, its text or licensesList; switching between
   * the list and the empty state is not done here.
   */
  @NonNull
  public final LinearLayout noLicensesContainer;

  @NonNull
  public final SecureTextView noLicensesText;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ImageButton syncButton;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Stores the views as given, unchecked; only bind ensures each one came from the tree.
   */
  public LicensesSettingsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton backButton, @NonNull RecyclerView licensesList,
      @NonNull LinearLayout noLicensesContainer, @NonNull SecureTextView noLicensesText,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull ImageButton syncButton,
      @NonNull SecureTextView title, @NonNull AppBarLayout topBar) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.licensesList = licensesList;
    this.noLicensesContainer = noLicensesContainer;
    this.noLicensesText = noLicensesText;
    this.swipeToRefresh = swipeToRefresh;
    this.syncButton = syncButton;
    this.title = title;
    this.topBar = topBar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Returns the same ConstraintLayout as getRootLayout, typed as View for the ViewBinding
   * interface.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LicensesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicensesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the view but still lets a non-null parent provide
    // layout params. When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_licenses_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensesSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // id is set before each search, so on a break it names the view that failed. For example, if
    // backButton is found but licensesList is not, bind stops at the second step, the remaining
    // six views are not searched, and the message names licensesList.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.licensesList;
      RecyclerView licensesList = ViewBindings.findChildViewById(rootView, id);
      if (licensesList == null) {
        break missingId;
      }

      id = R.id.noLicensesContainer;
      LinearLayout noLicensesContainer = ViewBindings.findChildViewById(rootView, id);
      if (noLicensesContainer == null) {
        break missingId;
      }

      id = R.id.noLicensesText;
      SecureTextView noLicensesText = ViewBindings.findChildViewById(rootView, id);
      if (noLicensesText == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.syncButton;
      ImageButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast runs only once all children are found; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new LicensesSettingsBinding((ConstraintLayout) rootView, backButton, licensesList,
          noLicensesContainer, noLicensesText, swipeToRefresh, syncButton, title, topBar);
    }
    // Converts the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
