/*
 * Gives typed access to the views of the ct_incoming_call layout, whose LinearLayout root contains
 * layouts, buttons, a Chronometer, a Guideline, an AppBarLayout and several SecureTextViews.
 * inflate builds the tree and passes it to bind. bind resolves thirty-one child IDs one after
 * another, and five of them are included sub-layouts that it wraps in their own
 * ButtonOutgoingBinding. The constructor is reached only when every lookup succeeds; the first
 * missing ID ends the process with a NullPointerException naming it. The root is exposed twice, as
 * rootView and as rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class IncomingCallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  /**
   * Not a View but a nested binding: bind passes the view found under buttonAddParticipant to
   * ButtonOutgoingBinding.bind and stores the result. buttonAudio, buttonHold, buttonKeypad and
   * buttonMute are built the same way.
   */
  @NonNull
  public final ButtonOutgoingBinding buttonAddParticipant;

  @NonNull
  public final LinearLayout buttonAnswer;

  @NonNull
  public final FrameLayout buttonArrows;

  @NonNull
  public final ButtonOutgoingBinding buttonAudio;

  @NonNull
  public final LinearLayout buttonDecline;

  @NonNull
  public final ImageView buttonHangUp;

  @NonNull
  public final ButtonOutgoingBinding buttonHold;

  @NonNull
  public final ButtonOutgoingBinding buttonKeypad;

  @NonNull
  public final ButtonOutgoingBinding buttonMute;

  @NonNull
  public final LinearLayout buttonRejectWithMessage;

  /**
   * Resolved from the ID call_controlls_container, so a missing-view error for this field names
   * that resource rather than the field name.
   */
  @NonNull
  public final ConstraintLayout callControllsContainer;

  @NonNull
  public final LinearLayout callDuration;

  @NonNull
  public final SecureTextView callDurationTitle;

  @NonNull
  public final Chronometer callTimer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final ImageView lockIconCalling;

  @NonNull
  public final SecureTextView myPhoneNumber;

  @NonNull
  public final ConstraintLayout preAnswerLayout;

  @NonNull
  public final Guideline preAnswerLayoutCenterVGuidline;

  @NonNull
  public final ImageView presenceStatus;

  @NonNull
  public final SecureTextView relatedSl2Domain;

  /**
   * Same object as rootView. bind casts the root instead of searching for it, so this field can
   * never trigger the missing-view error.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SecureTextView standardContactType;

  @NonNull
  public final FrameLayout swipeToAnswerWidgetContainer;

  @NonNull
  public final SecureTextView textCalling;

  @NonNull
  public final SecureTextView textNetQuality;

  @NonNull
  public final AppBarLayout topBar;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final SecureTextView userName;

  @NonNull
  public final SecureTextView userPhone;

  /**
   * Assigns all thirty-three arguments without checks. Many neighbouring parameters share a type,
   * so the argument order in bind must match this list exactly; for example, swapping userName and
   * userPhone would still compile but bind the wrong views.
   */
  public IncomingCallBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout avatarContainer, @NonNull ButtonOutgoingBinding buttonAddParticipant,
      @NonNull LinearLayout buttonAnswer, @NonNull FrameLayout buttonArrows,
      @NonNull ButtonOutgoingBinding buttonAudio, @NonNull LinearLayout buttonDecline,
      @NonNull ImageView buttonHangUp, @NonNull ButtonOutgoingBinding buttonHold,
      @NonNull ButtonOutgoingBinding buttonKeypad, @NonNull ButtonOutgoingBinding buttonMute,
      @NonNull LinearLayout buttonRejectWithMessage, @NonNull ConstraintLayout callControllsContainer,
      @NonNull LinearLayout callDuration, @NonNull SecureTextView callDurationTitle,
      @NonNull Chronometer callTimer, @NonNull FrameLayout fragmentContainer,
      @NonNull RelativeLayout headerContainer, @NonNull ImageView lockIconCalling,
      @NonNull SecureTextView myPhoneNumber, @NonNull ConstraintLayout preAnswerLayout,
      @NonNull Guideline preAnswerLayoutCenterVGuidline, @NonNull ImageView presenceStatus,
      @NonNull SecureTextView relatedSl2Domain, @NonNull LinearLayout rootLayout,
      @NonNull SecureTextView standardContactType,
      @NonNull FrameLayout swipeToAnswerWidgetContainer, @NonNull SecureTextView textCalling,
      @NonNull SecureTextView textNetQuality, @NonNull AppBarLayout topBar,
      @NonNull ImageView userAvatar, @NonNull SecureTextView userName,
      @NonNull SecureTextView userPhone) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.buttonAddParticipant = buttonAddParticipant;
    this.buttonAnswer = buttonAnswer;
    this.buttonArrows = buttonArrows;
    this.buttonAudio = buttonAudio;
    this.buttonDecline = buttonDecline;
    this.buttonHangUp = buttonHangUp;
    this.buttonHold = buttonHold;
    this.buttonKeypad = buttonKeypad;
    this.buttonMute = buttonMute;
    this.buttonRejectWithMessage = buttonRejectWithMessage;
    this.callControllsContainer = callControllsContainer;
    this.callDuration = callDuration;
    this.callDurationTitle = callDurationTitle;
    this.callTimer = callTimer;
    this.fragmentContainer = fragmentContainer;
    this.headerContainer = headerContainer;
    this.lockIconCalling = lockIconCalling;
    this.myPhoneNumber = myPhoneNumber;
    this.preAnswerLayout = preAnswerLayout;
    this.preAnswerLayoutCenterVGuidline = preAnswerLayoutCenterVGuidline;
    this.presenceStatus = presenceStatus;
    this.relatedSl2Domain = relatedSl2Domain;
    this.rootLayout = rootLayout;
    this.standardContactType = standardContactType;
    this.swipeToAnswerWidgetContainer = swipeToAnswerWidgetContainer;
    this.textCalling = textCalling;
    this.textNetQuality = textNetQuality;
    this.topBar = topBar;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance that rootLayout holds.
    return rootView;
  }

  @NonNull
  public static IncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and addView is done by hand. A non-null parent still supplies
    // LayoutParams, but attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.ct_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingCallBinding bind(@NonNull View rootView) {
    // id tracks the resource being looked up. Breaking out of missingId leaves it on the ID that
    // failed, which the code after the block turns into the error message.
    int id;
    missingId: {
      id = R.id.avatarContainer;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.buttonAddParticipant;
      // Fetched as a plain View because it is not stored itself; it only feeds
      // ButtonOutgoingBinding.bind on the next line.
      View buttonAddParticipant = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddParticipant == null) {
        break missingId;
      }
      // The nested binding is built right after the null check and before the next lookup.
      // Anything ButtonOutgoingBinding.bind throws is not caught here and propagates out of this
      // method, and the later IDs are not checked.
      ButtonOutgoingBinding binding_buttonAddParticipant = ButtonOutgoingBinding.bind(buttonAddParticipant);

      id = R.id.buttonAnswer;
      LinearLayout buttonAnswer = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnswer == null) {
        break missingId;
      }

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
      ButtonOutgoingBinding binding_buttonAudio = ButtonOutgoingBinding.bind(buttonAudio);

      id = R.id.buttonDecline;
      LinearLayout buttonDecline = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecline == null) {
        break missingId;
      }

      id = R.id.buttonHangUp;
      ImageView buttonHangUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHangUp == null) {
        break missingId;
      }

      id = R.id.buttonHold;
      View buttonHold = ViewBindings.findChildViewById(rootView, id);
      if (buttonHold == null) {
        break missingId;
      }
      ButtonOutgoingBinding binding_buttonHold = ButtonOutgoingBinding.bind(buttonHold);

      id = R.id.buttonKeypad;
      View buttonKeypad = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeypad == null) {
        break missingId;
      }
      ButtonOutgoingBinding binding_buttonKeypad = ButtonOutgoingBinding.bind(buttonKeypad);

      id = R.id.buttonMute;
      View buttonMute = ViewBindings.findChildViewById(rootView, id);
      if (buttonMute == null) {
        break missingId;
      }
      // buttonMute is the last of the five nested bindings; every lookup after this stores the
      // found view directly.
      ButtonOutgoingBinding binding_buttonMute = ButtonOutgoingBinding.bind(buttonMute);

      id = R.id.buttonRejectWithMessage;
      LinearLayout buttonRejectWithMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonRejectWithMessage == null) {
        break missingId;
      }

      // The ID uses underscores while the field is camelCase, so a failure here reports
      // call_controlls_container.
      id = R.id.call_controlls_container;
      ConstraintLayout callControllsContainer = ViewBindings.findChildViewById(rootView, id);
      if (callControllsContainer == null) {
        break missingId;
      }

      id = R.id.callDuration;
      LinearLayout callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      id = R.id.callDurationTitle;
      SecureTextView callDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (callDurationTitle == null) {
        break missingId;
      }

      id = R.id.callTimer;
      Chronometer callTimer = ViewBindings.findChildViewById(rootView, id);
      if (callTimer == null) {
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

      id = R.id.lockIconCalling;
      ImageView lockIconCalling = ViewBindings.findChildViewById(rootView, id);
      if (lockIconCalling == null) {
        break missingId;
      }

      id = R.id.myPhoneNumber;
      SecureTextView myPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (myPhoneNumber == null) {
        break missingId;
      }

      id = R.id.preAnswerLayout;
      ConstraintLayout preAnswerLayout = ViewBindings.findChildViewById(rootView, id);
      if (preAnswerLayout == null) {
        break missingId;
      }

      // A Guideline is a View inside a ConstraintLayout, so it is found by ID like the others and
      // its absence fails the whole bind.
      id = R.id.preAnswerLayoutCenterVGuidline;
      Guideline preAnswerLayoutCenterVGuidline = ViewBindings.findChildViewById(rootView, id);
      if (preAnswerLayoutCenterVGuidline == null) {
        break missingId;
      }

      id = R.id.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      id = R.id.relatedSl2Domain;
      SecureTextView relatedSl2Domain = ViewBindings.findChildViewById(rootView, id);
      if (relatedSl2Domain == null) {
        break missingId;
      }

      // The root layout itself is also exposed as a field of its own.
      LinearLayout rootView1 = (LinearLayout) rootView;

      // This cast runs after the first twenty-three lookups. If the root is not a LinearLayout and
      // all of those views exist, a ClassCastException is thrown above before any later ID is
      // checked; if one of those views is missing, the NullPointerException path wins instead.
      id = R.id.standardContactType;
      SecureTextView standardContactType = ViewBindings.findChildViewById(rootView, id);
      if (standardContactType == null) {
        break missingId;
      }

      id = R.id.swipeToAnswerWidgetContainer;
      FrameLayout swipeToAnswerWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeToAnswerWidgetContainer == null) {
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

      id = R.id.userName;
      SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userPhone;
      SecureTextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      // rootView1 fills the rootLayout slot. The order of all thirty-three arguments must follow
      // the constructor's parameter list one for one.
      return new IncomingCallBinding((LinearLayout) rootView, avatarContainer,
          binding_buttonAddParticipant, buttonAnswer, buttonArrows, binding_buttonAudio,
          buttonDecline, buttonHangUp, binding_buttonHold, binding_buttonKeypad, binding_buttonMute,
          buttonRejectWithMessage, callControllsContainer, callDuration, callDurationTitle,
          callTimer, fragmentContainer, headerContainer, lockIconCalling, myPhoneNumber,
          preAnswerLayout, preAnswerLayoutCenterVGuidline, presenceStatus, relatedSl2Domain,
          rootView1, standardContactType, swipeToAnswerWidgetContainer, textCalling,
          textNetQuality, topBar, userAvatar, userName, userPhone);
    }
    // Example: if every view is present except textNetQuality, the lookups reach id =
    // textNetQuality and break, so the message ends with that ID's resource name. topBar,
    // userAvatar, userName and userPhone are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
