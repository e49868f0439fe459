/*
 * Wraps the contacts screen layout in one object that holds a typed reference to each of its 30
 * required child views plus the ConstraintLayout root. A caller either inflates the layout through
 * inflate, which then calls bind, or hands an existing root view straight to bind. bind looks up
 * every child by its resource ID and builds the object only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first ID that could not be found. After
 * construction the object only hands out the views it was given, and every field is final, so the
 * references never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Each instance belongs to one inflated view tree, so views from two inflations are never mixed in
 * one binding.
 */
public final class ContactsMainBinding implements ViewBinding {
  /**
   * The same object that getRoot and getRootLayout return, stored with its concrete
   * ConstraintLayout type so callers need no cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout categoriesFilterList;

  @NonNull
  public final HorizontalScrollView categoriesFilterScroll;

  @NonNull
  public final ImageButton clearCategoriesFilterButton;

  @NonNull
  public final ImageButton clearSearchButton;

  @NonNull
  public final SecureTextView closeSearchPopupButton;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final SecureTextView contactsSourceLabel;

  @NonNull
  public final LinearLayout emptyListPlaceholder;

  @NonNull
  public final SecureTextView fastScrollAlphabetView;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final ConstraintLayout filterButtonsContainer;

  @NonNull
  public final ImageView filterExchangeCategoriesBadge;

  @NonNull
  public final FrameLayout filterExchangeCategoriesButton;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views rather than drawing
   * anything, yet bind still requires it like any other child.
   */
  @NonNull
  public final Guideline headerContainerHalfGuideline;

  @NonNull
  public final ImageView infoBtn;

  @NonNull
  public final SecureTextView noContactsText;

  /**
   * Both progress fields have the same type, so only their separate IDs (progressContactsList and
   * progressToolBar) tell them apart during lookup.
   */
  @NonNull
  public final LinearProgressIndicator progressContactsList;

  @NonNull
  public final LinearProgressIndicator progressToolBar;

  @NonNull
  public final SecureTextView recentSearchesLabel;

  @NonNull
  public final ConstraintLayout searchContainer;

  /**
   * Bound through this app's EditTextEmoji type, so the view with ID searchEditText must be that
   * class or bind fails on the cast.
   */
  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final SecureTextView searchOtherSourcesButton;

  @NonNull
  public final CardView searchSuggestionsCardView;

  @NonNull
  public final LinearLayout searchSuggestionsList;

  @NonNull
  public final SecureTextView searchToLabel;

  @NonNull
  public final ImageView sourceCategoryBackButton;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ImageView syncIcon;

  /**
   * Only stores the references it is given and checks nothing, so code that calls it directly must
   * pass views from the same tree itself; bind is the path that looks every view up.
   */
  public ContactsMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout categoriesFilterList,
      @NonNull HorizontalScrollView categoriesFilterScroll,
      @NonNull ImageButton clearCategoriesFilterButton, @NonNull ImageButton clearSearchButton,
      @NonNull SecureTextView closeSearchPopupButton, @NonNull RecyclerView contactsList,
      @NonNull SecureTextView contactsSourceLabel, @NonNull LinearLayout emptyListPlaceholder,
      @NonNull SecureTextView fastScrollAlphabetView, @NonNull ImageView filterButton,
      @NonNull ConstraintLayout filterButtonsContainer,
      @NonNull ImageView filterExchangeCategoriesBadge,
      @NonNull FrameLayout filterExchangeCategoriesButton, @NonNull ConstraintLayout headerContainer,
      @NonNull Guideline headerContainerHalfGuideline, @NonNull ImageView infoBtn,
      @NonNull SecureTextView noContactsText,
      @NonNull LinearProgressIndicator progressContactsList,
      @NonNull LinearProgressIndicator progressToolBar,
      @NonNull SecureTextView recentSearchesLabel, @NonNull ConstraintLayout searchContainer,
      @NonNull EditTextEmoji searchEditText, @NonNull ImageView searchIcon,
      @NonNull SecureTextView searchOtherSourcesButton,
      @NonNull CardView searchSuggestionsCardView, @NonNull LinearLayout searchSuggestionsList,
      @NonNull SecureTextView searchToLabel, @NonNull ImageView sourceCategoryBackButton,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull ImageView syncIcon) {
    this.rootView = rootView;
    this.categoriesFilterList = categoriesFilterList;
    this.categoriesFilterScroll = categoriesFilterScroll;
    this.clearCategoriesFilterButton = clearCategoriesFilterButton;
    this.clearSearchButton = clearSearchButton;
    this.closeSearchPopupButton = closeSearchPopupButton;
    this.contactsList = contactsList;
    this.contactsSourceLabel = contactsSourceLabel;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.fastScrollAlphabetView = fastScrollAlphabetView;
    this.filterButton = filterButton;
    this.filterButtonsContainer = filterButtonsContainer;
    this.filterExchangeCategoriesBadge = filterExchangeCategoriesBadge;
    this.filterExchangeCategoriesButton = filterExchangeCategoriesButton;
    this.headerContainer = headerContainer;
    this.headerContainerHalfGuideline = headerContainerHalfGuideline;
    this.infoBtn = infoBtn;
    this.noContactsText = noContactsText;
    this.progressContactsList = progressContactsList;
    this.progressToolBar = progressToolBar;
    this.recentSearchesLabel = recentSearchesLabel;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.searchOtherSourcesButton = searchOtherSourcesButton;
    this.searchSuggestionsCardView = searchSuggestionsCardView;
    this.searchSuggestionsList = searchSuggestionsList;
    this.searchToLabel = searchToLabel;
    this.sourceCategoryBackButton = sourceCategoryBackButton;
    this.swipeToRefresh = swipeToRefresh;
    this.syncIcon = syncIcon;
  }

  /**
   * Satisfies the ViewBinding contract with a plain View, which is the same object as rootView.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout for callers that need
   * layout-specific calls.
   */
  @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

  /**
   * With a null parent the inflater has no parent to create LayoutParams from, so the root's
   * layout_ size attributes have no effect until the view is added to a container.
   */
  @NonNull
  public static ContactsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding rather than the parent, unlike LayoutInflater.inflate with attachToRoot
   * set to true, which returns the parent.
   */
  @NonNull
  public static ContactsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams that match the parent's type,
    // and false keeps the inflater from attaching the view, so root is the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_contacts_main2, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups in bind run only after any attach, so when bind throws, the view has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * rootView must be the top of this layout: it is cast to ConstraintLayout at the end, so any
   * other root type throws ClassCastException once all lookups have passed.
   */
  @NonNull
  public static ContactsMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // The shared id variable always holds the ID of the lookup just tried, so after a break it
    // names the view that was missing, and the later lookups never run.
    missingId: {
      id = R.id.categoriesFilterList;
      // findChildViewById returns null when no view has the ID, and that null is caught by the
      // check below; a view of the wrong class throws ClassCastException on this cast instead.
      LinearLayout categoriesFilterList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (categoriesFilterList == null) {
        break missingId;
      }

      id = R.id.categoriesFilterScroll;
      HorizontalScrollView categoriesFilterScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (categoriesFilterScroll == null) {
        break missingId;
      }

      id = R.id.clearCategoriesFilterButton;
      ImageButton clearCategoriesFilterButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (clearCategoriesFilterButton == null) {
        break missingId;
      }

      id = R.id.clearSearchButton;
      ImageButton clearSearchButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.closeSearchPopupButton;
      SecureTextView closeSearchPopupButton = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (closeSearchPopupButton == null) {
        break missingId;
      }

      id = R.id.contactsList;
      RecyclerView contactsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.contactsSourceLabel;
      SecureTextView contactsSourceLabel = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (contactsSourceLabel == null) {
        break missingId;
      }

      id = R.id.emptyListPlaceholder;
      LinearLayout emptyListPlaceholder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      id = R.id.fastScrollAlphabetView;
      SecureTextView fastScrollAlphabetView = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (fastScrollAlphabetView == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterButtonsContainer;
      ConstraintLayout filterButtonsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterButtonsContainer == null) {
        break missingId;
      }

      id = R.id.filterExchangeCategoriesBadge;
      ImageView filterExchangeCategoriesBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filterExchangeCategoriesBadge == null) {
        break missingId;
      }

      id = R.id.filterExchangeCategoriesButton;
      FrameLayout filterExchangeCategoriesButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterExchangeCategoriesButton == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerContainerHalfGuideline;
      Guideline headerContainerHalfGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (headerContainerHalfGuideline == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      ImageView infoBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.noContactsText;
      SecureTextView noContactsText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (noContactsText == null) {
        break missingId;
      }

      id = R.id.progressContactsList;
      LinearProgressIndicator progressContactsList = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressContactsList == null) {
        break missingId;
      }

      id = R.id.progressToolBar;
      LinearProgressIndicator progressToolBar = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressToolBar == null) {
        break missingId;
      }

      id = R.id.recentSearchesLabel;
      SecureTextView recentSearchesLabel = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesLabel == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      ConstraintLayout searchContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditTextEmoji searchEditText = (EditTextEmoji) ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchOtherSourcesButton;
      SecureTextView searchOtherSourcesButton = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchOtherSourcesButton == null) {
        break missingId;
      }

      id = R.id.searchSuggestionsCardView;
      CardView searchSuggestionsCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestionsCardView == null) {
        break missingId;
      }

      id = R.id.searchSuggestionsList;
      LinearLayout searchSuggestionsList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestionsList == null) {
        break missingId;
      }

      id = R.id.searchToLabel;
      SecureTextView searchToLabel = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchToLabel == null) {
        break missingId;
      }

      id = R.id.sourceCategoryBackButton;
      ImageView sourceCategoryBackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sourceCategoryBackButton == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.syncIcon;
      ImageView syncIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (syncIcon == null) {
        break missingId;
      }

      // This line is reached only when all 30 lookups returned non-null. The arguments follow the
      // constructor's parameter order, which the compiler cannot check between same-typed views
      // such as the several ImageViews.
      return new ContactsMainBinding((ConstraintLayout) rootView, categoriesFilterList,
          categoriesFilterScroll, clearCategoriesFilterButton, clearSearchButton,
          closeSearchPopupButton, contactsList, contactsSourceLabel, emptyListPlaceholder,
          fastScrollAlphabetView, filterButton, filterButtonsContainer,
          filterExchangeCategoriesBadge, filterExchangeCategoriesButton, headerContainer,
          headerContainerHalfGuideline, infoBtn, noContactsText, progressContactsList,
          progressToolBar, recentSearchesLabel, searchContainer, searchEditText, searchIcon,
          searchOtherSourcesButton, searchSuggestionsCardView, searchSuggestionsList, searchToLabel,
          sourceCategoryBackButton, swipeToRefresh, syncIcon);
    }
    // getResourceName gives the full "package:type/entry" form, so a missing searchIcon is
    // reported with an entry part of searchIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run top to bottom and stop at the first miss, so with both infoBtn and syncIcon
    // absent the message names only infoBtn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
