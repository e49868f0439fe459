/*
 * Binds the activity_recent_call layout to fourteen typed view references plus its LinearLayout
 * root. inflate creates the view tree and passes it to bind. bind resolves every child by ID in a
 * fixed order and either returns a fully filled holder or throws, naming the first ID it could not
 * find. Several fields are named differently from their IDs, such as closeButton for closeBtn and
 * homeButton for homeBtn. Error messages use the ID names from the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ActivityRecentCallBinding implements ViewBinding {
  /**
   * This is the top view of the inflated layout, and getRoot returns it. Every other field is a
   * view found beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton activeCallsButton;

  @NonNull
  public final MaterialButton allCallsButton;

  @NonNull
  public final LinearLayout buttonCheckAll;

  @NonNull
  public final ViewPager2 callsViewPager;

  @NonNull
  public final CheckBox checkBoxAll;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final SecureTextView deleteButton;

  @NonNull
  public final FrameLayout editModeButtonsContainer;

  @NonNull
  public final ImageButton homeButton;

  @NonNull
  public final MaterialButton missedCallsButton;

  @NonNull
  public final FrameLayout normalModeButtonsContainer;

  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final MaterialButtonToggleGroup toggleButtonGroup;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Parameters are stored as given, with no null checks. bind is the path that ensures each one
   * was actually found.
   */
  public ActivityRecentCallBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton activeCallsButton, @NonNull MaterialButton allCallsButton,
      @NonNull LinearLayout buttonCheckAll, @NonNull ViewPager2 callsViewPager,
      @NonNull CheckBox checkBoxAll, @NonNull ImageButton closeButton,
      @NonNull SecureTextView deleteButton, @NonNull FrameLayout editModeButtonsContainer,
      @NonNull ImageButton homeButton, @NonNull MaterialButton missedCallsButton,
      @NonNull FrameLayout normalModeButtonsContainer, @NonNull EditTextEmoji searchEditText,
      @NonNull MaterialButtonToggleGroup toggleButtonGroup, @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.activeCallsButton = activeCallsButton;
    this.allCallsButton = allCallsButton;
    this.buttonCheckAll = buttonCheckAll;
    this.callsViewPager = callsViewPager;
    this.checkBoxAll = checkBoxAll;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.editModeButtonsContainer = editModeButtonsContainer;
    this.homeButton = homeButton;
    this.missedCallsButton = missedCallsButton;
    this.normalModeButtonsContainer = normalModeButtonsContainer;
    this.searchEditText = searchEditText;
    this.toggleButtonGroup = toggleButtonGroup;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecentCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout attributes are not turned into params and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens in the next step, after
    // inflation, and only when asked. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_recent_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecentCallBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null the break leaves the
    // failing ID in id. Example: if every view before closeBtn is found but closeBtn is absent,
    // the message names closeBtn and the remaining eight lookups never run.
    missingId: {
      // The ID is activeCalls while the field is activeCallsButton. The layout must keep this
      // exact ID for the lookup to succeed.
      id = R.id.activeCalls;
      MaterialButton activeCallsButton = ViewBindings.findChildViewById(rootView, id);
      if (activeCallsButton == null) {
        break missingId;
      }

      id = R.id.allCalls;
      MaterialButton allCallsButton = ViewBindings.findChildViewById(rootView, id);
      if (allCallsButton == null) {
        break missingId;
      }

      id = R.id.buttonCheckAll;
      LinearLayout buttonCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckAll == null) {
        break missingId;
      }

      id = R.id.callsViewPager;
      ViewPager2 callsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (callsViewPager == null) {
        break missingId;
      }

      id = R.id.checkBoxAll;
      CheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      SecureTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editModeButtonsContainer;
      FrameLayout editModeButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (editModeButtonsContainer == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      ImageButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.missedCalls;
      MaterialButton missedCallsButton = ViewBindings.findChildViewById(rootView, id);
      if (missedCallsButton == null) {
        break missingId;
      }

      id = R.id.normalModeButtonsContainer;
      FrameLayout normalModeButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (normalModeButtonsContainer == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditTextEmoji searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toggleButtonGroup;
      MaterialButtonToggleGroup toggleButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonGroup == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type: three
      // MaterialButtons, two ImageButtons and two FrameLayouts. Swapping two of the same type
      // would still compile but would wire the wrong views. The cast requires the view passed to
      // bind to be a LinearLayout.
      return new ActivityRecentCallBinding((LinearLayout) rootView, activeCallsButton, allCallsButton,
          buttonCheckAll, callsViewPager, checkBoxAll, closeButton, deleteButton,
          editModeButtonsContainer, homeButton, missedCallsButton, normalModeButtonsContainer,
          searchEditText, toggleButtonGroup, topBar);
    }
    // getResourceName turns the stored ID into its full resource name. The failure surfaces as a
    // NullPointerException, and no partially filled holder is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
