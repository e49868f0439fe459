/*
 * Holds typed references to the views of the contact_list_item layout: a LinearLayout row with a
 * check box, several image views, a GifMovieView and three text views. Either inflate overload
 * builds the layout and passes its root to bind, which resolves every child by id in a fixed order
 * and throws on the first one that is absent. Callers use the public final fields. The object
 * keeps no state beyond these references, all set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.gif.GifMovieView;
import com.dravenex.sl2_valritor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContactListItemBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up under the id buttonCheck, so the field name and the layout id differ; search for
   * that id when changing the layout.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final GifMovieView avatarGif;

  @NonNull
  public final ImageView onlineIcon;

  @NonNull
  public final SecureTextView lastSeenInfo;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final SecureTextView phoneTypeStandard;

  /**
   * Same object as rootView, filled by casting the root in bind rather than by a lookup.
   */
  @NonNull
  public final LinearLayout contactRowLayout;

  @NonNull
  public final RelativeLayout rowContent;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final SecureTextView userName;

  /**
   * Stores its arguments without checks, so code that calls it directly must pass the root as both
   * rootView and contactRowLayout to match what bind produces.
   */
  public ContactListItemBinding2(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull CheckBox checkBox,
      @NonNull ImageView favoriteIcon, @NonNull GifMovieView avatarGif,
      @NonNull ImageView onlineIcon, @NonNull SecureTextView lastSeenInfo,
      @NonNull ImageView lockIcon, @NonNull SecureTextView phoneTypeStandard,
      @NonNull LinearLayout contactRowLayout, @NonNull RelativeLayout rowContent,
      @NonNull ImageView userAvatar, @NonNull SecureTextView userName) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.checkBox = checkBox;
    this.favoriteIcon = favoriteIcon;
    this.avatarGif = avatarGif;
    this.onlineIcon = onlineIcon;
    this.lastSeenInfo = lastSeenInfo;
    this.lockIcon = lockIcon;
    this.phoneTypeStandard = phoneTypeStandard;
    this.contactRowLayout = contactRowLayout;
    this.rowContent = rowContent;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  /**
   * Typed LinearLayout form of the root; getRoot returns the same object as a View.
   */
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactListItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. If attachToParent is true, it is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all eleven ids. Each lookup also casts to the
   * declared type, so a view with the right id but the wrong class throws ClassCastException
   * rather than counting as missing.
   */
  @NonNull
  public static ContactListItemBinding2 bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.buttonCheck;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.gifAvatarImageView;
      GifMovieView avatarGif = ViewBindings.findChildViewById(rootView, id);
      if (avatarGif == null) {
        break missingId;
      }

      id = R.id.iconOnline;
      ImageView onlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (onlineIcon == null) {
        break missingId;
      }

      id = R.id.lastSeenInfo;
      SecureTextView lastSeenInfo = ViewBindings.findChildViewById(rootView, id);
      if (lastSeenInfo == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.phoneTypeStandard;
      SecureTextView phoneTypeStandard = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeStandard == null) {
        break missingId;
      }

      // This cast does not change id, so when the root is not a LinearLayout it throws
      // ClassCastException before rowContent, userAvatar and userName are looked up.
      LinearLayout contactRowLayout = (LinearLayout) rootView;

      id = R.id.rowContent;
      RelativeLayout rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ContactListItemBinding2((LinearLayout) rootView, buttonContainer, checkBox,
          favoriteIcon, avatarGif, onlineIcon, lastSeenInfo, lockIcon, phoneTypeStandard,
          contactRowLayout, rowContent, userAvatar, userName);
    }
    // id still holds the lookup that failed. If favorite is missing, the message names it and the
    // later ids go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
