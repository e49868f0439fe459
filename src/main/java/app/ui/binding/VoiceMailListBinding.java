/*
 * Holds typed references to the views of the activity_voice_mail_list layout: a ConstraintLayout
 * root with back, cancel and clear-search image buttons, a delete text, a frame with a badge text,
 * a search area made of a second ConstraintLayout, an emoji-capable edit text and an icon, a
 * RecyclerView under a swipe-to-refresh layout, an empty-list container with its text, a linear
 * progress indicator and an app bar. The inflate overloads build the tree and pass it to bind,
 * which also accepts an existing tree. bind looks up all fifteen children by id and builds the
 * object only when every one is present; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** A view binding for activity_voice_mail_list.xml. **/
public final class VoiceMailListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as a FrameLayout, not a button, so only View and ViewGroup members are reachable through
   * this field; its badge is a separate text view.
   */
  @NonNull
  public final FrameLayout callLegacyVoiceMailButton;

  @NonNull
  public final SecureTextView callLegacyVoiceMailButtonBadge;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton clearSearchButton;

  /**
   * deleteButton is a SecureTextView, not a button type, even though its name says button.
   */
  @NonNull
  public final SecureTextView deleteButton;

  @NonNull
  public final LinearLayout emptyListContainer;

  @NonNull
  public final SecureTextView emptyListText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearProgressIndicator progressToolBar;

  /**
   * A ConstraintLayout distinct from rootLayout; searchEditText, searchIcon and clearSearchButton
   * are bound as separate fields, and this class does not show or hide any of them.
   */
  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final EditTextEmoji searchEditText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final AppBarLayout toolbar;

  /**
   * Stores all sixteen views as given, with no checks; bind is the path that ensures each child
   * was found.
   */
  public VoiceMailListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton backButton, @NonNull FrameLayout callLegacyVoiceMailButton,
      @NonNull SecureTextView callLegacyVoiceMailButtonBadge, @NonNull ImageButton cancelButton,
      @NonNull ImageButton clearSearchButton, @NonNull SecureTextView deleteButton,
      @NonNull LinearLayout emptyListContainer, @NonNull SecureTextView emptyListText,
      @NonNull RecyclerView list, @NonNull LinearProgressIndicator progressToolBar,
      @NonNull ConstraintLayout searchContainer, @NonNull EditTextEmoji searchEditText,
      @NonNull ImageView searchIcon, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull AppBarLayout toolbar) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.callLegacyVoiceMailButton = callLegacyVoiceMailButton;
    this.callLegacyVoiceMailButtonBadge = callLegacyVoiceMailButtonBadge;
    this.cancelButton = cancelButton;
    this.clearSearchButton = clearSearchButton;
    this.deleteButton = deleteButton;
    this.emptyListContainer = emptyListContainer;
    this.emptyListText = emptyListText;
    this.list = list;
    this.progressToolBar = progressToolBar;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.swipeToRefresh = swipeToRefresh;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Returns the same ConstraintLayout as getRootLayout, typed as View for the ViewBinding
   * interface.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VoiceMailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view while a non-null parent still supplies
    // layout params; attaching happens below only when attachToParent is true, and then parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_voice_mail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceMailListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // id is set before each of the fifteen searches and keeps the failing id after a break. For
    // example, if backButton, the frame and its badge are found but cancelButton is not, bind
    // stops at step four, the other eleven views are never searched, and the message names
    // cancelButton even if later views are also absent. Reordering these steps changes which id is
    // reported when several are missing.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.callLegacyVoiceMailButton;
      FrameLayout callLegacyVoiceMailButton = ViewBindings.findChildViewById(rootView, id);
      if (callLegacyVoiceMailButton == null) {
        break missingId;
      }

      id = R.id.callLegacyVoiceMailButtonBadge;
      SecureTextView callLegacyVoiceMailButtonBadge = ViewBindings.findChildViewById(rootView, id);
      if (callLegacyVoiceMailButtonBadge == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearSearchButton;
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      SecureTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.emptyListContainer;
      LinearLayout emptyListContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyListContainer == null) {
        break missingId;
      }

      id = R.id.emptyListText;
      SecureTextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressToolBar;
      LinearProgressIndicator progressToolBar = ViewBindings.findChildViewById(rootView, id);
      if (progressToolBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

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

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all fifteen children are found; a root of any other type
      // throws ClassCastException here, not the missing-view exception.
      return new VoiceMailListBinding((ConstraintLayout) rootView, backButton,
          callLegacyVoiceMailButton, callLegacyVoiceMailButtonBadge, cancelButton, clearSearchButton,
          deleteButton, emptyListContainer, emptyListText, list, progressToolBar, searchContainer,
          searchEditText, searchIcon, swipeToRefresh, toolbar);
    }
    // Turns the failing numeric id into its resource name so the message reads as a view id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
