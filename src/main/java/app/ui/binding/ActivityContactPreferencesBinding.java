/*
 * Wraps the activity_contact_preferences layout in one object that holds typed, final references
 * to its RelativeLayout root and thirty descendant views, so callers reach each widget through a
 * field rather than by id. Control enters through either inflate overload, which inflates the
 * layout and passes the new root to bind, or through bind directly with a root inflated elsewhere.
 * bind looks up each descendant by id, casts it to the field's type and hands all of them to the
 * constructor in one positional call. If any id is absent, bind throws NullPointerException naming
 * the first one it missed. Once built, an instance never changes, since every field is final and
 * assigned only in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Implements ViewBinding so code written against that interface can get the root through getRoot
 * without depending on this concrete class; the class is final, so it cannot be extended.
 */
public final class ActivityContactPreferencesBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root itself rather than a descendant; bind gets it by casting rootView, so a
   * layout whose top element is not a RelativeLayout fails with ClassCastException and no instance
   * is created.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout root;

  /**
   * Found by id among the root's descendants; after a successful bind this and every other view
   * field is non-null, so callers need no null checks.
   */
  @androidx.annotation.NonNull
  public final ImageButton backButton;

  /**
   * Typed as the ConstraintLayout container, not as a button class; bind casts whatever view
   * carries this id, so changing the element type in the layout means changing this field, its
   * constructor parameter and the cast in bind together.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout deleteAllSL2ContactsButton;

  @androidx.annotation.NonNull
  public final ImageView deleteAllSL2ContactsIcon;

  /**
   * Lookup by id does not depend on visibility, so this ProgressBar is bound even when the layout
   * hides it; the same holds for importAllPhoneContactsProgress.
   */
  @androidx.annotation.NonNull
  public final ProgressBar deleteAllSL2ContactsProgress;

  @androidx.annotation.NonNull
  public final SecureTextView deleteAllSL2ContactsTitle;

  /**
   * Plain View type, so bind applies no cast and accepts any element under this id;
   * dividerPhoneContacts follows the same rule.
   */
  @androidx.annotation.NonNull
  public final View dividerExchangeContacts;

  @androidx.annotation.NonNull
  public final View dividerPhoneContacts;

  @androidx.annotation.NonNull
  public final ConstraintLayout importAllPhoneContactsButton;

  @androidx.annotation.NonNull
  public final ImageView importAllPhoneContactsIcon;

  @androidx.annotation.NonNull
  public final ProgressBar importAllPhoneContactsProgress;

  @androidx.annotation.NonNull
  public final SecureTextView importAllPhoneContactsTitle;

  @androidx.annotation.NonNull
  public final ConstraintLayout mergeDuplicatedPhoneContactsButton;

  @androidx.annotation.NonNull
  public final SecureTextView mergeDuplicatedPhoneContactsTitle;

  /**
   * The only SwitchCompat field; the binding keeps just the widget reference, so checked state is
   * read from and written to the view itself.
   */
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.SwitchCompat mergeDuplicatedPhoneContactsToggle;

  @androidx.annotation.NonNull
  public final ImageView nameFormatArrow;

  @androidx.annotation.NonNull
  public final ConstraintLayout nameFormatButton;

  @androidx.annotation.NonNull
  public final SecureTextView nameFormatTitle;

  @androidx.annotation.NonNull
  public final SecureTextView nameFormatValue;

  /**
   * Looked up as a descendant like the other views, so this ScrollView sits below root rather than
   * being root.
   */
  @androidx.annotation.NonNull
  public final ScrollView scrollView;

  @androidx.annotation.NonNull
  public final ConstraintLayout signOutFromExchangeServerButton;

  @androidx.annotation.NonNull
  public final ImageView signOutFromExchangeServerIcon;

  @androidx.annotation.NonNull
  public final SecureTextView signOutFromExchangeServerTitle;

  @androidx.annotation.NonNull
  public final ImageView sortByArrow;

  @androidx.annotation.NonNull
  public final ConstraintLayout sortByButton;

  @androidx.annotation.NonNull
  public final SecureTextView sortByTitle;

  @androidx.annotation.NonNull
  public final SecureTextView sortByValue;

  @androidx.annotation.NonNull
  public final ConstraintLayout syncExchangeContactsButton;

  @androidx.annotation.NonNull
  public final ImageView syncExchangeContactsIcon;

  @androidx.annotation.NonNull
  public final SecureTextView syncExchangeContactsTitle;

  /**
   * Looked up last in bind, so when it is missing together with any earlier view, the exception
   * names the earlier one.
   */
  @androidx.annotation.NonNull
  public final AppBarLayout toolbar;

  /**
   * Stores the views as given and checks none of them; the non-null guarantee comes from bind,
   * which calls this only after every lookup succeeds. Nine parameters are SecureTextView, seven
   * are ConstraintLayout and six are ImageView, so two swapped arguments of one type still compile
   * but bind the wrong widgets; keep this order matched to the call at the end of bind.
   */
  public ActivityContactPreferencesBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageButton backButton,
      @androidx.annotation.NonNull ConstraintLayout deleteAllSL2ContactsButton,
      @androidx.annotation.NonNull ImageView deleteAllSL2ContactsIcon,
      @androidx.annotation.NonNull ProgressBar deleteAllSL2ContactsProgress,
      @androidx.annotation.NonNull SecureTextView deleteAllSL2ContactsTitle,
      @androidx.annotation.NonNull View dividerExchangeContacts, @androidx.annotation.NonNull View dividerPhoneContacts,
      @androidx.annotation.NonNull ConstraintLayout importAllPhoneContactsButton,
      @androidx.annotation.NonNull ImageView importAllPhoneContactsIcon,
      @androidx.annotation.NonNull ProgressBar importAllPhoneContactsProgress,
      @androidx.annotation.NonNull SecureTextView importAllPhoneContactsTitle,
      @androidx.annotation.NonNull ConstraintLayout mergeDuplicatedPhoneContactsButton,
      @androidx.annotation.NonNull SecureTextView mergeDuplicatedPhoneContactsTitle,
      @androidx.annotation.NonNull androidx.appcompat.widget.SwitchCompat mergeDuplicatedPhoneContactsToggle,
      @androidx.annotation.NonNull ImageView nameFormatArrow, @androidx.annotation.NonNull ConstraintLayout nameFormatButton,
      @androidx.annotation.NonNull SecureTextView nameFormatTitle, @androidx.annotation.NonNull SecureTextView nameFormatValue,
      @androidx.annotation.NonNull ScrollView scrollView,
      @androidx.annotation.NonNull ConstraintLayout signOutFromExchangeServerButton,
      @androidx.annotation.NonNull ImageView signOutFromExchangeServerIcon,
      @androidx.annotation.NonNull SecureTextView signOutFromExchangeServerTitle, @androidx.annotation.NonNull ImageView sortByArrow,
      @androidx.annotation.NonNull ConstraintLayout sortByButton, @androidx.annotation.NonNull SecureTextView sortByTitle,
      @androidx.annotation.NonNull SecureTextView sortByValue,
      @androidx.annotation.NonNull ConstraintLayout syncExchangeContactsButton,
      @androidx.annotation.NonNull ImageView syncExchangeContactsIcon,
      @androidx.annotation.NonNull SecureTextView syncExchangeContactsTitle, @androidx.annotation.NonNull AppBarLayout toolbar) {
    this.root = rootView;
    this.backButton = backButton;
    this.deleteAllSL2ContactsButton = deleteAllSL2ContactsButton;
    this.deleteAllSL2ContactsIcon = deleteAllSL2ContactsIcon;
    this.deleteAllSL2ContactsProgress = deleteAllSL2ContactsProgress;
    this.deleteAllSL2ContactsTitle = deleteAllSL2ContactsTitle;
    this.dividerExchangeContacts = dividerExchangeContacts;
    this.dividerPhoneContacts = dividerPhoneContacts;
    this.importAllPhoneContactsButton = importAllPhoneContactsButton;
    this.importAllPhoneContactsIcon = importAllPhoneContactsIcon;
    this.importAllPhoneContactsProgress = importAllPhoneContactsProgress;
    this.importAllPhoneContactsTitle = importAllPhoneContactsTitle;
    this.mergeDuplicatedPhoneContactsButton = mergeDuplicatedPhoneContactsButton;
    this.mergeDuplicatedPhoneContactsTitle = mergeDuplicatedPhoneContactsTitle;
    this.mergeDuplicatedPhoneContactsToggle = mergeDuplicatedPhoneContactsToggle;
    this.nameFormatArrow = nameFormatArrow;
    this.nameFormatButton = nameFormatButton;
    this.nameFormatTitle = nameFormatTitle;
    this.nameFormatValue = nameFormatValue;
    this.scrollView = scrollView;
    this.signOutFromExchangeServerButton = signOutFromExchangeServerButton;
    this.signOutFromExchangeServerIcon = signOutFromExchangeServerIcon;
    this.signOutFromExchangeServerTitle = signOutFromExchangeServerTitle;
    this.sortByArrow = sortByArrow;
    this.sortByButton = sortByButton;
    this.sortByTitle = sortByTitle;
    this.sortByValue = sortByValue;
    this.syncExchangeContactsButton = syncExchangeContactsButton;
    this.syncExchangeContactsIcon = syncExchangeContactsIcon;
    this.syncExchangeContactsTitle = syncExchangeContactsTitle;
    this.toolbar = toolbar;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  /**
   * Overrides the ViewBinding member and returns the root typed only as View.
   */
  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static ActivityContactPreferencesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, the only safe combination when no parent
    // exists, because the three-argument form calls parent.addView whenever attachToParent is
    // true.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityContactPreferencesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater create the root's LayoutParams
    // from the parent while still returning the inflated view; with true it would return the
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_contact_preferences, parent, false);
    if (attachToParent) {
      // addView with one argument appends the root as the parent's last child and keeps the
      // LayoutParams that inflation already set.
      parent.addView(root);
    }
    // Binding happens after attachment, so when attachToParent is true a missing view throws only
    // after the root has already been added to parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityContactPreferencesBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so whichever check breaks out, id holds the one just
    // tried. The lookups run in alphabetical order of field name, which decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches rootView's descendants and returns null when none has the id; a
      // view of the wrong class passes the null check and instead fails this cast with
      // ClassCastException.
      ImageButton backButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.deleteAllSL2ContactsButton;
      ConstraintLayout deleteAllSL2ContactsButton = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteAllSL2ContactsButton == null) {
        break missingId;
      }

      id = R.id.deleteAllSL2ContactsIcon;
      ImageView deleteAllSL2ContactsIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteAllSL2ContactsIcon == null) {
        break missingId;
      }

      id = R.id.deleteAllSL2ContactsProgress;
      ProgressBar deleteAllSL2ContactsProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteAllSL2ContactsProgress == null) {
        break missingId;
      }

      id = R.id.deleteAllSL2ContactsTitle;
      SecureTextView deleteAllSL2ContactsTitle = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteAllSL2ContactsTitle == null) {
        break missingId;
      }

      id = R.id.dividerExchangeContacts;
      // No cast here, matching the View-typed field.
      View dividerExchangeContacts = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerExchangeContacts == null) {
        break missingId;
      }

      id = R.id.dividerPhoneContacts;
      View dividerPhoneContacts = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerPhoneContacts == null) {
        break missingId;
      }

      id = R.id.importAllPhoneContactsButton;
      ConstraintLayout importAllPhoneContactsButton = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (importAllPhoneContactsButton == null) {
        break missingId;
      }

      id = R.id.importAllPhoneContactsIcon;
      ImageView importAllPhoneContactsIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (importAllPhoneContactsIcon == null) {
        break missingId;
      }

      id = R.id.importAllPhoneContactsProgress;
      ProgressBar importAllPhoneContactsProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (importAllPhoneContactsProgress == null) {
        break missingId;
      }

      id = R.id.importAllPhoneContactsTitle;
      SecureTextView importAllPhoneContactsTitle = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (importAllPhoneContactsTitle == null) {
        break missingId;
      }

      id = R.id.mergeDuplicatedPhoneContactsButton;
      ConstraintLayout mergeDuplicatedPhoneContactsButton = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mergeDuplicatedPhoneContactsButton == null) {
        break missingId;
      }

      id = R.id.mergeDuplicatedPhoneContactsTitle;
      SecureTextView mergeDuplicatedPhoneContactsTitle = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mergeDuplicatedPhoneContactsTitle == null) {
        break missingId;
      }

      id = R.id.mergeDuplicatedPhoneContactsToggle;
      // Fully qualified because SwitchCompat is not imported; a framework Switch under this id
      // would fail the cast, since the two classes are unrelated.
      androidx.appcompat.widget.SwitchCompat mergeDuplicatedPhoneContactsToggle = (androidx.appcompat.widget.SwitchCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mergeDuplicatedPhoneContactsToggle == null) {
        break missingId;
      }

      id = R.id.nameFormatArrow;
      ImageView nameFormatArrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameFormatArrow == null) {
        break missingId;
      }

      id = R.id.nameFormatButton;
      ConstraintLayout nameFormatButton = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameFormatButton == null) {
        break missingId;
      }

      id = R.id.nameFormatTitle;
      SecureTextView nameFormatTitle = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameFormatTitle == null) {
        break missingId;
      }

      id = R.id.nameFormatValue;
      SecureTextView nameFormatValue = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameFormatValue == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signOutFromExchangeServerButton;
      ConstraintLayout signOutFromExchangeServerButton = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signOutFromExchangeServerButton == null) {
        break missingId;
      }

      id = R.id.signOutFromExchangeServerIcon;
      ImageView signOutFromExchangeServerIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signOutFromExchangeServerIcon == null) {
        break missingId;
      }

      id = R.id.signOutFromExchangeServerTitle;
      SecureTextView signOutFromExchangeServerTitle = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signOutFromExchangeServerTitle == null) {
        break missingId;
      }

      id = R.id.sortByArrow;
      ImageView sortByArrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sortByArrow == null) {
        break missingId;
      }

      id = R.id.sortByButton;
      ConstraintLayout sortByButton = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sortByButton == null) {
        break missingId;
      }

      id = R.id.sortByTitle;
      SecureTextView sortByTitle = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sortByTitle == null) {
        break missingId;
      }

      id = R.id.sortByValue;
      SecureTextView sortByValue = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sortByValue == null) {
        break missingId;
      }

      id = R.id.syncExchangeContactsButton;
      ConstraintLayout syncExchangeContactsButton = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (syncExchangeContactsButton == null) {
        break missingId;
      }

      id = R.id.syncExchangeContactsIcon;
      ImageView syncExchangeContactsIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (syncExchangeContactsIcon == null) {
        break missingId;
      }

      id = R.id.syncExchangeContactsTitle;
      SecureTextView syncExchangeContactsTitle = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (syncExchangeContactsTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // If this check passes, all thirty lookups have succeeded and control reaches the
      // constructor call instead of the code after the block.
      AppBarLayout toolbar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's order. The root cast happens
      // here, after all lookups, so a root of the wrong type is reported only when every id was
      // found; otherwise the missing id is reported first.
      return new ActivityContactPreferencesBinding((RelativeLayout) rootView, backButton,
          deleteAllSL2ContactsButton, deleteAllSL2ContactsIcon, deleteAllSL2ContactsProgress,
          deleteAllSL2ContactsTitle, dividerExchangeContacts, dividerPhoneContacts,
          importAllPhoneContactsButton, importAllPhoneContactsIcon, importAllPhoneContactsProgress,
          importAllPhoneContactsTitle, mergeDuplicatedPhoneContactsButton,
          mergeDuplicatedPhoneContactsTitle, mergeDuplicatedPhoneContactsToggle, nameFormatArrow,
          nameFormatButton, nameFormatTitle, nameFormatValue, scrollView,
          signOutFromExchangeServerButton, signOutFromExchangeServerIcon,
          signOutFromExchangeServerTitle, sortByArrow, sortByButton, sortByTitle, sortByValue,
          syncExchangeContactsButton, syncExchangeContactsIcon, syncExchangeContactsTitle, toolbar);
    }
    // Reached only through a break, so id is the failed lookup; getResourceName gives the full
    // package:type/entry form, so a missing toolbar yields a message ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so construction fails at once instead of yielding a binding with a
    // null field, and callers need no try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
