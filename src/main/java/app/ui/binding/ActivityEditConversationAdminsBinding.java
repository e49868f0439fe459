/*
 * Wraps an inflated activity_edit_conversation_admins layout and exposes its root ConstraintLayout
 * and the child views the screen works with as final fields. Callers either inflate a new tree
 * through one of the inflate overloads or pass an existing tree to bind. Both routes end in bind,
 * which looks each view up by ID and builds the binding only when every one is found. A missing
 * view stops binding with a NullPointerException, raised through bindFailure and naming the
 * resource, so a partly filled binding is never returned. Once built, the fields stay fixed for
 * the life of the object and all point into the same view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the activity_edit_conversation_admins layout.
 */
public final class ActivityEditConversationAdminsBinding implements ViewBinding {
  /**
   * The same object that getRoot and getRootLayout return. bind takes it from the view passed in
   * rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton clearSearchButton;

  @NonNull
  public final ImageButton doneButton;

  @NonNull
  public final LinearLayout emptyListPlaceholder;

  @NonNull
  public final SecureTextView noContactsText;

  @NonNull
  public final RecyclerView participantsList;

  /**
   * Filled from the view with the ID progressToolBar, not an ID matching the field name, so the
   * layout must keep that ID for binding to succeed.
   */
  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Filled from the view with the ID selectedParticipantsListHorizontal.
   */
  @NonNull
  public final RecyclerView selectedParticipantsList;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Stores the views as given without checking them. bind is the path that guarantees they are
   * non-null and all come from one tree.
   */
  public ActivityEditConversationAdminsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton clearSearchButton,
      @NonNull ImageButton doneButton, @NonNull LinearLayout emptyListPlaceholder,
      @NonNull SecureTextView noContactsText, @NonNull RecyclerView participantsList,
      @NonNull LinearProgressIndicator progressIndicator,
      @NonNull ConstraintLayout searchContainer, @NonNull EditTextEmoji searchEditText,
      @NonNull ImageView searchIcon, @NonNull RecyclerView selectedParticipantsList,
      @NonNull SecureTextView title, @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearSearchButton = clearSearchButton;
    this.doneButton = doneButton;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.noContactsText = noContactsText;
    this.participantsList = participantsList;
    this.progressIndicator = progressIndicator;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.selectedParticipantsList = selectedParticipantsList;
    this.title = title;
    this.topBar = topBar;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type, so callers need no cast, unlike with
   * getRoot.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout attributes are not turned into LayoutParams
   * for any container, and the root is not attached anywhere.
   */
  @NonNull
  public static ActivityEditConversationAdminsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditConversationAdminsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. Attach
    // is always false so the inflater returns the layout root rather than the parent, which is the
    // view bind expects.
    View root = inflater.inflate(R.layout.activity_edit_conversation_admins, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditConversationAdminsBinding bind(@NonNull View rootView) {
    // Every lookup below follows the same pattern: reuse id for the next resource, search the
    // views under rootView, and stop at the first one that is missing. For example, if backButton
    // is found but clearSearchButton is not, the exception names clearSearchButton and no later
    // view is looked up.
    ImageButton backButton = null;
    int id = R.ViewIds.backButton;
    backButton = ViewBindings.findChildViewById(rootView, id);
    if (backButton == null) {
      return bindFailure(rootView, id);
    }

    ImageButton clearSearchButton = null;
    id = R.ViewIds.clearSearchButton;
    clearSearchButton = ViewBindings.findChildViewById(rootView, id);
    if (clearSearchButton == null) {
      return bindFailure(rootView, id);
    }

    ImageButton doneButton = null;
    id = R.ViewIds.doneButton;
    doneButton = ViewBindings.findChildViewById(rootView, id);
    if (doneButton == null) {
      return bindFailure(rootView, id);
    }

    LinearLayout emptyListPlaceholder = null;
    id = R.ViewIds.emptyListPlaceholder;
    emptyListPlaceholder = ViewBindings.findChildViewById(rootView, id);
    if (emptyListPlaceholder == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView noContactsText = null;
    id = R.ViewIds.noContactsText;
    noContactsText = ViewBindings.findChildViewById(rootView, id);
    if (noContactsText == null) {
      return bindFailure(rootView, id);
    }

    RecyclerView participantsList = null;
    id = R.ViewIds.participantsList;
    participantsList = ViewBindings.findChildViewById(rootView, id);
    if (participantsList == null) {
      return bindFailure(rootView, id);
    }

    LinearProgressIndicator progressIndicator = null;
    id = R.ViewIds.progressToolBar;
    progressIndicator = ViewBindings.findChildViewById(rootView, id);
    if (progressIndicator == null) {
      return bindFailure(rootView, id);
    }

    ConstraintLayout searchContainer = null;
    id = R.ViewIds.searchContainer;
    searchContainer = ViewBindings.findChildViewById(rootView, id);
    if (searchContainer == null) {
      return bindFailure(rootView, id);
    }

    EditTextEmoji searchEditText = null;
    id = R.ViewIds.searchEditText;
    searchEditText = ViewBindings.findChildViewById(rootView, id);
    if (searchEditText == null) {
      return bindFailure(rootView, id);
    }

    ImageView searchIcon = null;
    id = R.ViewIds.searchIcon;
    searchIcon = ViewBindings.findChildViewById(rootView, id);
    if (searchIcon == null) {
      return bindFailure(rootView, id);
    }

    RecyclerView selectedParticipantsList = null;
    id = R.ViewIds.selectedParticipantsListHorizontal;
    selectedParticipantsList = ViewBindings.findChildViewById(rootView, id);
    if (selectedParticipantsList == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView title = null;
    id = R.ViewIds.title;
    title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      return bindFailure(rootView, id);
    }

    AppBarLayout topBar = null;
    id = R.ViewIds.topBar;
    topBar = ViewBindings.findChildViewById(rootView, id);
    if (topBar == null) {
      return bindFailure(rootView, id);
    }

    // The cast runs only after every lookup has succeeded. A missing child is therefore reported
    // first, and a root that is not a ConstraintLayout throws ClassCastException only when all
    // children exist.
    ConstraintLayout container = (ConstraintLayout) rootView;

    return new ActivityEditConversationAdminsBinding(container, backButton, clearSearchButton,
        doneButton, emptyListPlaceholder, noContactsText, participantsList, progressIndicator,
        searchContainer, searchEditText, searchIcon, selectedParticipantsList, title, topBar);
  }

  /**
   * Never returns normally. Its return type lets each call site in bind write return
   * bindFailure(...), so every branch visibly ends.
   */
  private static ActivityEditConversationAdminsBinding bindFailure(@NonNull final View rootView,
      final int id) {
    // Turns the numeric ID into its resource name, so the message points at the view that is
    // absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
