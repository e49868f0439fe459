/*
 * Holds typed references to the views of a contact-or-group picker. These are a search row with an
 * input field, icon and progress bar, a RecyclerView for results, and an empty-list placeholder
 * with an icon and text. Instances come either from inflate, which inflates the picker layout and
 * calls bind, or from bind on a view tree that already exists. bind looks each child up by ID in
 * order and throws on the first one absent; the binding only stores references and changes no view
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SelectContactOrGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyListPlaceholder;

  @NonNull
  public final ImageView emptyListPlaceholderIcon;

  @NonNull
  public final SecureTextView emptyListPlaceholderText;

  /**
   * Only the reference is bound; this class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final EditTextEmoji searchField;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ProgressBar searchProgress;

  public SelectContactOrGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyListPlaceholder, @NonNull ImageView emptyListPlaceholderIcon,
      @NonNull SecureTextView emptyListPlaceholderText, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout searchContainer, @NonNull EditTextEmoji searchField,
      @NonNull ImageView searchIcon, @NonNull ProgressBar searchProgress) {
    this.rootView = rootView;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.emptyListPlaceholderIcon = emptyListPlaceholderIcon;
    this.emptyListPlaceholderText = emptyListPlaceholderText;
    this.recyclerView = recyclerView;
    this.searchContainer = searchContainer;
    this.searchField = searchField;
    this.searchIcon = searchIcon;
    this.searchProgress = searchProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectContactOrGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectContactOrGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns this layout's RelativeLayout root,
    // not parent. When attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_new_distro_conversation_select_contact_or_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectContactOrGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup break out to the single error path. id is
    // reassigned before each search, so it names the view that failed.
    missingId: {
      id = R.id.emptyListPlaceholder;
      LinearLayout emptyListPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      id = R.id.emptyListPlaceholderIcon;
      ImageView emptyListPlaceholderIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholderIcon == null) {
        break missingId;
      }

      id = R.id.emptyListPlaceholderText;
      SecureTextView emptyListPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholderText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The result is assigned to RecyclerView, so a view with this ID but another class throws a
      // ClassCastException here instead of producing the missing-view message.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditTextEmoji searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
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

      // Every lookup returned a non-null view by the time control gets here. Because of the root
      // cast, a layout whose root is not a RelativeLayout fails with a ClassCastException even
      // after all lookups pass.
      return new SelectContactOrGroupBinding((RelativeLayout) rootView, emptyListPlaceholder,
          emptyListPlaceholderIcon, emptyListPlaceholderText, recyclerView, searchContainer,
          searchField, searchIcon, searchProgress);
    }
    // For a missing searchProgress, getResourceName yields a package:id/searchProgress name, and
    // the thrown message is "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
