/*
 * Binds the screen layout for calling through SIM Mbn entries into one object of typed view
 * fields. inflate creates the view tree and passes its root to bind. bind resolves each required
 * child in a fixed order, wrapping the no-network label in its own binding, and fails on the first
 * id that is absent. The resulting instance is immutable. getRoot and getRootLayout return the
 * same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class CallViaSimMbnActivityBinding implements ViewBinding {
  /**
   * The layout root. bind casts it to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A container separate from emptyListText, so the whole empty state can be toggled while the
   * text inside it is changed on its own.
   */
  @NonNull
  public final LinearLayout emptyListContainer;

  @NonNull
  public final SecureTextView emptyListText;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final ConstraintLayout manageNumbersContainer;

  @NonNull
  public final ImageView manageNumbersIcon;

  @NonNull
  public final SecureTextView manageNumbersText;

  /**
   * A binding over the included no-network label, created from the view found under
   * R.id.noNetworkLabel. Its inner views are reached through this field.
   */
  @NonNull
  public final NoNetworkLabelBinding noNetworkLabel;

  @NonNull
  public final LinearProgressIndicator progressToolBar;

  /**
   * Unlike the dialog binding, this ScrollView is a child found by id, not the root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final AppBarLayout topBarLayout;

  /**
   * A plain LinearLayout. The layout code shown gives it no rows, so any Mbn rows are added to it
   * at runtime.
   */
  @NonNull
  public final LinearLayout voiceMbnsContainer;

  /**
   * Performs no checks of its own. An instance built here skips the missing-view checks that bind
   * performs.
   */
  public CallViaSimMbnActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull LinearLayout emptyListContainer,
      @NonNull SecureTextView emptyListText, @NonNull ImageButton helpButton,
      @NonNull ConstraintLayout manageNumbersContainer, @NonNull ImageView manageNumbersIcon,
      @NonNull SecureTextView manageNumbersText, @NonNull NoNetworkLabelBinding noNetworkLabel,
      @NonNull LinearProgressIndicator progressToolBar, @NonNull ScrollView scrollView,
      @NonNull SecureTextView title, @NonNull ConstraintLayout topBar,
      @NonNull AppBarLayout topBarLayout, @NonNull LinearLayout voiceMbnsContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyListContainer = emptyListContainer;
    this.emptyListText = emptyListText;
    this.helpButton = helpButton;
    this.manageNumbersContainer = manageNumbersContainer;
    this.manageNumbersIcon = manageNumbersIcon;
    this.manageNumbersText = manageNumbersText;
    this.noNetworkLabel = noNetworkLabel;
    this.progressToolBar = progressToolBar;
    this.scrollView = scrollView;
    this.title = title;
    this.topBar = topBar;
    this.topBarLayout = topBarLayout;
    this.voiceMbnsContainer = voiceMbnsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CallViaSimMbnActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallViaSimMbnActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root itself, which is what bind
    // must receive. When the parent is not null, it still shapes the root's layout params.
    View root = inflater.inflate(R.layout.ct_call_via_sim_mbn_activity, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView. The root is added
    // only after inflation, and bind runs after that.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallViaSimMbnActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a failed lookup leaves that id for the message
      // built after the block. The lookups search only descendants of rootView.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.helpButton;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.manageNumbersContainer;
      ConstraintLayout manageNumbersContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageNumbersContainer == null) {
        break missingId;
      }

      id = R.id.manageNumbersIcon;
      ImageView manageNumbersIcon = ViewBindings.findChildViewById(rootView, id);
      if (manageNumbersIcon == null) {
        break missingId;
      }

      id = R.id.manageNumbersText;
      SecureTextView manageNumbersText = ViewBindings.findChildViewById(rootView, id);
      if (manageNumbersText == null) {
        break missingId;
      }

      id = R.id.noNetworkLabel;
      // The included label is first found as a plain View, because its type is decided by its own
      // binding.
      View noNetworkLabel = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkLabel == null) {
        break missingId;
      }
      // The label's binding is made here, between lookups. Any failure inside it happens before
      // progressToolBar is checked.
      NoNetworkLabelBinding binding_noNetworkLabel = NoNetworkLabelBinding.bind(noNetworkLabel);

      id = R.id.progressToolBar;
      LinearProgressIndicator progressToolBar = ViewBindings.findChildViewById(rootView, id);
      if (progressToolBar == null) {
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
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      AppBarLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.voiceMbnsContainer;
      LinearLayout voiceMbnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceMbnsContainer == null) {
        break missingId;
      }

      // Runs only when all lookups above succeeded. The root cast comes last, so missing ids are
      // reported ahead of a wrong root type.
      return new CallViaSimMbnActivityBinding((ConstraintLayout) rootView, backButton,
          emptyListContainer, emptyListText, helpButton, manageNumbersContainer, manageNumbersIcon,
          manageNumbersText, binding_noNetworkLabel, progressToolBar, scrollView, title, topBar,
          topBarLayout, voiceMbnsContainer);
    }
    // Converts the numeric id into its package:id/entry name. For example, a missing topBar
    // produces a message ending in ":id/topBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
