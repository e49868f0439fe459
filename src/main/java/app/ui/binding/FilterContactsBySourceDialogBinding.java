/*
 * Holds direct references to the views of the contact-source filter dialog, so callers can reach
 * its check boxes, rows and buttons without repeated lookups. Both inflate methods build the view
 * tree from R.layout.dialog_filter_contacts_by_source and pass its root to bind. bind finds each
 * required child by ID and throws on the first one that is absent; otherwise it hands the root and
 * all eighteen children to the constructor. The instance keeps them as final fields, and getRoot
 * returns the LinearLayout root to serve as the dialog's content view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class FilterContactsBySourceDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast to LinearLayout in bind. getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SecureTextView applyButton;

  @NonNull
  public final CheckBox cloudO365CheckBox;

  @NonNull
  public final ConstraintLayout cloudO365Container;

  @NonNull
  public final ImageView cloudO365Icon;

  /**
   * Of the five source rows, only the cloudO365 row has a separately bound TextView. The other
   * rows expose just a container, an icon and a check box.
   */
  @NonNull
  public final TextView cloudO365Text;

  @NonNull
  public final CheckBox companyDirectoryCheckBox;

  @NonNull
  public final ConstraintLayout companyDirectoryContainer;

  @NonNull
  public final ImageView companyDirectoryIcon;

  @NonNull
  public final ConstraintLayout favoritesContainer;

  @NonNull
  public final ImageView favoritesIcon;

  /**
   * The spelling favourites matches R.id.favouritesCheckBox, while the container and icon use
   * favorites. Renaming this field therefore also means changing the layout ID, or bind will no
   * longer find the view.
   */
  @NonNull
  public final CheckBox favouritesCheckBox;

  @NonNull
  public final CheckBox phoneContactsCheckBox;

  @NonNull
  public final ConstraintLayout phoneContactsContainer;

  @NonNull
  public final ImageView phoneContactsIcon;

  @NonNull
  public final CheckBox sl2ContactsCheckBox;

  @NonNull
  public final ConstraintLayout sl2ContactsContainer;

  @NonNull
  public final ImageView sl2ContactsIcon;

  @NonNull
  public final SecureTextView title;

  /**
   * Stores each view exactly as given, with no checks. bind verifies that each view was found
   * before calling this, so a direct caller must supply real views itself.
   */
  public FilterContactsBySourceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView applyButton, @NonNull CheckBox cloudO365CheckBox,
      @NonNull ConstraintLayout cloudO365Container, @NonNull ImageView cloudO365Icon,
      @NonNull TextView cloudO365Text, @NonNull CheckBox companyDirectoryCheckBox,
      @NonNull ConstraintLayout companyDirectoryContainer, @NonNull ImageView companyDirectoryIcon,
      @NonNull ConstraintLayout favoritesContainer, @NonNull ImageView favoritesIcon,
      @NonNull CheckBox favouritesCheckBox, @NonNull CheckBox phoneContactsCheckBox,
      @NonNull ConstraintLayout phoneContactsContainer, @NonNull ImageView phoneContactsIcon,
      @NonNull CheckBox sl2ContactsCheckBox, @NonNull ConstraintLayout sl2ContactsContainer,
      @NonNull ImageView sl2ContactsIcon, @NonNull SecureTextView title) {
    this.rootLayout = rootView;
    this.applyButton = applyButton;
    this.cloudO365CheckBox = cloudO365CheckBox;
    this.cloudO365Container = cloudO365Container;
    this.cloudO365Icon = cloudO365Icon;
    this.cloudO365Text = cloudO365Text;
    this.companyDirectoryCheckBox = companyDirectoryCheckBox;
    this.companyDirectoryContainer = companyDirectoryContainer;
    this.companyDirectoryIcon = companyDirectoryIcon;
    this.favoritesContainer = favoritesContainer;
    this.favoritesIcon = favoritesIcon;
    this.favouritesCheckBox = favouritesCheckBox;
    this.phoneContactsCheckBox = phoneContactsCheckBox;
    this.phoneContactsContainer = phoneContactsContainer;
    this.phoneContactsIcon = phoneContactsIcon;
    this.sl2ContactsCheckBox = sl2ContactsCheckBox;
    this.sl2ContactsContainer = sl2ContactsContainer;
    this.sl2ContactsIcon = sl2ContactsIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FilterContactsBySourceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container turns the root's layout attributes into LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterContactsBySourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that LayoutInflater returns the layout root rather than
    // the parent, which is the view bind expects. A non-null parent still supplies LayoutParams
    // for the root.
    View root = inflater.inflate(R.layout.dialog_filter_contacts_by_source, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterContactsBySourceDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When the block is left by break, id still holds the ID of the
    // view that was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. The return
    // is reached only when all eighteen lookups succeed.
    missingId: {
      id = R.id.applyButton;
      // findChildViewById searches the views under rootView, not rootView itself. Lookups run in
      // this fixed order and the first null ends the scan, so any later missing views go
      // unreported.
      SecureTextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.cloudO365CheckBox;
      CheckBox cloudO365CheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cloudO365CheckBox == null) {
        break missingId;
      }

      id = R.id.cloudO365Container;
      ConstraintLayout cloudO365Container = ViewBindings.findChildViewById(rootView, id);
      if (cloudO365Container == null) {
        break missingId;
      }

      id = R.id.cloudO365Icon;
      ImageView cloudO365Icon = ViewBindings.findChildViewById(rootView, id);
      if (cloudO365Icon == null) {
        break missingId;
      }

      id = R.id.cloudO365Text;
      TextView cloudO365Text = ViewBindings.findChildViewById(rootView, id);
      if (cloudO365Text == null) {
        break missingId;
      }

      id = R.id.companyDirectoryCheckBox;
      CheckBox companyDirectoryCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (companyDirectoryCheckBox == null) {
        break missingId;
      }

      id = R.id.companyDirectoryContainer;
      ConstraintLayout companyDirectoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyDirectoryContainer == null) {
        break missingId;
      }

      id = R.id.companyDirectoryIcon;
      ImageView companyDirectoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (companyDirectoryIcon == null) {
        break missingId;
      }

      id = R.id.favoritesContainer;
      ConstraintLayout favoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoritesContainer == null) {
        break missingId;
      }

      id = R.id.favoritesIcon;
      ImageView favoritesIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoritesIcon == null) {
        break missingId;
      }

      id = R.id.favouritesCheckBox;
      CheckBox favouritesCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (favouritesCheckBox == null) {
        break missingId;
      }

      id = R.id.phoneContactsCheckBox;
      CheckBox phoneContactsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (phoneContactsCheckBox == null) {
        break missingId;
      }

      id = R.id.phoneContactsContainer;
      ConstraintLayout phoneContactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContactsContainer == null) {
        break missingId;
      }

      id = R.id.phoneContactsIcon;
      ImageView phoneContactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneContactsIcon == null) {
        break missingId;
      }

      id = R.id.sl2ContactsCheckBox;
      CheckBox sl2ContactsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sl2ContactsCheckBox == null) {
        break missingId;
      }

      id = R.id.sl2ContactsContainer;
      ConstraintLayout sl2ContactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sl2ContactsContainer == null) {
        break missingId;
      }

      id = R.id.sl2ContactsIcon;
      ImageView sl2ContactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (sl2ContactsIcon == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FilterContactsBySourceDialogBinding((LinearLayout) rootView, applyButton,
          cloudO365CheckBox, cloudO365Container, cloudO365Icon, cloudO365Text,
          companyDirectoryCheckBox, companyDirectoryContainer, companyDirectoryIcon,
          favoritesContainer, favoritesIcon, favouritesCheckBox, phoneContactsCheckBox,
          phoneContactsContainer, phoneContactsIcon, sl2ContactsCheckBox, sl2ContactsContainer,
          sl2ContactsIcon, title);
    }
    // For example, if the title lookup returned null, id still holds R.id.title, and the message
    // ends with that ID's full resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view ends in this exception, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
