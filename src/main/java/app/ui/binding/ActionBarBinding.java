/*
 * Gives typed, non-null access to the 24 child views of the ct_action_bar layout and to its
 * RelativeLayout root. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or call bind on a view they already inflated. bind looks up each child
 * by resource ID in a fixed order. On the first ID it cannot find, bind throws instead of
 * returning a partial binding, so every field of a returned instance refers to a view found in the
 * layout. Nothing here changes the views; the instance only holds references to them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding for the {@code ct_action_bar} layout.
 */
public final class ActionBarBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object bind received; getRoot and getRootLayout both
   * return it and differ only in static type.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout buttonCheckAll;

  @NonNull
  public final CheckBox checkBoxAll;

  @NonNull
  public final ImageButton closeSearchButton;

  @NonNull
  public final ImageView ctLogo;

  @NonNull
  public final AppCompatButton deleteConversationsBtn;

  @NonNull
  public final SecureTextView domainTitle;

  @NonNull
  public final SecureTextView homeBadgeTextView;

  @NonNull
  public final ImageButton homeButton;

  @NonNull
  public final RelativeLayout homeButtonContainer;

  @NonNull
  public final ImageButton logoutButton;

  @NonNull
  public final ShapeableImageView orgUnitLogo;

  @NonNull
  public final TintableImageView profileAvatar;

  @NonNull
  public final ConstraintLayout profileButton;

  @NonNull
  public final ImageView profileStatus;

  @NonNull
  public final ImageView qrButton;

  @NonNull
  public final ImageView scheduledMessagesButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final SecureTextView switchDomainBadge;

  @NonNull
  public final ImageButton switchDomainButton;

  @NonNull
  public final RelativeLayout switchDomainContainer;

  @NonNull
  public final FrameLayout toolbarEditConversationsContainer;

  @NonNull
  public final RelativeLayout toolbarGeneralContainer;

  @NonNull
  public final LinearLayout toolbarSearchContainer;

  public ActionBarBinding(
      @NonNull RelativeLayout root,
      @NonNull RelativeLayout buttonCheckAll,
      @NonNull CheckBox checkBoxAll,
      @NonNull ImageButton closeSearchButton,
      @NonNull ImageView ctLogo,
      @NonNull AppCompatButton deleteConversationsBtn,
      @NonNull SecureTextView domainTitle,
      @NonNull SecureTextView homeBadgeTextView,
      @NonNull ImageButton homeButton,
      @NonNull RelativeLayout homeButtonContainer,
      @NonNull ImageButton logoutButton,
      @NonNull ShapeableImageView orgUnitLogo,
      @NonNull TintableImageView profileAvatar,
      @NonNull ConstraintLayout profileButton,
      @NonNull ImageView profileStatus,
      @NonNull ImageView qrButton,
      @NonNull ImageView scheduledMessagesButton,
      @NonNull ImageButton searchButton,
      @NonNull EditTextEmoji searchEditText,
      @NonNull SecureTextView switchDomainBadge,
      @NonNull ImageButton switchDomainButton,
      @NonNull RelativeLayout switchDomainContainer,
      @NonNull FrameLayout toolbarEditConversationsContainer,
      @NonNull RelativeLayout toolbarGeneralContainer,
      @NonNull LinearLayout toolbarSearchContainer) {
    this.root = root;
    this.buttonCheckAll = buttonCheckAll;
    this.checkBoxAll = checkBoxAll;
    this.closeSearchButton = closeSearchButton;
    this.ctLogo = ctLogo;
    this.deleteConversationsBtn = deleteConversationsBtn;
    this.domainTitle = domainTitle;
    this.homeBadgeTextView = homeBadgeTextView;
    this.homeButton = homeButton;
    this.homeButtonContainer = homeButtonContainer;
    this.logoutButton = logoutButton;
    this.orgUnitLogo = orgUnitLogo;
    this.profileAvatar = profileAvatar;
    this.profileButton = profileButton;
    this.profileStatus = profileStatus;
    this.qrButton = qrButton;
    this.scheduledMessagesButton = scheduledMessagesButton;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
    this.switchDomainBadge = switchDomainBadge;
    this.switchDomainButton = switchDomainButton;
    this.switchDomainContainer = switchDomainContainer;
    this.toolbarEditConversationsContainer = toolbarEditConversationsContainer;
    this.toolbarGeneralContainer = toolbarGeneralContainer;
    this.toolbarSearchContainer = toolbarSearchContainer;
  }

  /**
   * Returns root typed as RelativeLayout, so callers can use layout-specific methods without
   * casting the result of getRoot.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  /**
   * Required by ViewBinding; returns the same root as getRootLayout, widened to View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so root layout attributes that need a parent's LayoutParams are not
   * applied; the caller adds the view to a hierarchy itself.
   */
  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToRoot is true, root must be non-null, since the view is then passed to
   * root.addView; with attachToRoot false, root may be null and only takes part in inflation.
   */
  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes false to the inflater even when attachToRoot is true, so inflate returns the layout's
    // own root view rather than the parent, which is what bind casts to RelativeLayout; root still
    // supplies layout params, and attaching is done by hand below.
    View view = inflater.inflate(R.layout.ct_action_bar, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    // With attachToRoot true, the view is already in root when bind runs, so a missing child
    // throws after the view has been added.
    return bind(view);
  }

  /**
   * rootView must be the layout's top view and a RelativeLayout; otherwise the final cast throws
   * ClassCastException, but only after all 24 lookups have succeeded.
   */
  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it still names the view that was not
    // found, which the error message reports.
    int id;
    // The labeled block gives all failed lookups one exit: each null result breaks out to the
    // throw below, and only reaching the end of the block returns a binding.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first in this
      // order appears in the exception; for example, if both ctLogo and qrButton are missing, the
      // message names ctLogo.
      id = R.id.buttonCheckAll;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no view has the ID. The result type is inferred from the variable, so a view of
      // another class carrying this ID fails with ClassCastException rather than null.
      RelativeLayout buttonCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckAll == null) {
        break missingId;
      }

      id = R.id.checkBoxAll;
      CheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.closeSearchButton;
      ImageButton closeSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchButton == null) {
        break missingId;
      }

      id = R.id.ctLogo;
      ImageView ctLogo = ViewBindings.findChildViewById(rootView, id);
      if (ctLogo == null) {
        break missingId;
      }

      id = R.id.deleteConversationsBtn;
      AppCompatButton deleteConversationsBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteConversationsBtn == null) {
        break missingId;
      }

      id = R.id.domainTitle;
      SecureTextView domainTitle = ViewBindings.findChildViewById(rootView, id);
      if (domainTitle == null) {
        break missingId;
      }

      id = R.id.homeBadgeTextView;
      SecureTextView homeBadgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeBadgeTextView == null) {
        break missingId;
      }

      id = R.id.homeButton;
      ImageButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.homeButtonContainer;
      RelativeLayout homeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeButtonContainer == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      ImageButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.orgUnitLogo;
      ShapeableImageView orgUnitLogo = ViewBindings.findChildViewById(rootView, id);
      if (orgUnitLogo == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      TintableImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileButton;
      ConstraintLayout profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.profileStatus;
      ImageView profileStatus = ViewBindings.findChildViewById(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      id = R.id.qrButton;
      ImageView qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.scheduledMessagesButton;
      ImageView scheduledMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMessagesButton == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditTextEmoji searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.switchDomainBadge;
      SecureTextView switchDomainBadge = ViewBindings.findChildViewById(rootView, id);
      if (switchDomainBadge == null) {
        break missingId;
      }

      id = R.id.switchDomainButton;
      ImageButton switchDomainButton = ViewBindings.findChildViewById(rootView, id);
      if (switchDomainButton == null) {
        break missingId;
      }

      id = R.id.switchDomainContainer;
      RelativeLayout switchDomainContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchDomainContainer == null) {
        break missingId;
      }

      id = R.id.toolbarEditConversationsContainer;
      FrameLayout toolbarEditConversationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEditConversationsContainer == null) {
        break missingId;
      }

      id = R.id.toolbarGeneralContainer;
      RelativeLayout toolbarGeneralContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGeneralContainer == null) {
        break missingId;
      }

      id = R.id.toolbarSearchContainer;
      LinearLayout toolbarSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchContainer == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. The argument order must match the
      // constructor's parameter order, because several parameters share a type: three are
      // SecureTextView and five are ImageButton. Swapping two of them would still compile but
      // would bind the wrong view to a field.
      return new ActionBarBinding((RelativeLayout) rootView, buttonCheckAll, checkBoxAll,
          closeSearchButton, ctLogo, deleteConversationsBtn, domainTitle, homeBadgeTextView,
          homeButton, homeButtonContainer, logoutButton, orgUnitLogo, profileAvatar, profileButton,
          profileStatus, qrButton, scheduledMessagesButton, searchButton, searchEditText,
          switchDomainBadge, switchDomainButton, switchDomainContainer,
          toolbarEditConversationsContainer, toolbarGeneralContainer, toolbarSearchContainer);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException carrying that name, so bind
    // declares no checked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
