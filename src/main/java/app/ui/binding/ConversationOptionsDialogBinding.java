/*
 * Binds the conversation options dialog layout by finding fifteen child views by id under a
 * LinearLayout root and keeping them in final fields. The inflate overloads create the layout and
 * hand it to bind, which is the only place the lookups happen; a caller with an already inflated
 * view calls bind directly. bind checks the views in constructor order and stops at the first one
 * that is absent, reporting its resource name. Once built, the binding holds references only and
 * does no further lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenex.sl2_valritor.R;

/**
 * Each field is final and set once in the constructor, so a binding always points at the views
 * found by the bind call that created it.
 */
public final class ConversationOptionsDialogBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout addContact;

  @androidx.annotation.NonNull
  public final LinearLayout blockContact;

  @androidx.annotation.NonNull
  public final TextView blockContactText;

  @androidx.annotation.NonNull
  public final LinearLayout closeConversation;

  @androidx.annotation.NonNull
  public final ImageView closeConversationIcon;

  @androidx.annotation.NonNull
  public final TextView closeConversationText;

  @androidx.annotation.NonNull
  public final LinearLayout leave;

  @androidx.annotation.NonNull
  public final LinearLayout markAsRead;

  @androidx.annotation.NonNull
  public final ImageView markAsReadIcon;

  @androidx.annotation.NonNull
  public final LinearLayout oneToOneCall;

  @androidx.annotation.NonNull
  public final ImageView oneToOneCallIcon;

  @androidx.annotation.NonNull
  public final TextView oneToOneCallText;

  @androidx.annotation.NonNull
  public final LinearLayout profile;

  @androidx.annotation.NonNull
  public final ImageView profileIcon;

  @androidx.annotation.NonNull
  public final LinearLayout remove;

  /**
   * Takes the root followed by the fifteen children in field order; bind passes them in exactly
   * this sequence, so adding a view means changing the parameter list, the assignments and the
   * bind call together.
   */
  public ConversationOptionsDialogBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull LinearLayout addContact, @androidx.annotation.NonNull LinearLayout blockContact,
      @androidx.annotation.NonNull TextView blockContactText, @androidx.annotation.NonNull LinearLayout closeConversation,
      @androidx.annotation.NonNull ImageView closeConversationIcon, @androidx.annotation.NonNull TextView closeConversationText,
      @androidx.annotation.NonNull LinearLayout leave, @androidx.annotation.NonNull LinearLayout markAsRead,
      @androidx.annotation.NonNull ImageView markAsReadIcon, @androidx.annotation.NonNull LinearLayout oneToOneCall,
      @androidx.annotation.NonNull ImageView oneToOneCallIcon, @androidx.annotation.NonNull TextView oneToOneCallText,
      @androidx.annotation.NonNull LinearLayout profile, @androidx.annotation.NonNull ImageView profileIcon,
      @androidx.annotation.NonNull LinearLayout remove) {
    this.rootView = rootView;
    this.addContact = addContact;
    this.blockContact = blockContact;
    this.blockContactText = blockContactText;
    this.closeConversation = closeConversation;
    this.closeConversationIcon = closeConversationIcon;
    this.closeConversationText = closeConversationText;
    this.leave = leave;
    this.markAsRead = markAsRead;
    this.markAsReadIcon = markAsReadIcon;
    this.oneToOneCall = oneToOneCall;
    this.oneToOneCallIcon = oneToOneCallIcon;
    this.oneToOneCallText = oneToOneCallText;
    this.profile = profile;
    this.profileIcon = profileIcon;
    this.remove = remove;
  }

  /**
   * Returns the LinearLayout root, narrowing the ViewBinding return type so callers need no cast.
   */
  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the root in XML are not applied; use
   * the three-argument overload to inflate against a container.
   */
  @androidx.annotation.NonNull
  public static ConversationOptionsDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ConversationOptionsDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and handled by hand below, so bind always receives
    // the layout root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.dialog_conversation_options, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ConversationOptionsDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The block's only normal exit is the return at its end, so the throw after it runs for a
    // break alone.
    missingId: {
      // Lookups run in field order; when several views are absent, only the first is named, so
      // addContact is reported ahead of any later one.
      id = R.ViewIds.addContact;
      // findChildViewById searches the children of the root and their descendants, so a child can
      // sit at any depth, but the root's own id never matches.
      LinearLayout addContact = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      id = R.ViewIds.blockContact;
      LinearLayout blockContact = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blockContact == null) {
        break missingId;
      }

      id = R.ViewIds.blockContactText;
      TextView blockContactText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blockContactText == null) {
        break missingId;
      }

      id = R.ViewIds.closeConversation;
      LinearLayout closeConversation = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeConversation == null) {
        break missingId;
      }

      id = R.ViewIds.closeConversationIcon;
      ImageView closeConversationIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeConversationIcon == null) {
        break missingId;
      }

      id = R.ViewIds.closeConversationText;
      TextView closeConversationText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeConversationText == null) {
        break missingId;
      }

      id = R.ViewIds.leave;
      LinearLayout leave = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.ViewIds.markAsRead;
      LinearLayout markAsRead = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (markAsRead == null) {
        break missingId;
      }

      id = R.ViewIds.markAsReadIcon;
      ImageView markAsReadIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (markAsReadIcon == null) {
        break missingId;
      }

      id = R.ViewIds.oneToOneCall;
      LinearLayout oneToOneCall = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (oneToOneCall == null) {
        break missingId;
      }

      id = R.ViewIds.oneToOneCallIcon;
      ImageView oneToOneCallIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (oneToOneCallIcon == null) {
        break missingId;
      }

      id = R.ViewIds.oneToOneCallText;
      TextView oneToOneCallText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (oneToOneCallText == null) {
        break missingId;
      }

      id = R.ViewIds.profile;
      LinearLayout profile = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.ViewIds.profileIcon;
      ImageView profileIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.ViewIds.remove;
      LinearLayout remove = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found; a root of another type
      // throws ClassCastException here.
      return new ConversationOptionsDialogBinding((LinearLayout) rootView, addContact,
          blockContact, blockContactText, closeConversation, closeConversationIcon,
          closeConversationText, leave, markAsRead, markAsReadIcon, oneToOneCall, oneToOneCallIcon,
          oneToOneCallText, profile, profileIcon, remove);
    }
    // getResourceName turns the numeric id into its package:type/name form, for example the name
    // of blockContact when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for a layout that lacks any one of the fifteen views, so a partially filled binding
    // is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
