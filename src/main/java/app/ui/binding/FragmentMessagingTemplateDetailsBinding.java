/*
 * Binds the views of the messaging template details screen, whose root is a CoordinatorLayout,
 * into one object with final fields. inflate builds the tree from
 * R.layout.fragment_messaging_template_details and calls bind. bind resolves fourteen child views
 * by ID, takes the root itself as a fifteenth, and throws on the first child that is absent.
 * Callers then reach the text input and its wrapper, the accept, back and delete buttons, the
 * status views and the urgent toggle through the fields, and getRoot returns the
 * CoordinatorLayout.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMessagingTemplateDetailsBinding implements ViewBinding {
  /**
   * rootView and root hold the same CoordinatorLayout, because bind passes the root view in both
   * positions.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final SecureTextView charactersLeft;

  @NonNull
  public final AppCompatButton deleteButton;

  @NonNull
  public final SecureAppCompatEditText input;

  /**
   * This is the wrapper around input. The two are looked up separately, so each needs its own ID
   * in the layout.
   */
  @NonNull
  public final TextInputLayout inputInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * root is the layout root itself, obtained by a cast rather than an ID lookup, so it can never
   * be reported missing. It is always equal to rootView when built through bind.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final SecureTextView statusLabel;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout topBar;

  @NonNull
  public final SecureTextView urgentLabel;

  @NonNull
  public final SwitchCompat urgentToggle;

  /**
   * Assigns the views without checking them. Only bind guarantees that each one was found first.
   */
  public FragmentMessagingTemplateDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton acceptButton, @NonNull ImageButton backButton,
      @NonNull SecureTextView charactersLeft, @NonNull AppCompatButton deleteButton,
      @NonNull SecureAppCompatEditText input, @NonNull TextInputLayout inputInputLayout,
      @NonNull ProgressBar progressBar, @NonNull CoordinatorLayout root,
      @NonNull ScrollView scrollView, @NonNull ImageView statusIcon,
      @NonNull SecureTextView statusLabel, @NonNull SecureTextView title,
      @NonNull AppBarLayout topBar, @NonNull SecureTextView urgentLabel,
      @NonNull SwitchCompat urgentToggle) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.backButton = backButton;
    this.charactersLeft = charactersLeft;
    this.deleteButton = deleteButton;
    this.input = input;
    this.inputInputLayout = inputInputLayout;
    this.progressBar = progressBar;
    this.root = root;
    this.scrollView = scrollView;
    this.statusIcon = statusIcon;
    this.statusLabel = statusLabel;
    this.title = title;
    this.topBar = topBar;
    this.urgentLabel = urgentLabel;
    this.urgentToggle = urgentToggle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagingTemplateDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagingTemplateDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root and not the parent.
    // The parent, if given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_messaging_template_details, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced below.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagingTemplateDetailsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break leaves id naming the view that was not found.
    int id;
    missingId: {
      id = R.id.acceptButton;
      // Lookups run in this order, and the first null jumps past the return. Views after it are
      // never checked.
      ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.charactersLeft;
      SecureTextView charactersLeft = ViewBindings.findChildViewById(rootView, id);
      if (charactersLeft == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.input;
      SecureAppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputInputLayout;
      TextInputLayout inputInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException here, before scrollView and the later views are checked.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      SecureTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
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

      id = R.id.urgentLabel;
      SecureTextView urgentLabel = ViewBindings.findChildViewById(rootView, id);
      if (urgentLabel == null) {
        break missingId;
      }

      id = R.id.urgentToggle;
      SwitchCompat urgentToggle = ViewBindings.findChildViewById(rootView, id);
      if (urgentToggle == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so the rootView and root fields end up
      // referring to one view.
      return new FragmentMessagingTemplateDetailsBinding((CoordinatorLayout) rootView, acceptButton,
          backButton, charactersLeft, deleteButton, input, inputInputLayout, progressBar, root,
          scrollView, statusIcon, statusLabel, title, topBar, urgentLabel, urgentToggle);
    }
    // getResourceName turns the remembered numeric ID into its resource name for the message. For
    // example, a missing urgentToggle is reported by the name of R.id.urgentToggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
