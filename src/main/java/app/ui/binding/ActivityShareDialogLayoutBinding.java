/*
 * Binds the share dialog layout: a relative-layout root holding a comment input, a share button, a
 * loading card, a menu card and two included conversation items. inflate inflates the layout
 * detached, optionally adds it to the parent, then hands it to bind. bind looks up each child in
 * field order, wraps the two included items in their own PickStaticItemBinding, and builds the
 * holder only when all are found. Any missing id aborts the whole bind with a NullPointerException
 * naming that id, so no partly filled binding is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityShareDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout addCommentContainer;

  @NonNull
  public final FrameLayout buttonShareMessage;

  @NonNull
  public final EditTextEmoji commentFromUser;

  @NonNull
  public final PickStaticItemBinding existingConversationToShareItem;

  @NonNull
  public final CardView loadingFileContainer;

  @NonNull
  public final SecureTextView loadingFileText;

  @NonNull
  public final CardView menuContainer;

  @NonNull
  public final PickStaticItemBinding newConversationToShareItem;

  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final LinearLayout shareWithContainer;

  @NonNull
  public final SecureTextView textButtonShare;

  public ActivityShareDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout addCommentContainer, @NonNull FrameLayout buttonShareMessage,
      @NonNull EditTextEmoji commentFromUser,
      @NonNull PickStaticItemBinding existingConversationToShareItem,
      @NonNull CardView loadingFileContainer, @NonNull SecureTextView loadingFileText,
      @NonNull CardView menuContainer,
      @NonNull PickStaticItemBinding newConversationToShareItem,
      @NonNull RelativeLayout rootContent, @NonNull LinearLayout shareWithContainer,
      @NonNull SecureTextView textButtonShare) {
    this.rootView = rootView;
    this.addCommentContainer = addCommentContainer;
    this.buttonShareMessage = buttonShareMessage;
    this.commentFromUser = commentFromUser;
    this.existingConversationToShareItem = existingConversationToShareItem;
    this.loadingFileContainer = loadingFileContainer;
    this.loadingFileText = loadingFileText;
    this.menuContainer = menuContainer;
    this.newConversationToShareItem = newConversationToShareItem;
    this.rootContent = rootContent;
    this.shareWithContainer = shareWithContainer;
    this.textButtonShare = textButtonShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps layout params from parent while deferring the add,
    // so the attach happens once below; attachToParent set to true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_share_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDialogLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.addCommentContainer;
      ConstraintLayout addCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (addCommentContainer == null) {
        break missingId;
      }

      id = R.id.buttonShareMessage;
      FrameLayout buttonShareMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareMessage == null) {
        break missingId;
      }

      id = R.id.commentFromUser;
      EditTextEmoji commentFromUser = ViewBindings.findChildViewById(rootView, id);
      if (commentFromUser == null) {
        break missingId;
      }

      // Included layouts are found as plain views under their include id and only then bound as
      // nested bindings.
      id = R.id.existing_conversation_to_share_item;
      View existingConversationToShareItem = ViewBindings.findChildViewById(rootView, id);
      if (existingConversationToShareItem == null) {
        break missingId;
      }
      // The nested bind checks the included item's own children and can throw its own missing-view
      // exception before any of the later ids in this method are checked.
      PickStaticItemBinding binding_existingConversationToShareItem = PickStaticItemBinding.bind(existingConversationToShareItem);

      id = R.id.loadingFileContainer;
      CardView loadingFileContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingFileContainer == null) {
        break missingId;
      }

      id = R.id.loadingFileText;
      SecureTextView loadingFileText = ViewBindings.findChildViewById(rootView, id);
      if (loadingFileText == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      CardView menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.new_conversation_to_share_item;
      View newConversationToShareItem = ViewBindings.findChildViewById(rootView, id);
      if (newConversationToShareItem == null) {
        break missingId;
      }
      PickStaticItemBinding binding_newConversationToShareItem = PickStaticItemBinding.bind(newConversationToShareItem);

      // rootContent needs no lookup: it is the root itself, so rootContent and rootView refer to
      // the same RelativeLayout, and a root of another type throws ClassCastException at this cast
      // first.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      id = R.id.shareWithContainer;
      LinearLayout shareWithContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareWithContainer == null) {
        break missingId;
      }

      id = R.id.textButtonShare;
      SecureTextView textButtonShare = ViewBindings.findChildViewById(rootView, id);
      if (textButtonShare == null) {
        break missingId;
      }

      // Every lookup has passed at this point; the two nested bindings, not their root views, are
      // what the constructor stores for the included items.
      return new ActivityShareDialogLayoutBinding((RelativeLayout) rootView, addCommentContainer,
          buttonShareMessage, commentFromUser, binding_existingConversationToShareItem,
          loadingFileContainer, loadingFileText, menuContainer, binding_newConversationToShareItem,
          rootContent, shareWithContainer, textButtonShare);
    }
    // Example: if every view up to menuContainer exists but new_conversation_to_share_item does
    // not, id still holds R.id.new_conversation_to_share_item when the block breaks, and the
    // message ends with that id's full resource name in package:id/new_conversation_to_share_item
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
