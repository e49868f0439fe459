/*
 * Wraps the country-code selection dialog layout. It holds its CoordinatorLayout root plus ten
 * child views: cancel and clear-search buttons, the countries RecyclerView, an empty-list
 * placeholder with its text, two progress bars, and the search container with its edit text and
 * icon. Both inflate overloads end in bind, which does one id lookup per child in a fixed order.
 * bind either returns a binding whose fields are all non-null or throws NullPointerException
 * naming the missing id. Once built, the binding only hands out the same view references; it never
 * looks them up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSelectCountryCodeBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageButton clearSearchButton;

  @NonNull
  public final RecyclerView countriesList;

  @NonNull
  public final LinearLayout emptyListPlaceholder;

  @NonNull
  public final SecureTextView noBlockedNumbersText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ProgressBar searchProgress;

  /**
   * Performs no null or type checks of its own; callers that skip bind must supply every view
   * themselves.
   */
  public DialogSelectCountryCodeBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull Button cancelButton, @NonNull ImageButton clearSearchButton,
      @NonNull RecyclerView countriesList, @NonNull LinearLayout emptyListPlaceholder,
      @NonNull SecureTextView noBlockedNumbersText, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout searchContainer, @NonNull EditTextEmoji searchEditText,
      @NonNull ImageView searchIcon, @NonNull ProgressBar searchProgress) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.clearSearchButton = clearSearchButton;
    this.countriesList = countriesList;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.noBlockedNumbersText = noBlockedNumbersText;
    this.progressBar = progressBar;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.searchProgress = searchProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogSelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is detached and carries no layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always passed as false to the inflater, so the tree is fully built before it is
    // optionally added to parent below.
    View root = inflater.inflate(R.layout.dialog_select_country_code, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCountryCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId:
    {
      // The ten lookups run in the order of the fields. For example, if searchEditText and
      // searchIcon are both missing, the exception names R.id.searchEditText, because the block is
      // left before searchIcon is tried.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearSearchButton;
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.countriesList;
      RecyclerView countriesList = ViewBindings.findChildViewById(rootView, id);
      if (countriesList == null) {
        break missingId;
      }

      id = R.id.emptyListPlaceholder;
      LinearLayout emptyListPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      id = R.id.noBlockedNumbersText;
      SecureTextView noBlockedNumbersText = ViewBindings.findChildViewById(rootView, id);
      if (noBlockedNumbersText == null) {
        break missingId;
      }

      // progressBar and searchProgress share the ProgressBar type and differ only by id, so each
      // field gets whichever view carries its own id in the layout.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // findChildViewById returns a value typed by the assignment, so a child with this id but of
      // another class fails with ClassCastException here, not with the missing-view message.
      id = R.id.searchEditText;
      EditTextEmoji searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new DialogSelectCountryCodeBinding((CoordinatorLayout) rootView, cancelButton,
          clearSearchButton, countriesList, emptyListPlaceholder, noBlockedNumbersText, progressBar,
          searchContainer, searchEditText, searchIcon, searchProgress);
    }
    // Only reached after a break, so id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
