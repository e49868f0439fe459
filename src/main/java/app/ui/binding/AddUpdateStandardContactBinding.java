/*
 * Holds typed references to every view of the add or update standard contact screen, so callers
 * reach them without repeated id lookups. Either inflate overload builds the tree from
 * R.layout.activity_add_update_standard_contact and passes its root to bind. bind resolves each
 * child by id and hands all of them to the constructor in one step. Every field is final and set
 * once, so a binding reflects only the tree it was built from; inflating again yields a new tree
 * and a new binding. A child missing from the tree stops bind with an exception instead of
 * producing a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is annotated non-null, and bind constructs an instance only after all 30 child
 * lookups succeed, so no field is null on an instance obtained through bind or inflate.
 */
public final class AddUpdateStandardContactBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is the same object handed to bind, cast to ConstraintLayout, and
   * getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TintableImageView avatar;

  @NonNull
  public final ImageButton backButton;

  /**
   * Resolved from R.id.barrier2, the one field whose name differs from its layout id; renaming
   * either side means changing the lookup in bind to match.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Typed only as View, so any view type under this id passes the lookup, but callers get no
   * subclass methods through this field.
   */
  @NonNull
  public final View ccDropdown;

  @NonNull
  public final ImageView ccDropdownIcon;

  @NonNull
  public final ImageView ccFlag;

  @NonNull
  public final SecureTextView ccName;

  @NonNull
  public final SecureTextView ccNumber;

  @NonNull
  public final ImageView changeAvatarButton;

  @NonNull
  public final AppCompatSpinner codeTypeSpinner;

  @NonNull
  public final SecureAppCompatEditText company;

  @NonNull
  public final TextInputLayout companyInputLayout;

  /**
   * A ConstraintLayout Group holds no children itself; it applies visibility and elevation changes
   * to the views it references by id.
   */
  @NonNull
  public final Group countryCodeDropdownGroup;

  @NonNull
  public final ImageView deleteAvatarButton;

  @NonNull
  public final SecureAppCompatEditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final SecureAppCompatEditText firstName;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final SecureAppCompatEditText lastName;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final SecureAppCompatEditText middleName;

  @NonNull
  public final TextInputLayout middleNameInputLayout;

  @NonNull
  public final SecureAppCompatEditText phone;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final AppCompatSpinner phoneTypeSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SecureTextView saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Stores the given views without checking them; bind is the path that ensures each one was
   * found. Its arguments must stay in the same order bind passes them, because many share a type
   * and a swap would still compile.
   */
  public AddUpdateStandardContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TintableImageView avatar, @NonNull ImageButton backButton,
      @NonNull Barrier barrier, @NonNull View ccDropdown, @NonNull ImageView ccDropdownIcon,
      @NonNull ImageView ccFlag, @NonNull SecureTextView ccName, @NonNull SecureTextView ccNumber,
      @NonNull ImageView changeAvatarButton, @NonNull AppCompatSpinner codeTypeSpinner,
      @NonNull SecureAppCompatEditText company, @NonNull TextInputLayout companyInputLayout,
      @NonNull Group countryCodeDropdownGroup, @NonNull ImageView deleteAvatarButton,
      @NonNull SecureAppCompatEditText email, @NonNull TextInputLayout emailInputLayout,
      @NonNull SecureAppCompatEditText firstName, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull SecureAppCompatEditText lastName, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull SecureAppCompatEditText middleName,
      @NonNull TextInputLayout middleNameInputLayout, @NonNull SecureAppCompatEditText phone,
      @NonNull TextInputLayout phoneInputLayout, @NonNull AppCompatSpinner phoneTypeSpinner,
      @NonNull ProgressBar progressBar, @NonNull SecureTextView saveButton,
      @NonNull ScrollView scrollView, @NonNull SecureTextView title, @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backButton = backButton;
    this.barrier = barrier;
    this.ccDropdown = ccDropdown;
    this.ccDropdownIcon = ccDropdownIcon;
    this.ccFlag = ccFlag;
    this.ccName = ccName;
    this.ccNumber = ccNumber;
    this.changeAvatarButton = changeAvatarButton;
    this.codeTypeSpinner = codeTypeSpinner;
    this.company = company;
    this.companyInputLayout = companyInputLayout;
    this.countryCodeDropdownGroup = countryCodeDropdownGroup;
    this.deleteAvatarButton = deleteAvatarButton;
    this.email = email;
    this.emailInputLayout = emailInputLayout;
    this.firstName = firstName;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastName = lastName;
    this.lastNameInputLayout = lastNameInputLayout;
    this.middleName = middleName;
    this.middleNameInputLayout = middleNameInputLayout;
    this.phone = phone;
    this.phoneInputLayout = phoneInputLayout;
    this.phoneTypeSpinner = phoneTypeSpinner;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.title = title;
    this.topBar = topBar;
  }

  /**
   * Satisfies ViewBinding by exposing the top of the tree, the same object held in rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller places it somewhere.
   */
  @NonNull
  public static AddUpdateStandardContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params that match that parent, while
   * attachToParent false keeps the inflater from adding the view itself. When attachToParent is
   * true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static AddUpdateStandardContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_update_standard_contact, parent, false);
    // addView appends root as the last child of parent, using the layout params the inflater
    // generated from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every child is resolved only after inflation and attachment, so a layout missing a bound id
    // fails here, not later when a field is used.
    return bind(root);
  }

  /**
   * Resolves children in a fixed order, from avatar to topBar. The labeled block ends at the first
   * lookup that returns null, leaving id set to that lookup's id. For example, if email were
   * absent, id would hold R.id.email when the block ends and no later lookup would run, so only
   * the first missing view is ever reported.
   */
  @NonNull
  public static AddUpdateStandardContactBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The success path returns from inside this block, so control reaches the code after it only
    // through a break, with id naming the failed lookup.
    missingId: {
      id = R.id.avatar;
      TintableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The layout id is barrier2 while the local and field are named barrier.
      id = R.id.barrier2;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ccDropdown;
      View ccDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ccDropdown == null) {
        break missingId;
      }

      id = R.id.ccDropdownIcon;
      ImageView ccDropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (ccDropdownIcon == null) {
        break missingId;
      }

      id = R.id.ccFlag;
      ImageView ccFlag = ViewBindings.findChildViewById(rootView, id);
      if (ccFlag == null) {
        break missingId;
      }

      id = R.id.ccName;
      SecureTextView ccName = ViewBindings.findChildViewById(rootView, id);
      if (ccName == null) {
        break missingId;
      }

      id = R.id.ccNumber;
      SecureTextView ccNumber = ViewBindings.findChildViewById(rootView, id);
      if (ccNumber == null) {
        break missingId;
      }

      id = R.id.changeAvatarButton;
      ImageView changeAvatarButton = ViewBindings.findChildViewById(rootView, id);
      if (changeAvatarButton == null) {
        break missingId;
      }

      id = R.id.codeTypeSpinner;
      AppCompatSpinner codeTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (codeTypeSpinner == null) {
        break missingId;
      }

      id = R.id.company;
      SecureAppCompatEditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.companyInputLayout;
      TextInputLayout companyInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyInputLayout == null) {
        break missingId;
      }

      id = R.id.countryCodeDropdownGroup;
      Group countryCodeDropdownGroup = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeDropdownGroup == null) {
        break missingId;
      }

      id = R.id.deleteAvatarButton;
      ImageView deleteAvatarButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAvatarButton == null) {
        break missingId;
      }

      id = R.id.email;
      SecureAppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.firstName;
      SecureAppCompatEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameInputLayout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.lastName;
      SecureAppCompatEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameInputLayout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.middleName;
      SecureAppCompatEditText middleName = ViewBindings.findChildViewById(rootView, id);
      if (middleName == null) {
        break missingId;
      }

      id = R.id.middleNameInputLayout;
      TextInputLayout middleNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleNameInputLayout == null) {
        break missingId;
      }

      id = R.id.phone;
      SecureAppCompatEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneInputLayout;
      TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneTypeSpinner;
      AppCompatSpinner phoneTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeSpinner == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      SecureTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // The root is cast only after every child is found, so a missing child is reported before a
      // root that is not a ConstraintLayout would throw ClassCastException.
      return new AddUpdateStandardContactBinding((ConstraintLayout) rootView, avatar, backButton,
          barrier, ccDropdown, ccDropdownIcon, ccFlag, ccName, ccNumber, changeAvatarButton,
          codeTypeSpinner, company, companyInputLayout, countryCodeDropdownGroup, deleteAvatarButton,
          email, emailInputLayout, firstName, firstNameInputLayout, lastName, lastNameInputLayout,
          middleName, middleNameInputLayout, phone, phoneInputLayout, phoneTypeSpinner, progressBar,
          saveButton, scrollView, title, topBar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so it reaches whoever called bind or inflate, and no
    // binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
