/*
 * Binds the views of an aggregated search screen to typed fields. It has a toolbar with back,
 * clear and search input controls, a scroll view and a progress bar. It also has three result
 * sections for contacts, conversations and messages, plus placeholder texts. inflate builds the
 * layout and passes its root to bind. bind resolves all twenty children one by one in a fixed
 * order and either returns a fully populated binding or throws for the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SearchAggregatedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton clearSearchButton;

  /**
   * The contacts, conversations and messages sections share one shape: a ConstraintLayout
   * container, a RecyclerView list, a SecureTextView title and a TextView "view more" label.
   */
  @NonNull
  public final ConstraintLayout contactsContainer;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final SecureTextView contactsTitle;

  @NonNull
  public final TextView contactsViewMore;

  @NonNull
  public final ConstraintLayout conversationsContainer;

  @NonNull
  public final RecyclerView conversationsList;

  @NonNull
  public final SecureTextView conversationsTitle;

  @NonNull
  public final TextView conversationsViewMore;

  /**
   * The empty list placeholder is a LinearLayout, separate from the three section containers.
   */
  @NonNull
  public final LinearLayout emptyListPlaceholder;

  @NonNull
  public final ConstraintLayout messagesContainer;

  @NonNull
  public final RecyclerView messagesList;

  @NonNull
  public final SecureTextView messagesTitle;

  @NonNull
  public final TextView messagesViewMore;

  /**
   * A SecureTextView found by the noBlockedNumbersText id, bound like every other child.
   */
  @NonNull
  public final SecureTextView noBlockedNumbersText;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The search input is the custom EditTextEmoji type, not a stock EditText.
   */
  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final ProgressBar searchProgress;

  /**
   * The toolbar field holds an AppBarLayout from the Material components library, found by the
   * toolbar id.
   */
  @NonNull
  public final AppBarLayout toolbar;

  /**
   * The parameter order must match the argument order in bind. Several parameters share a type, so
   * a swap would still compile but put views in the wrong fields.
   */
  public SearchAggregatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton clearSearchButton,
      @NonNull ConstraintLayout contactsContainer, @NonNull RecyclerView contactsList,
      @NonNull SecureTextView contactsTitle, @NonNull TextView contactsViewMore,
      @NonNull ConstraintLayout conversationsContainer, @NonNull RecyclerView conversationsList,
      @NonNull SecureTextView conversationsTitle, @NonNull TextView conversationsViewMore,
      @NonNull LinearLayout emptyListPlaceholder, @NonNull ConstraintLayout messagesContainer,
      @NonNull RecyclerView messagesList, @NonNull SecureTextView messagesTitle,
      @NonNull TextView messagesViewMore, @NonNull SecureTextView noBlockedNumbersText,
      @NonNull ScrollView scrollView, @NonNull EditTextEmoji searchEditText,
      @NonNull ProgressBar searchProgress, @NonNull AppBarLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearSearchButton = clearSearchButton;
    this.contactsContainer = contactsContainer;
    this.contactsList = contactsList;
    this.contactsTitle = contactsTitle;
    this.contactsViewMore = contactsViewMore;
    this.conversationsContainer = conversationsContainer;
    this.conversationsList = conversationsList;
    this.conversationsTitle = conversationsTitle;
    this.conversationsViewMore = conversationsViewMore;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.messagesContainer = messagesContainer;
    this.messagesList = messagesList;
    this.messagesTitle = messagesTitle;
    this.messagesViewMore = messagesViewMore;
    this.noBlockedNumbersText = noBlockedNumbersText;
    this.scrollView = scrollView;
    this.searchEditText = searchEditText;
    this.searchProgress = searchProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAggregatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAggregatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The screen is inflated detached, so inflate returns the screen's own root. It is added to
    // the parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_aggregated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAggregatedBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Every lookup assigns id first and breaks out of this labelled block on null. The code after
    // the block therefore always knows which id failed, without a separate variable per view.
    missingId: {
      // Lookups proceed section by section in the order the constructor takes them. For example,
      // if both backButton and toolbar are missing, only backButton is reported, because the block
      // is left at the first null.
      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.clearSearchButton;
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      // The contacts section is resolved next: its container, list, title and view-more label in
      // turn.
      id = R.ViewIds.contactsContainer;
      ConstraintLayout contactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.contactsList;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.ViewIds.contactsTitle;
      SecureTextView contactsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.ViewIds.contactsViewMore;
      TextView contactsViewMore = ViewBindings.findChildViewById(rootView, id);
      if (contactsViewMore == null) {
        break missingId;
      }

      // The four conversations section views follow, in the same order as the contacts ones.
      id = R.ViewIds.conversationsContainer;
      ConstraintLayout conversationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.conversationsList;
      RecyclerView conversationsList = ViewBindings.findChildViewById(rootView, id);
      if (conversationsList == null) {
        break missingId;
      }

      id = R.ViewIds.conversationsTitle;
      SecureTextView conversationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (conversationsTitle == null) {
        break missingId;
      }

      id = R.ViewIds.conversationsViewMore;
      TextView conversationsViewMore = ViewBindings.findChildViewById(rootView, id);
      if (conversationsViewMore == null) {
        break missingId;
      }

      id = R.ViewIds.emptyListPlaceholder;
      LinearLayout emptyListPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      // Then the four messages section views, in the same order again.
      id = R.ViewIds.messagesContainer;
      ConstraintLayout messagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagesContainer == null) {
        break missingId;
      }

      id = R.ViewIds.messagesList;
      RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.ViewIds.messagesTitle;
      SecureTextView messagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (messagesTitle == null) {
        break missingId;
      }

      id = R.ViewIds.messagesViewMore;
      TextView messagesViewMore = ViewBindings.findChildViewById(rootView, id);
      if (messagesViewMore == null) {
        break missingId;
      }

      id = R.ViewIds.noBlockedNumbersText;
      SecureTextView noBlockedNumbersText = ViewBindings.findChildViewById(rootView, id);
      if (noBlockedNumbersText == null) {
        break missingId;
      }

      // The remaining lookups cover the scroll view, the search field, the progress bar and the
      // toolbar.
      id = R.ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.searchEditText;
      EditTextEmoji searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.ViewIds.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twenty lookups return non-null. The root must be a ConstraintLayout
      // or this cast throws ClassCastException.
      return new SearchAggregatedBinding((ConstraintLayout) rootView, backButton, clearSearchButton,
          contactsContainer, contactsList, contactsTitle, contactsViewMore, conversationsContainer,
          conversationsList, conversationsTitle, conversationsViewMore, emptyListPlaceholder,
          messagesContainer, messagesList, messagesTitle, messagesViewMore, noBlockedNumbersText,
          scrollView, searchEditText, searchProgress, toolbar);
    }
    // The numeric id is turned into its package:type/name form, so the exception message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
