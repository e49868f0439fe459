/*
 * Binds the popup menu shown for a profile conversation: a CardView whose only bound child is the
 * edit chat subject entry. inflate creates it from R.layout.profile_conversation_popup_menu, and
 * bind resolves that one child, throwing with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ProfileConversationPopupMenuBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Found through R.id.edit_chat_subject, so renaming this field does not change the layout ID it
   * depends on.
   */
  @NonNull
  public final SecureTextView editChatSubject;

  public ProfileConversationPopupMenuBinding(@NonNull CardView rootView,
      @NonNull SecureTextView editChatSubject) {
    this.rootView = rootView;
    this.editChatSubject = editChatSubject;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileConversationPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileConversationPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the CardView root is returned. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.profile_conversation_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileConversationPopupMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_chat_subject;
      SecureTextView editChatSubject = ViewBindings.findChildViewById(rootView, id);
      if (editChatSubject == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other type throws
      // ClassCastException.
      return new ProfileConversationPopupMenuBinding((CardView) rootView, editChatSubject);
    }
    // Reached only through the break above, with id still holding R.id.edit_chat_subject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
