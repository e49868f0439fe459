/*
 * Holds references to the new message screen's views: inflate builds the layout and passes its
 * root to bind, which looks up eighteen child views in a fixed order and hands them, with the
 * root, to the constructor. The binding is built only when every lookup succeeds; the first miss
 * ends the lookups and raises a NullPointerException naming that id. After that, callers reach the
 * views through the public final fields, and getRoot gives the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;
import com.google.android.material.chip.ChipGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so getRoot exposes the root view to code that only knows the interface.
 */
public final class NewMessageActivityBinding implements ViewBinding {
  /**
   * The inflated root itself, cast to ConstraintLayout in bind; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final FragmentContainerView contactsFragmentContainer;

  @NonNull
  public final FragmentContainerView conversationFragmentContainer;

  @NonNull
  public final CheckBox dispatchCheckBox;

  @NonNull
  public final LinearLayout dispatchContainer;

  @NonNull
  public final ImageView dispatchInfo;

  @NonNull
  public final ChipGroup participantsChipGroup;

  @NonNull
  public final ScrollView participantsChipGroupScroll;

  @NonNull
  public final ConstraintLayout participantsContainer;

  @NonNull
  public final SecureEditText participantsInput;

  @NonNull
  public final ImageButton selectContactButton;

  @NonNull
  public final ConstraintLayout selectedChannelContainer;

  @NonNull
  public final ImageView selectedChannelIcon;

  @NonNull
  public final SecureTextView selectedChannelName;

  /**
   * Filled from the view with id title, not titleText, so a rename in the layout must follow that
   * id.
   */
  @NonNull
  public final SecureTextView titleText;

  /**
   * Filled from the id toLabel1; the field and id names differ.
   */
  @NonNull
  public final SecureTextView toLabel;

  @NonNull
  public final ConstraintLayout topBar;

  /**
   * Stores the given views as they are without checks; bind is the path that ensures all of them
   * were found under the same root.
   */
  public NewMessageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton,
      @NonNull ImageButton cancelButton, @NonNull FragmentContainerView contactsFragmentContainer,
      @NonNull FragmentContainerView conversationFragmentContainer,
      @NonNull CheckBox dispatchCheckBox, @NonNull LinearLayout dispatchContainer,
      @NonNull ImageView dispatchInfo, @NonNull ChipGroup participantsChipGroup,
      @NonNull ScrollView participantsChipGroupScroll,
      @NonNull ConstraintLayout participantsContainer,
      @NonNull SecureEditText participantsInput, @NonNull ImageButton selectContactButton,
      @NonNull ConstraintLayout selectedChannelContainer, @NonNull ImageView selectedChannelIcon,
      @NonNull SecureTextView selectedChannelName, @NonNull SecureTextView titleText,
      @NonNull SecureTextView toLabel, @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.contactsFragmentContainer = contactsFragmentContainer;
    this.conversationFragmentContainer = conversationFragmentContainer;
    this.dispatchCheckBox = dispatchCheckBox;
    this.dispatchContainer = dispatchContainer;
    this.dispatchInfo = dispatchInfo;
    this.participantsChipGroup = participantsChipGroup;
    this.participantsChipGroupScroll = participantsChipGroupScroll;
    this.participantsContainer = participantsContainer;
    this.participantsInput = participantsInput;
    this.selectContactButton = selectContactButton;
    this.selectedChannelContainer = selectedChannelContainer;
    this.selectedChannelIcon = selectedChannelIcon;
    this.selectedChannelName = selectedChannelName;
    this.titleText = titleText;
    this.toLabel = toLabel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, so it is the view to attach or display.
    return rootView;
  }

  @NonNull
  public static NewMessageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the root then gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from it while
    // still returning the layout's own root, not the parent, for bind.
    View root = inflater.inflate(R.layout.activity_new_message, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each break leaves this block with id set to the view just looked up; success returns from
    // inside, so the code after the block runs only on a miss.
    missingId: {
      // The lookups run in this order and stop at the first miss: if backButton is found but
      // cancelButton is not, id still holds ViewIds.cancelButton and the later sixteen views are
      // never searched.
      id = ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.contactsFragmentContainer;
      FragmentContainerView contactsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsFragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.conversationFragmentContainer;
      FragmentContainerView conversationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationFragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.dispatchCheckBox;
      CheckBox dispatchCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCheckBox == null) {
        break missingId;
      }

      id = ViewIds.dispatchContainer;
      LinearLayout dispatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (dispatchContainer == null) {
        break missingId;
      }

      id = ViewIds.dispatchInfo;
      ImageView dispatchInfo = ViewBindings.findChildViewById(rootView, id);
      if (dispatchInfo == null) {
        break missingId;
      }

      id = ViewIds.participantsChipGroup;
      // The lookup returns the view typed as the local variable, so a view of another class under
      // this id fails at the assignment with ClassCastException.
      ChipGroup participantsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (participantsChipGroup == null) {
        break missingId;
      }

      id = ViewIds.participantsChipGroupScroll;
      ScrollView participantsChipGroupScroll = ViewBindings.findChildViewById(rootView, id);
      if (participantsChipGroupScroll == null) {
        break missingId;
      }

      id = ViewIds.participantsContainer;
      ConstraintLayout participantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantsContainer == null) {
        break missingId;
      }

      id = ViewIds.participantsInput;
      // participantsInput is bound as SecureEditText, so the view under this id must be that class
      // or a subclass.
      SecureEditText participantsInput = ViewBindings.findChildViewById(rootView, id);
      if (participantsInput == null) {
        break missingId;
      }

      id = ViewIds.selectContactButton;
      ImageButton selectContactButton = ViewBindings.findChildViewById(rootView, id);
      if (selectContactButton == null) {
        break missingId;
      }

      id = ViewIds.selectedChannelContainer;
      ConstraintLayout selectedChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedChannelContainer == null) {
        break missingId;
      }

      id = ViewIds.selectedChannelIcon;
      ImageView selectedChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedChannelIcon == null) {
        break missingId;
      }

      id = ViewIds.selectedChannelName;
      SecureTextView selectedChannelName = ViewBindings.findChildViewById(rootView, id);
      if (selectedChannelName == null) {
        break missingId;
      }

      id = ViewIds.title;
      SecureTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.toLabel1;
      SecureTextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast here; a root that is not a ConstraintLayout throws ClassCastException
      // even though all children were found.
      return new NewMessageActivityBinding((ConstraintLayout) rootView, backButton,
          cancelButton, contactsFragmentContainer, conversationFragmentContainer,
          dispatchCheckBox, dispatchContainer, dispatchInfo, participantsChipGroup,
          participantsChipGroupScroll, participantsContainer, participantsInput,
          selectContactButton, selectedChannelContainer, selectedChannelIcon,
          selectedChannelName, titleText, toLabel, topBar);
    }
    // getResourceName gives the full package:type/entry form of the id, which becomes the message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
