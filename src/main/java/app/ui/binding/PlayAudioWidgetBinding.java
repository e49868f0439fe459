/*
 * Binds the play_audio_widget layout, a RelativeLayout with playback, download and timer views, to
 * eight typed fields. Callers either inflate the layout through one of the two inflate overloads
 * or pass an already inflated root to bind. Both paths end in bind, which looks up seven children
 * by id in declaration order. It either returns a fully populated binding or throws for the first
 * view that is absent. Fields are final, so the binding stays tied to the views found at bind
 * time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class PlayAudioWidgetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout buttonsRightContainer;

  @NonNull
  public final ImageView downloadAudioWidget;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView playPauseAudioWidget;

  @NonNull
  public final SeekBar seekBarAudioWidget;

  @NonNull
  public final SecureTextView timerText;

  /**
   * Takes the views without checks; only bind guarantees that none of them is null.
   */
  public PlayAudioWidgetBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout buttonsRightContainer, @NonNull ImageView downloadAudioWidget,
      @NonNull ProgressBar downloadProgress, @NonNull ImageView moreButton,
      @NonNull ImageView playPauseAudioWidget, @NonNull SeekBar seekBarAudioWidget,
      @NonNull SecureTextView timerText) {
    this.rootLayout = rootLayout;
    this.buttonsRightContainer = buttonsRightContainer;
    this.downloadAudioWidget = downloadAudioWidget;
    this.downloadProgress = downloadProgress;
    this.moreButton = moreButton;
    this.playPauseAudioWidget = playPauseAudioWidget;
    this.seekBarAudioWidget = seekBarAudioWidget;
    this.timerText = timerText;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, exposed as a plain View for code that works through the
    // ViewBinding interface.
    return rootLayout;
  }

  @NonNull
  public static PlayAudioWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayAudioWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater never attaches the root; the manual
    // addView below does that. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.play_audio_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayAudioWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Each failed lookup breaks out with id still set to that view's id, skipping the return. With
    // the first four views found and playPauseAudioWidget absent, the error names
    // playPauseAudioWidget and seekBarAudioWidget and timerText are not checked.
    missingId: {
      id = R.ViewIds.buttonsRightContainer;
      FrameLayout buttonsRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRightContainer == null) {
        break missingId;
      }

      id = R.ViewIds.downloadAudioWidget;
      ImageView downloadAudioWidget = ViewBindings.findChildViewById(rootView, id);
      if (downloadAudioWidget == null) {
        break missingId;
      }

      id = R.ViewIds.downloadProgress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.ViewIds.moreButton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.ViewIds.playPauseAudioWidget;
      ImageView playPauseAudioWidget = ViewBindings.findChildViewById(rootView, id);
      if (playPauseAudioWidget == null) {
        break missingId;
      }

      id = R.ViewIds.seekBarAudioWidget;
      SeekBar seekBarAudioWidget = ViewBindings.findChildViewById(rootView, id);
      if (seekBarAudioWidget == null) {
        break missingId;
      }

      id = R.ViewIds.timerText;
      SecureTextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded. The cast requires the inflated root to be
      // a RelativeLayout.
      return new PlayAudioWidgetBinding((RelativeLayout) rootView, buttonsRightContainer,
          downloadAudioWidget, downloadProgress, moreButton, playPauseAudioWidget,
          seekBarAudioWidget, timerText);
    }
    // Converts the failing id to its resource name for the exception message, which is easier to
    // match to the layout than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
