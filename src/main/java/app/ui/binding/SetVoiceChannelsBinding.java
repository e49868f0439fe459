/*
 * Wraps the voice-channel settings screen, a RelativeLayout root with 16 required child views, in
 * a binding object with final, typed references. inflate creates the view tree and always ends in
 * bind. bind resolves each child by id in a fixed order and builds the binding only when every
 * child is present. The screen's three option rows, callViaSim, forwardCall and myNumbers, each
 * expose the row container plus its arrow, icon and label. The toolbar parts are exposed as the
 * back and help buttons and topPart.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds only view references, fixed at construction, so it describes exactly one inflated instance
 * of the screen.
 */
public final class SetVoiceChannelsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * One of three option rows with an identical shape: a ConstraintLayout container, an arrow
   * ImageView, an icon ImageView and a SecureTextView label. forwardCall and myNumbers follow the
   * same pattern.
   */
  @NonNull
  public final ConstraintLayout callViaSim;

  @NonNull
  public final ImageView callViaSimArrow;

  @NonNull
  public final ImageView callViaSimIcon;

  @NonNull
  public final SecureTextView callViaSimLabel;

  @NonNull
  public final ConstraintLayout forwardCall;

  @NonNull
  public final ImageView forwardCallArrow;

  @NonNull
  public final ImageView forwardCallIcon;

  @NonNull
  public final SecureTextView forwardCallLabel;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final ConstraintLayout myNumbers;

  @NonNull
  public final ImageView myNumbersArrow;

  @NonNull
  public final ImageView myNumbersIcon;

  @NonNull
  public final SecureTextView myNumbersLabel;

  /**
   * Its field name is camel case, but bind reads it from the id spelled top_part.
   * voiceSettingsContainer likewise comes from voice_settings_container.
   */
  @NonNull
  public final AppBarLayout topPart;

  @NonNull
  public final LinearLayout voiceSettingsContainer;

  /**
   * Assigns without validation, and several neighbouring parameters share a type, such as the six
   * ImageViews. Reordering arguments in bind's call would still compile but bind views to the
   * wrong fields.
   */
  public SetVoiceChannelsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout callViaSim,
      @NonNull ImageView callViaSimArrow, @NonNull ImageView callViaSimIcon,
      @NonNull SecureTextView callViaSimLabel, @NonNull ConstraintLayout forwardCall,
      @NonNull ImageView forwardCallArrow, @NonNull ImageView forwardCallIcon,
      @NonNull SecureTextView forwardCallLabel, @NonNull ImageButton helpButton,
      @NonNull ConstraintLayout myNumbers, @NonNull ImageView myNumbersArrow,
      @NonNull ImageView myNumbersIcon, @NonNull SecureTextView myNumbersLabel,
      @NonNull AppBarLayout topPart, @NonNull LinearLayout voiceSettingsContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.callViaSim = callViaSim;
    this.callViaSimArrow = callViaSimArrow;
    this.callViaSimIcon = callViaSimIcon;
    this.callViaSimLabel = callViaSimLabel;
    this.forwardCall = forwardCall;
    this.forwardCallArrow = forwardCallArrow;
    this.forwardCallIcon = forwardCallIcon;
    this.forwardCallLabel = forwardCallLabel;
    this.helpButton = helpButton;
    this.myNumbers = myNumbers;
    this.myNumbersArrow = myNumbersArrow;
    this.myNumbersIcon = myNumbersIcon;
    this.myNumbersLabel = myNumbersLabel;
    this.topPart = topPart;
    this.voiceSettingsContainer = voiceSettingsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetVoiceChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; it gets the parent only to derive layout params.
   * A true attachToParent with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static SetVoiceChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_voice_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetVoiceChannelsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Children are checked in the order listed, and the first absent one ends the search. If
    // backButton and helpButton were both missing, only backButton would be reported.
    missingId: {
      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.callViaSim;
      ConstraintLayout callViaSim = ViewBindings.findChildViewById(rootView, id);
      if (callViaSim == null) {
        break missingId;
      }

      id = R.ViewIds.callViaSimArrow;
      ImageView callViaSimArrow = ViewBindings.findChildViewById(rootView, id);
      if (callViaSimArrow == null) {
        break missingId;
      }

      id = R.ViewIds.callViaSimIcon;
      ImageView callViaSimIcon = ViewBindings.findChildViewById(rootView, id);
      if (callViaSimIcon == null) {
        break missingId;
      }

      id = R.ViewIds.callViaSimLabel;
      SecureTextView callViaSimLabel = ViewBindings.findChildViewById(rootView, id);
      if (callViaSimLabel == null) {
        break missingId;
      }

      id = R.ViewIds.forwardCall;
      ConstraintLayout forwardCall = ViewBindings.findChildViewById(rootView, id);
      if (forwardCall == null) {
        break missingId;
      }

      id = R.ViewIds.forwardCallArrow;
      ImageView forwardCallArrow = ViewBindings.findChildViewById(rootView, id);
      if (forwardCallArrow == null) {
        break missingId;
      }

      id = R.ViewIds.forwardCallIcon;
      ImageView forwardCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (forwardCallIcon == null) {
        break missingId;
      }

      id = R.ViewIds.forwardCallLabel;
      SecureTextView forwardCallLabel = ViewBindings.findChildViewById(rootView, id);
      if (forwardCallLabel == null) {
        break missingId;
      }

      id = R.ViewIds.helpButton;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.ViewIds.myNumbers;
      ConstraintLayout myNumbers = ViewBindings.findChildViewById(rootView, id);
      if (myNumbers == null) {
        break missingId;
      }

      id = R.ViewIds.myNumbersArrow;
      ImageView myNumbersArrow = ViewBindings.findChildViewById(rootView, id);
      if (myNumbersArrow == null) {
        break missingId;
      }

      id = R.ViewIds.myNumbersIcon;
      ImageView myNumbersIcon = ViewBindings.findChildViewById(rootView, id);
      if (myNumbersIcon == null) {
        break missingId;
      }

      id = R.ViewIds.myNumbersLabel;
      SecureTextView myNumbersLabel = ViewBindings.findChildViewById(rootView, id);
      if (myNumbersLabel == null) {
        break missingId;
      }

      // This id uses snake case, unlike the camel-case ids above. Renaming it in the layout
      // requires changing this line, or topPart will be reported as missing.
      id = R.ViewIds.top_part;
      AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.ViewIds.voice_settings_container;
      LinearLayout voiceSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceSettingsContainer == null) {
        break missingId;
      }

      // All 16 lookups succeeded. The root is cast, not looked up, so it must be a RelativeLayout
      // or a ClassCastException is thrown here.
      return new SetVoiceChannelsBinding((RelativeLayout) rootView, backButton, callViaSim,
          callViaSimArrow, callViaSimIcon, callViaSimLabel, forwardCall, forwardCallArrow,
          forwardCallIcon, forwardCallLabel, helpButton, myNumbers, myNumbersArrow, myNumbersIcon,
          myNumbersLabel, topPart, voiceSettingsContainer);
    }
    // Reached only by a break, with id set to the first missing child. Its resource name makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
