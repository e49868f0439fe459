/*
 * Binds a search history row. inflate builds the row from its layout resource, and bind finds the
 * insert and remove icons and the query text by id under a ConstraintLayout root. The result only
 * holds final references, and rootView and container point to one view; nothing here sets
 * listeners or text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ContactsSearchHistoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView insertButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView removeButton;

  /**
   * The generic lookup result is cast to SecureTextView on assignment, so a child of another type
   * with this id throws ClassCastException inside bind.
   */
  @NonNull
  public final SecureTextView searchQuery;

  public ContactsSearchHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView insertButton, @NonNull ConstraintLayout container,
      @NonNull ImageView removeButton, @NonNull SecureTextView searchQuery) {
    this.rootView = rootView;
    this.insertButton = insertButton;
    this.container = container;
    this.removeButton = removeButton;
    this.searchQuery = searchQuery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done by the explicit branch below.
    View root = inflater.inflate(R.layout.contacts_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsSearchHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order insertButton, removeButton, searchQuery. If both buttons are
    // missing, the message names only insertButton, because the first break ends the block.
    missingId: {
      id = R.id.insertButton;
      ImageView insertButton = ViewBindings.findChildViewById(rootView, id);
      if (insertButton == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.removeButton;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.searchQuery;
      SecureTextView searchQuery = ViewBindings.findChildViewById(rootView, id);
      if (searchQuery == null) {
        break missingId;
      }

      return new ContactsSearchHistoryItemBinding((ConstraintLayout) rootView, insertButton,
          container, removeButton, searchQuery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
