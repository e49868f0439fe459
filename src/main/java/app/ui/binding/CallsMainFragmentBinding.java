/*
 * Binds the main calls fragment layout, which includes a dial pad, last-call details, SIM-calling
 * controls and badged navigation entries. inflate creates the tree and calls bind. bind resolves
 * every required child, wraps the included dial pad in DialPadBinding, and either returns a
 * complete instance or throws for the first missing id. Several field names differ from their
 * layout ids, so search the layout by the id that bind uses, not by the field name. The instance
 * never changes after construction, and both getRoot and getRootLayout return the RelativeLayout
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;
import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ToggleButtonRelativeLayout;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CallsMainFragmentBinding implements ViewBinding {
  /**
   * The root must be a RelativeLayout, because bind casts the received view to that type.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found under R.id.barrier1. A ConstraintLayout Barrier places itself at the outer edge of the
   * views it references, and other views can be constrained to it.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Found under R.id.call_btn. It is an ImageView, not a Button, so any click handling is set on
   * it by the caller.
   */
  @NonNull
  public final ImageView callButton;

  /**
   * Found under R.id.call_recipient. callType below is found under R.id.call_type.
   */
  @NonNull
  public final SecureTextView callRecipient;

  @NonNull
  public final SecureTextView callType;

  /**
   * Found under R.id.contacts_badged_view. The recent and voicemail entries follow the same
   * pattern: a badged view found by an underscore id, inside a frame found by a camel-case id.
   */
  @NonNull
  public final BadgedImageView contactsBadgedView;

  @NonNull
  public final FrameLayout contactsFrame;

  /**
   * Found under R.id.dialpad_backspace_button.
   */
  @NonNull
  public final ImageButton dialpadBackspaceButton;

  /**
   * Found under R.id.dialpad_input_field. Its type is EditTextEmoji, not a plain EditText.
   */
  @NonNull
  public final EditTextEmoji dialpadInputField;

  @NonNull
  public final ImageView imageView;

  /**
   * A binding over the included dial pad, found under R.id.include_dial_pad. The dial pad's own
   * keys are reached through this field, not through fields of this class.
   */
  @NonNull
  public final DialPadBinding includeDialPad;

  @NonNull
  public final ConstraintLayout lastCallContainer;

  @NonNull
  public final ImageView lastCallFlag;

  @NonNull
  public final SecureTextView lastCallPhoneNumber;

  @NonNull
  public final ImageView networkQualityIcon;

  /**
   * Found under R.id.recent_badged_view.
   */
  @NonNull
  public final BadgedImageView recentBadgedView;

  @NonNull
  public final FrameLayout recentFrame;

  /**
   * Found under R.id.secure_call_lock. secureCallUnlock is a separate view under
   * R.id.secure_call_unlock, and bind requires both to exist.
   */
  @NonNull
  public final ImageView secureCallLock;

  @NonNull
  public final ImageView secureCallUnlock;

  @NonNull
  public final SecureTextView secureCallsOnlyLabel;

  @NonNull
  public final ProgressBar simCallingChangeProgress;

  /**
   * The frame, label, toggle and progress bar of the SIM-calling block are all independent
   * required fields. None is reached through another.
   */
  @NonNull
  public final ConstraintLayout simCallingFrame;

  @NonNull
  public final SecureTextView simCallingLabel;

  /**
   * A ToggleButtonRelativeLayout found by id like the other views. Its state is not read or set by
   * this binding.
   */
  @NonNull
  public final ToggleButtonRelativeLayout simCallingToggle;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * Found under R.id.voicemail_badged_view.
   */
  @NonNull
  public final BadgedImageView voicemailBadgedView;

  @NonNull
  public final FrameLayout voicemailFrame;

  /**
   * Found under R.id.warning_permissions_button.
   */
  @NonNull
  public final ImageButton warningPermissionsButton;

  /**
   * Stores the given views as is, with no null or type checks. The checks happen only in bind.
   */
  public CallsMainFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView callButton, @NonNull SecureTextView callRecipient,
      @NonNull SecureTextView callType, @NonNull BadgedImageView contactsBadgedView,
      @NonNull FrameLayout contactsFrame, @NonNull ImageButton dialpadBackspaceButton,
      @NonNull EditTextEmoji dialpadInputField, @NonNull ImageView imageView,
      @NonNull DialPadBinding includeDialPad, @NonNull ConstraintLayout lastCallContainer,
      @NonNull ImageView lastCallFlag, @NonNull SecureTextView lastCallPhoneNumber,
      @NonNull ImageView networkQualityIcon, @NonNull BadgedImageView recentBadgedView,
      @NonNull FrameLayout recentFrame, @NonNull ImageView secureCallLock,
      @NonNull ImageView secureCallUnlock, @NonNull SecureTextView secureCallsOnlyLabel,
      @NonNull ProgressBar simCallingChangeProgress, @NonNull ConstraintLayout simCallingFrame,
      @NonNull SecureTextView simCallingLabel, @NonNull ToggleButtonRelativeLayout simCallingToggle,
      @NonNull ConstraintLayout topContainer, @NonNull BadgedImageView voicemailBadgedView,
      @NonNull FrameLayout voicemailFrame, @NonNull ImageButton warningPermissionsButton) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.callButton = callButton;
    this.callRecipient = callRecipient;
    this.callType = callType;
    this.contactsBadgedView = contactsBadgedView;
    this.contactsFrame = contactsFrame;
    this.dialpadBackspaceButton = dialpadBackspaceButton;
    this.dialpadInputField = dialpadInputField;
    this.imageView = imageView;
    this.includeDialPad = includeDialPad;
    this.lastCallContainer = lastCallContainer;
    this.lastCallFlag = lastCallFlag;
    this.lastCallPhoneNumber = lastCallPhoneNumber;
    this.networkQualityIcon = networkQualityIcon;
    this.recentBadgedView = recentBadgedView;
    this.recentFrame = recentFrame;
    this.secureCallLock = secureCallLock;
    this.secureCallUnlock = secureCallUnlock;
    this.secureCallsOnlyLabel = secureCallsOnlyLabel;
    this.simCallingChangeProgress = simCallingChangeProgress;
    this.simCallingFrame = simCallingFrame;
    this.simCallingLabel = simCallingLabel;
    this.simCallingToggle = simCallingToggle;
    this.topContainer = topContainer;
    this.voicemailBadgedView = voicemailBadgedView;
    this.voicemailFrame = voicemailFrame;
    this.warningPermissionsButton = warningPermissionsButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CallsMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallsMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the fragment layout's own root, which bind
    // expects. The parent, if given, only provides layout params.
    View root = inflater.inflate(R.layout.fragment_calls_main, parent, false);
    // addView runs on parent directly, so true here requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallsMainFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the written order and stop at the first null. For example, if both barrier1
      // and call_btn were missing, only barrier1 would be reported.
      id = R.id.barrier1;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.call_btn;
      ImageView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.call_recipient;
      SecureTextView callRecipient = ViewBindings.findChildViewById(rootView, id);
      if (callRecipient == null) {
        break missingId;
      }

      id = R.id.call_type;
      SecureTextView callType = ViewBindings.findChildViewById(rootView, id);
      if (callType == null) {
        break missingId;
      }

      id = R.id.contacts_badged_view;
      BadgedImageView contactsBadgedView = ViewBindings.findChildViewById(rootView, id);
      if (contactsBadgedView == null) {
        break missingId;
      }

      id = R.id.contactsFrame;
      FrameLayout contactsFrame = ViewBindings.findChildViewById(rootView, id);
      if (contactsFrame == null) {
        break missingId;
      }

      id = R.id.dialpad_backspace_button;
      ImageButton dialpadBackspaceButton = ViewBindings.findChildViewById(rootView, id);
      if (dialpadBackspaceButton == null) {
        break missingId;
      }

      id = R.id.dialpad_input_field;
      EditTextEmoji dialpadInputField = ViewBindings.findChildViewById(rootView, id);
      if (dialpadInputField == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.include_dial_pad;
      // Found first as a plain View. DialPadBinding.bind then turns it into the nested binding
      // before the remaining lookups continue.
      View includeDialPad = ViewBindings.findChildViewById(rootView, id);
      if (includeDialPad == null) {
        break missingId;
      }
      DialPadBinding binding_includeDialPad = DialPadBinding.bind(includeDialPad);

      id = R.id.lastCallContainer;
      ConstraintLayout lastCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastCallContainer == null) {
        break missingId;
      }

      id = R.id.lastCallFlag;
      ImageView lastCallFlag = ViewBindings.findChildViewById(rootView, id);
      if (lastCallFlag == null) {
        break missingId;
      }

      id = R.id.lastCallPhoneNumber;
      SecureTextView lastCallPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (lastCallPhoneNumber == null) {
        break missingId;
      }

      id = R.id.networkQualityIcon;
      ImageView networkQualityIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkQualityIcon == null) {
        break missingId;
      }

      id = R.id.recent_badged_view;
      BadgedImageView recentBadgedView = ViewBindings.findChildViewById(rootView, id);
      if (recentBadgedView == null) {
        break missingId;
      }

      id = R.id.recentFrame;
      FrameLayout recentFrame = ViewBindings.findChildViewById(rootView, id);
      if (recentFrame == null) {
        break missingId;
      }

      id = R.id.secure_call_lock;
      ImageView secureCallLock = ViewBindings.findChildViewById(rootView, id);
      if (secureCallLock == null) {
        break missingId;
      }

      id = R.id.secure_call_unlock;
      ImageView secureCallUnlock = ViewBindings.findChildViewById(rootView, id);
      if (secureCallUnlock == null) {
        break missingId;
      }

      id = R.id.secureCallsOnlyLabel;
      SecureTextView secureCallsOnlyLabel = ViewBindings.findChildViewById(rootView, id);
      if (secureCallsOnlyLabel == null) {
        break missingId;
      }

      id = R.id.simCallingChangeProgress;
      ProgressBar simCallingChangeProgress = ViewBindings.findChildViewById(rootView, id);
      if (simCallingChangeProgress == null) {
        break missingId;
      }

      id = R.id.simCallingFrame;
      ConstraintLayout simCallingFrame = ViewBindings.findChildViewById(rootView, id);
      if (simCallingFrame == null) {
        break missingId;
      }

      id = R.id.simCallingLabel;
      SecureTextView simCallingLabel = ViewBindings.findChildViewById(rootView, id);
      if (simCallingLabel == null) {
        break missingId;
      }

      id = R.id.simCallingToggle;
      ToggleButtonRelativeLayout simCallingToggle = ViewBindings.findChildViewById(rootView, id);
      if (simCallingToggle == null) {
        break missingId;
      }

      id = R.id.topContainer;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.voicemail_badged_view;
      BadgedImageView voicemailBadgedView = ViewBindings.findChildViewById(rootView, id);
      if (voicemailBadgedView == null) {
        break missingId;
      }

      id = R.id.voicemailFrame;
      FrameLayout voicemailFrame = ViewBindings.findChildViewById(rootView, id);
      if (voicemailFrame == null) {
        break missingId;
      }

      id = R.id.warning_permissions_button;
      ImageButton warningPermissionsButton = ViewBindings.findChildViewById(rootView, id);
      if (warningPermissionsButton == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The root cast happens last, after all
      // ids are known to exist.
      return new CallsMainFragmentBinding((RelativeLayout) rootView, barrier, callButton,
          callRecipient, callType, contactsBadgedView, contactsFrame, dialpadBackspaceButton,
          dialpadInputField, imageView, binding_includeDialPad, lastCallContainer, lastCallFlag,
          lastCallPhoneNumber, networkQualityIcon, recentBadgedView, recentFrame, secureCallLock,
          secureCallUnlock, secureCallsOnlyLabel, simCallingChangeProgress, simCallingFrame,
          simCallingLabel, simCallingToggle, topContainer, voicemailBadgedView, voicemailFrame,
          warningPermissionsButton);
    }
    // getResourceName maps the int back to a package:id/entry name, so the message shows the
    // layout id. For a missing call button, that name ends in ":id/call_btn", not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
