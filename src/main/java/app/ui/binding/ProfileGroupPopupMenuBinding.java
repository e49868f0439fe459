package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import j.o0_2;
import androidx.annotation.Nullable;

/**
 * Holds the views of the profile_group_popup_menu layout. Every field is assigned once in the
 * constructor and never reassigned.
 */
public final class ProfileGroupPopupMenuBinding implements ViewBinding {
  @o0_2
  public final CardView rootView;

  @o0_2
  public final SecureTextView deleteGroup;

  @o0_2
  public final SecureTextView editGroupName;

  @o0_2
  public final SecureTextView updateGroupParticipant;

  public ProfileGroupPopupMenuBinding(@o0_2 CardView rootView,
      @o0_2 SecureTextView deleteGroup, @o0_2 SecureTextView editGroupName,
      @o0_2 SecureTextView updateGroupParticipant) {
    this.rootView = rootView;
    this.deleteGroup = deleteGroup;
    this.editGroupName = editGroupName;
    this.updateGroupParticipant = updateGroupParticipant;
  }

  @o0_2
  public CardView getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static ProfileGroupPopupMenuBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ProfileGroupPopupMenuBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attaching, so a non-null parent only supplies layout params
    // here. Attaching happens in a separate step below.
    View root = inflater.inflate(R.layout.profile_group_popup_menu, parent, false);
    // A null parent with attachToParent true throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ProfileGroupPopupMenuBinding bind(@o0_2 View rootView) {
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

      // The root must itself be a CardView, or this cast throws ClassCastException.
      return new ProfileGroupPopupMenuBinding((CardView) rootView, deleteGroup, editGroupName,
          updateGroupParticipant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
