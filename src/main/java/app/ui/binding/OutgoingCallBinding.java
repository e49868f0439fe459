/*
 * Holds typed references to the views of the layout R.layout.ct_outgoing_call, so callers reach
 * them as fields instead of making repeated findViewById calls. inflate builds the view tree from
 * that layout and hands its root to bind. bind looks up each id under the root, wraps the seven
 * button views and the dial pad include in their own bindings, and passes everything to the
 * constructor. Required views are checked in a fixed order, and the first one that is absent stops
 * the run with an exception naming it; three views are looked up but not checked and may be null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class OutgoingCallBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot. bind passes this same object for
   * rootContainer too, so both fields refer to one view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView badNetworkClose;

  @NonNull
  public final ImageView badNetworkIcon;

  @NonNull
  public final CardView badNetworkPopup;

  @NonNull
  public final SecureTextView badNetworkText;

  @NonNull
  public final SecureTextView badNetworkTitle;

  /**
   * A nested binding, not a view: ButtonOutgoingBinding.bind builds it over the view with id
   * buttonAddParticipant. The six other ButtonOutgoingBinding fields follow the same pattern, and
   * their views are reached through those bindings.
   */
  @NonNull
  public final ButtonOutgoingBinding buttonAddParticipant;

  @NonNull
  public final FrameLayout buttonArrows;

  @NonNull
  public final ButtonOutgoingBinding buttonAudio;

  @NonNull
  public final LinearLayout buttonCloseKeypad;

  @NonNull
  public final FrameLayout buttonHangUp;

  @NonNull
  public final ButtonOutgoingBinding buttonHold;

  @NonNull
  public final ButtonOutgoingBinding buttonKeypad;

  @NonNull
  public final ButtonOutgoingBinding buttonMessageConference;

  @NonNull
  public final ButtonOutgoingBinding buttonMute;

  @NonNull
  public final ButtonOutgoingBinding buttonTransfer;

  @NonNull
  public final ConstraintLayout callControlsContainer;

  @NonNull
  public final SecureTextView callRecipient;

  @NonNull
  public final Chronometer callTimer;

  @NonNull
  public final RecyclerView conferenceParticipantsList;

  @NonNull
  public final ImageButton dialpadBackspaceButton;

  @NonNull
  public final EditTextEmoji dialpadInputField;

  @NonNull
  public final ImageView expandParticipantsListButton;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; bind stores
   * whatever view carries this id.
   */
  @NonNull
  public final View expandParticipantsListButtonBackground;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout headerContainer;

  /**
   * Nested binding for the view with id include_dial_pad, built by DialPadBinding.bind during
   * bind.
   */
  @NonNull
  public final DialPadBinding includeDialPad;

  @NonNull
  public final LinearLayout keypadContainer;

  /**
   * May be null: bind looks up keypad_scroll_container without checking the result, so this field
   * holds null whenever the inflated tree has no view with that id.
   */
  @Nullable
  public final ScrollView keypadScrollContainer;

  @NonNull
  public final ImageView lockIconCalling;

  @NonNull
  public final LinearLayout multiplyActiveCallsContainer;

  @NonNull
  public final SecureTextView multiplyActiveCallsTitle;

  @NonNull
  public final SecureTextView myPhoneNumber;

  @NonNull
  public final SecureTextView netQualityLabel;

  /**
   * Nullable for the same reason as keypadScrollContainer; bind stores whatever the lookup
   * returns, including null, so callers must test it before use.
   */
  @Nullable
  public final Barrier participantsAndKeypadBottomBarrier;

  @NonNull
  public final ImageView participantsScrollLeft;

  @NonNull
  public final ImageView participantsScrollRight;

  @NonNull
  public final ImageView presenceStatus;

  /**
   * bind sets this to the cast root view, the same object as rootLayout, not to a looked-up child.
   */
  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Nullable like the other unchecked lookups, so callers must test it before use.
   */
  @Nullable
  public final Barrier rowBarrier1;

  @NonNull
  public final ImageView secureCallLock;

  @NonNull
  public final ImageView secureCallUnlock;

  @NonNull
  public final ImageView speakingParticipantAvatar;

  @NonNull
  public final ImageView speakingParticipantAvatarBlueCircle;

  /**
   * Plain View like expandParticipantsListButtonBackground; any layout-specific behaviour needs a
   * cast by the caller.
   */
  @NonNull
  public final View speakingParticipantContainer;

  @NonNull
  public final TextView speakingParticipantName;

  @NonNull
  public final SecureTextView standardContactType;

  @NonNull
  public final SecureTextView textCalling;

  @NonNull
  public final SecureTextView textNetQuality;

  @NonNull
  public final AppBarLayout topBar;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final SecureTextView userName;

  @NonNull
  public final SecureTextView userPhone;

  public OutgoingCallBinding(@NonNull LinearLayout rootLayout,
      @NonNull FrameLayout avatarContainer, @NonNull ImageView badNetworkClose,
      @NonNull ImageView badNetworkIcon, @NonNull CardView badNetworkPopup,
      @NonNull SecureTextView badNetworkText, @NonNull SecureTextView badNetworkTitle,
      @NonNull ButtonOutgoingBinding buttonAddParticipant, @NonNull FrameLayout buttonArrows,
      @NonNull ButtonOutgoingBinding buttonAudio, @NonNull LinearLayout buttonCloseKeypad,
      @NonNull FrameLayout buttonHangUp, @NonNull ButtonOutgoingBinding buttonHold,
      @NonNull ButtonOutgoingBinding buttonKeypad,
      @NonNull ButtonOutgoingBinding buttonMessageConference,
      @NonNull ButtonOutgoingBinding buttonMute, @NonNull ButtonOutgoingBinding buttonTransfer,
      @NonNull ConstraintLayout callControlsContainer, @NonNull SecureTextView callRecipient,
      @NonNull Chronometer callTimer, @NonNull RecyclerView conferenceParticipantsList,
      @NonNull ImageButton dialpadBackspaceButton, @NonNull EditTextEmoji dialpadInputField,
      @NonNull ImageView expandParticipantsListButton,
      @NonNull View expandParticipantsListButtonBackground,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout headerContainer,
      @NonNull DialPadBinding includeDialPad, @NonNull LinearLayout keypadContainer,
      @Nullable ScrollView keypadScrollContainer, @NonNull ImageView lockIconCalling,
      @NonNull LinearLayout multiplyActiveCallsContainer,
      @NonNull SecureTextView multiplyActiveCallsTitle, @NonNull SecureTextView myPhoneNumber,
      @NonNull SecureTextView netQualityLabel,
      @Nullable Barrier participantsAndKeypadBottomBarrier,
      @NonNull ImageView participantsScrollLeft, @NonNull ImageView participantsScrollRight,
      @NonNull ImageView presenceStatus, @NonNull LinearLayout rootContainer,
      @Nullable Barrier rowBarrier1, @NonNull ImageView secureCallLock,
      @NonNull ImageView secureCallUnlock, @NonNull ImageView speakingParticipantAvatar,
      @NonNull ImageView speakingParticipantAvatarBlueCircle,
      @NonNull View speakingParticipantContainer, @NonNull TextView speakingParticipantName,
      @NonNull SecureTextView standardContactType, @NonNull SecureTextView textCalling,
      @NonNull SecureTextView textNetQuality, @NonNull AppBarLayout topBar,
      @NonNull ImageView userAvatar, @NonNull LinearLayout userInfoContainer,
      @NonNull SecureTextView userName, @NonNull SecureTextView userPhone) {
    this.rootLayout = rootLayout;
    this.avatarContainer = avatarContainer;
    this.badNetworkClose = badNetworkClose;
    this.badNetworkIcon = badNetworkIcon;
    this.badNetworkPopup = badNetworkPopup;
    this.badNetworkText = badNetworkText;
    this.badNetworkTitle = badNetworkTitle;
    this.buttonAddParticipant = buttonAddParticipant;
    this.buttonArrows = buttonArrows;
    this.buttonAudio = buttonAudio;
    this.buttonCloseKeypad = buttonCloseKeypad;
    this.buttonHangUp = buttonHangUp;
    this.buttonHold = buttonHold;
    this.buttonKeypad = buttonKeypad;
    this.buttonMessageConference = buttonMessageConference;
    this.buttonMute = buttonMute;
    this.buttonTransfer = buttonTransfer;
    this.callControlsContainer = callControlsContainer;
    this.callRecipient = callRecipient;
    this.callTimer = callTimer;
    this.conferenceParticipantsList = conferenceParticipantsList;
    this.dialpadBackspaceButton = dialpadBackspaceButton;
    this.dialpadInputField = dialpadInputField;
    this.expandParticipantsListButton = expandParticipantsListButton;
    this.expandParticipantsListButtonBackground = expandParticipantsListButtonBackground;
    this.fragmentContainer = fragmentContainer;
    this.headerContainer = headerContainer;
    this.includeDialPad = includeDialPad;
    this.keypadContainer = keypadContainer;
    this.keypadScrollContainer = keypadScrollContainer;
    this.lockIconCalling = lockIconCalling;
    this.multiplyActiveCallsContainer = multiplyActiveCallsContainer;
    this.multiplyActiveCallsTitle = multiplyActiveCallsTitle;
    this.myPhoneNumber = myPhoneNumber;
    this.netQualityLabel = netQualityLabel;
    this.participantsAndKeypadBottomBarrier = participantsAndKeypadBottomBarrier;
    this.participantsScrollLeft = participantsScrollLeft;
    this.participantsScrollRight = participantsScrollRight;
    this.presenceStatus = presenceStatus;
    this.rootContainer = rootContainer;
    this.rowBarrier1 = rowBarrier1;
    this.secureCallLock = secureCallLock;
    this.secureCallUnlock = secureCallUnlock;
    this.speakingParticipantAvatar = speakingParticipantAvatar;
    this.speakingParticipantAvatarBlueCircle = speakingParticipantAvatarBlueCircle;
    this.speakingParticipantContainer = speakingParticipantContainer;
    this.speakingParticipantName = speakingParticipantName;
    this.standardContactType = standardContactType;
    this.textCalling = textCalling;
    this.textNetQuality = textNetQuality;
    this.topBar = topBar;
    this.userAvatar = userAvatar;
    this.userInfoContainer = userInfoContainer;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  /**
   * Satisfies ViewBinding by returning the layout root, typed as LinearLayout because bind casts
   * the root to that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is returned
   * detached.
   */
  @NonNull
  public static OutgoingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView and a null parent there throws NullPointerException.
   */
  @NonNull
  public static OutgoingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, because with true
    // LayoutInflater returns the parent rather than the layout root, and bind needs the root.
    // Passing parent still lets the root's layout params be generated from it.
    View root = inflater.inflate(R.layout.ct_outgoing_call, parent, false);
    // Attaches by hand after inflation. This gives the same tree as inflating with attach set to
    // true, while root still points at the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws because a required id is missing, the view has already been added to parent
    // when attachToParent is true.
    return bind(root);
  }

  /**
   * Returns a binding only if every required view is found under rootView; rootView itself must be
   * a LinearLayout, or the cast inside throws ClassCastException.
   */
  @NonNull
  public static OutgoingCallBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing required view can be named in the error.
    int id;
    // Labeled block used as an early exit. A required lookup that returns null breaks out with id
    // still set to the failing id, and only a full run reaches the return at the end of the block.
    // For example, if avatarContainer is found but badNetworkClose is not, the break leaves id
    // equal to R.id.badNetworkClose and control goes straight to the throw after the block.
    missingId: {
      id = R.id.avatarContainer;
      // ViewBindings.findChildViewById searches within the children of rootView. Its result is
      // cast to the declared variable type, so a view with this id but of another class throws
      // ClassCastException instead of being reported as missing.
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.badNetworkClose;
      ImageView badNetworkClose = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkClose == null) {
        break missingId;
      }

      id = R.id.badNetworkIcon;
      ImageView badNetworkIcon = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkIcon == null) {
        break missingId;
      }

      id = R.id.badNetworkPopup;
      CardView badNetworkPopup = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkPopup == null) {
        break missingId;
      }

      id = R.id.badNetworkText;
      SecureTextView badNetworkText = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkText == null) {
        break missingId;
      }

      id = R.id.badNetworkTitle;
      SecureTextView badNetworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkTitle == null) {
        break missingId;
      }

      id = R.id.buttonAddParticipant;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by ButtonOutgoingBinding.bind on the next step.
      View buttonAddParticipant = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddParticipant == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view. Any
      // failure inside it belongs to that binding and is not reported through id.
      ButtonOutgoingBinding bindingButtonAddParticipant = ButtonOutgoingBinding.bind(buttonAddParticipant);

      id = R.id.buttonArrows;
      FrameLayout buttonArrows = ViewBindings.findChildViewById(rootView, id);
      if (buttonArrows == null) {
        break missingId;
      }

      id = R.id.buttonAudio;
      View buttonAudio = ViewBindings.findChildViewById(rootView, id);
      if (buttonAudio == null) {
        break missingId;
      }
      ButtonOutgoingBinding bindingButtonAudio = ButtonOutgoingBinding.bind(buttonAudio);

      id = R.id.buttonCloseKeypad;
      LinearLayout buttonCloseKeypad = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseKeypad == null) {
        break missingId;
      }

      id = R.id.buttonHangUp;
      FrameLayout buttonHangUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHangUp == null) {
        break missingId;
      }

      id = R.id.buttonHold;
      View buttonHold = ViewBindings.findChildViewById(rootView, id);
      if (buttonHold == null) {
        break missingId;
      }
      ButtonOutgoingBinding bindingButtonHold = ButtonOutgoingBinding.bind(buttonHold);

      id = R.id.buttonKeypad;
      View buttonKeypad = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeypad == null) {
        break missingId;
      }
      ButtonOutgoingBinding bindingButtonKeypad = ButtonOutgoingBinding.bind(buttonKeypad);

      id = R.id.buttonMessageConference;
      View buttonMessageConference = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessageConference == null) {
        break missingId;
      }
      ButtonOutgoingBinding bindingButtonMessageConference = ButtonOutgoingBinding.bind(buttonMessageConference);

      id = R.id.buttonMute;
      View buttonMute = ViewBindings.findChildViewById(rootView, id);
      if (buttonMute == null) {
        break missingId;
      }
      ButtonOutgoingBinding bindingButtonMute = ButtonOutgoingBinding.bind(buttonMute);

      id = R.id.buttonTransfer;
      View buttonTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransfer == null) {
        break missingId;
      }
      ButtonOutgoingBinding bindingButtonTransfer = ButtonOutgoingBinding.bind(buttonTransfer);

      // Resource ids do not always match field names: this id is call_controlls_container while
      // the field is callControlsContainer, so a layout edit must keep the id spelled exactly as
      // it appears here.
      id = R.id.call_controlls_container;
      ConstraintLayout callControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (callControlsContainer == null) {
        break missingId;
      }

      id = R.id.call_recipient;
      SecureTextView callRecipient = ViewBindings.findChildViewById(rootView, id);
      if (callRecipient == null) {
        break missingId;
      }

      id = R.id.callTimer;
      Chronometer callTimer = ViewBindings.findChildViewById(rootView, id);
      if (callTimer == null) {
        break missingId;
      }

      id = R.id.conferenceParticipantsList;
      RecyclerView conferenceParticipantsList = ViewBindings.findChildViewById(rootView, id);
      if (conferenceParticipantsList == null) {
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

      id = R.id.expandParticipantsListButton;
      ImageView expandParticipantsListButton = ViewBindings.findChildViewById(rootView, id);
      if (expandParticipantsListButton == null) {
        break missingId;
      }

      id = R.id.expandParticipantsListButtonBackground;
      View expandParticipantsListButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (expandParticipantsListButtonBackground == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // Found as a plain View because it is handed whole to DialPadBinding.bind, which resolves
      // its inner views.
      id = R.id.include_dial_pad;
      View includeDialPad = ViewBindings.findChildViewById(rootView, id);
      if (includeDialPad == null) {
        break missingId;
      }
      // Like the button bindings, this nested bind only runs once the include's view is known to
      // exist.
      DialPadBinding bindingIncludeDialPad = DialPadBinding.bind(includeDialPad);

      id = R.id.keypad_container;
      LinearLayout keypadContainer = ViewBindings.findChildViewById(rootView, id);
      if (keypadContainer == null) {
        break missingId;
      }

      // Optional lookup: id is updated but no null check follows. An absent view yields a null
      // field instead of an exception, and id is overwritten by the next lookup.
      id = R.id.keypad_scroll_container;
      ScrollView keypadScrollContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lockIconCalling;
      ImageView lockIconCalling = ViewBindings.findChildViewById(rootView, id);
      if (lockIconCalling == null) {
        break missingId;
      }

      id = R.id.multiplyActiveCallsContainer;
      LinearLayout multiplyActiveCallsContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiplyActiveCallsContainer == null) {
        break missingId;
      }

      id = R.id.multiplyActiveCallsTitle;
      SecureTextView multiplyActiveCallsTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiplyActiveCallsTitle == null) {
        break missingId;
      }

      id = R.id.myPhoneNumber;
      SecureTextView myPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (myPhoneNumber == null) {
        break missingId;
      }

      id = R.id.netQualityLabel;
      SecureTextView netQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (netQualityLabel == null) {
        break missingId;
      }

      // Also unchecked, which gives the nullable participantsAndKeypadBottomBarrier field.
      id = R.id.participantsAndKeypadBottomBarrier;
      Barrier participantsAndKeypadBottomBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.participantsScrollLeft;
      ImageView participantsScrollLeft = ViewBindings.findChildViewById(rootView, id);
      if (participantsScrollLeft == null) {
        break missingId;
      }

      id = R.id.participantsScrollRight;
      ImageView participantsScrollRight = ViewBindings.findChildViewById(rootView, id);
      if (participantsScrollRight == null) {
        break missingId;
      }

      id = R.id.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      // The cast happens here, between lookups. If an earlier required view is missing, the break
      // comes first and a NullPointerException is thrown; only when all earlier views exist does a
      // non-LinearLayout root throw ClassCastException. The result fills the rootContainer
      // argument.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Third unchecked lookup; a missing rowBarrier1 leaves the field null.
      id = R.id.rowBarrier1;
      Barrier rowBarrier1 = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.speakingParticipantAvatar;
      ImageView speakingParticipantAvatar = ViewBindings.findChildViewById(rootView, id);
      if (speakingParticipantAvatar == null) {
        break missingId;
      }

      id = R.id.speakingParticipantAvatarBlueCircle;
      ImageView speakingParticipantAvatarBlueCircle = ViewBindings.findChildViewById(rootView, id);
      if (speakingParticipantAvatarBlueCircle == null) {
        break missingId;
      }

      id = R.id.speakingParticipantContainer;
      View speakingParticipantContainer = ViewBindings.findChildViewById(rootView, id);
      if (speakingParticipantContainer == null) {
        break missingId;
      }

      id = R.id.speakingParticipantName;
      TextView speakingParticipantName = ViewBindings.findChildViewById(rootView, id);
      if (speakingParticipantName == null) {
        break missingId;
      }

      id = R.id.standardContactType;
      SecureTextView standardContactType = ViewBindings.findChildViewById(rootView, id);
      if (standardContactType == null) {
        break missingId;
      }

      id = R.id.textCalling;
      SecureTextView textCalling = ViewBindings.findChildViewById(rootView, id);
      if (textCalling == null) {
        break missingId;
      }

      id = R.id.textNetQuality;
      SecureTextView textNetQuality = ViewBindings.findChildViewById(rootView, id);
      if (textNetQuality == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.userName;
      SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every checked id was found.
      id = R.id.userPhone;
      SecureTextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      // The first argument casts rootView again for rootLayout, while the local rootLayout from
      // the earlier cast goes into the rootContainer slot, so both fields hold the same view.
      // Arguments must stay in constructor order; many neighbouring parameters share a type, so a
      // swap would still compile.
      return new OutgoingCallBinding((LinearLayout) rootView, avatarContainer, badNetworkClose,
          badNetworkIcon, badNetworkPopup, badNetworkText, badNetworkTitle,
          bindingButtonAddParticipant, buttonArrows, bindingButtonAudio, buttonCloseKeypad,
          buttonHangUp, bindingButtonHold, bindingButtonKeypad, bindingButtonMessageConference,
          bindingButtonMute, bindingButtonTransfer, callControlsContainer, callRecipient, callTimer,
          conferenceParticipantsList, dialpadBackspaceButton, dialpadInputField,
          expandParticipantsListButton, expandParticipantsListButtonBackground, fragmentContainer,
          headerContainer, bindingIncludeDialPad, keypadContainer, keypadScrollContainer,
          lockIconCalling, multiplyActiveCallsContainer, multiplyActiveCallsTitle, myPhoneNumber,
          netQualityLabel, participantsAndKeypadBottomBarrier, participantsScrollLeft,
          participantsScrollRight, presenceStatus, rootLayout, rowBarrier1, secureCallLock,
          secureCallUnlock, speakingParticipantAvatar, speakingParticipantAvatarBlueCircle,
          speakingParticipantContainer, speakingParticipantName, standardContactType, textCalling,
          textNetQuality, topBar, userAvatar, userInfoContainer, userName, userPhone);
    }
    // Reached only through a break, with id naming the first required view not found.
    // getResourceName turns id into the full resource name, in the form package:type/entry, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, so after that one is restored the next run may fail
    // on a later id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
