/*
 * Binds the profile_group_popup_menu layout: a CardView root with three SecureTextView children
 * under the ids delete_group, edit_group_name and update_group_participant. inflate creates the
 * layout and hands the root to bind, which looks up the three texts in that order and throws,
 * naming the first id it cannot find. The fields are final and are set only through the
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ProfileGroupPopupMenuBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SecureTextView deleteGroup;

  @NonNull
  public final SecureTextView editGroupName;

  @NonNull
  public final SecureTextView updateGroupParticipant;

  public ProfileGroupPopupMenuBinding(@NonNull CardView rootView,
      @NonNull SecureTextView deleteGroup, @NonNull SecureTextView editGroupName,
      @NonNull SecureTextView updateGroupParticipant) {
    this.rootView = rootView;
    this.deleteGroup = deleteGroup;
    this.editGroupName = editGroupName;
    this.updateGroupParticipant = updateGroupParticipant;
  }

  /**
   * Returns the root typed as CardView; getRoot returns the same object typed as View.
   */
  @NonNull
  public CardView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileGroupPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileGroupPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.profile_group_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileGroupPopupMenuBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.delete_group;
      SecureTextView deleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (deleteGroup == null) {
        break missingId;
      }

      id = R.id.edit_group_name;
      SecureTextView editGroupName = ViewBindings.findChildViewById(rootView, id);
      if (editGroupName == null) {
        break missingId;
      }

      id = R.id.update_group_participant;
      SecureTextView updateGroupParticipant = ViewBindings.findChildViewById(rootView, id);
      if (updateGroupParticipant == null) {
        break missingId;
      }

      // All three lookups have succeeded by now. The cast throws ClassCastException if the root is
      // not a CardView.
      return new ProfileGroupPopupMenuBinding((CardView) rootView, deleteGroup, editGroupName,
          updateGroupParticipant);
    }
    // id is the lookup that broke out of the block. If edit_group_name is missing,
    // update_group_participant is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
