/*
 * Wraps an inflated voice_mail_play_audio_widget layout, exposing its root LinearLayout and the
 * playback views under it: ImageView controls, a SeekBar, two SecureTextView timers, a ProgressBar
 * and a ConstraintLayout Barrier. The inflate overloads hand the new tree to bind, which resolves
 * every view by ID in alphabetical order of ID and builds the binding only when all are present. A
 * missing view ends binding through bindFailure with a NullPointerException naming the resource,
 * so callers never get a binding with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.Barrier;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the voice_mail_play_audio_widget layout.
 */
public final class VoiceMailPlayAudioWidgetBinding implements ViewBinding {
  /**
   * The same object returned by getRoot and getRootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView outputButton;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView speedButton;

  @NonNull
  public final ImageView scrollBackButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView scrollForwardButton;

  @NonNull
  public final SecureTextView currentPositionSeconds;

  @NonNull
  public final SecureTextView totalDurationSeconds;

  /**
   * A Barrier is a ConstraintLayout helper view, yet bind requires it like any other child.
   * Removing it from the layout makes binding fail.
   */
  @NonNull
  public final Barrier barrierTimers;

  @NonNull
  public final ProgressBar downloadProgress;

  /**
   * The parameters are in alphabetical order of name rather than field declaration order, so
   * positional calls must match this signature, not the field list.
   */
  public VoiceMailPlayAudioWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierTimers, @NonNull SecureTextView currentPositionSeconds,
      @NonNull ProgressBar downloadProgress, @NonNull ImageView outputButton,
      @NonNull ImageView playPauseButton, @NonNull ImageView scrollBackButton,
      @NonNull ImageView scrollForwardButton, @NonNull SeekBar seekBar,
      @NonNull ImageView speedButton, @NonNull SecureTextView totalDurationSeconds) {
    this.rootView = rootView;
    this.barrierTimers = barrierTimers;
    this.currentPositionSeconds = currentPositionSeconds;
    this.downloadProgress = downloadProgress;
    this.outputButton = outputButton;
    this.playPauseButton = playPauseButton;
    this.scrollBackButton = scrollBackButton;
    this.scrollForwardButton = scrollForwardButton;
    this.seekBar = seekBar;
    this.speedButton = speedButton;
    this.totalDurationSeconds = totalDurationSeconds;
  }

  /**
   * Typed as LinearLayout so callers can use layout-specific methods without casting the result of
   * getRoot.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceMailPlayAudioWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout attributes are not turned into LayoutParams for
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceMailPlayAudioWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the widget root rather than the parent.
    // When attachToParent is true, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.voice_mail_play_audio_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceMailPlayAudioWidgetBinding bind(@NonNull View rootView) {
    // id holds the resource of the current lookup, so a failure reports exactly that view. For
    // example, if seekBar is absent, the seven earlier lookups have succeeded and the exception
    // names seekBar.
    Barrier barrierTimers = null;
    int id = R.ViewIds.barrierTimers;
    barrierTimers = ViewBindings.findChildViewById(rootView, id);
    if (barrierTimers == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView currentPositionSeconds = null;
    id = R.ViewIds.currentPositionSeconds;
    currentPositionSeconds = ViewBindings.findChildViewById(rootView, id);
    if (currentPositionSeconds == null) {
      return bindFailure(rootView, id);
    }

    ProgressBar downloadProgress = null;
    id = R.ViewIds.downloadProgress;
    downloadProgress = ViewBindings.findChildViewById(rootView, id);
    if (downloadProgress == null) {
      return bindFailure(rootView, id);
    }

    ImageView outputButton = null;
    id = R.ViewIds.outputButton;
    outputButton = ViewBindings.findChildViewById(rootView, id);
    if (outputButton == null) {
      return bindFailure(rootView, id);
    }

    ImageView playPauseButton = null;
    id = R.ViewIds.playPauseButton;
    playPauseButton = ViewBindings.findChildViewById(rootView, id);
    if (playPauseButton == null) {
      return bindFailure(rootView, id);
    }

    ImageView scrollBackButton = null;
    id = R.ViewIds.scrollBackButton;
    scrollBackButton = ViewBindings.findChildViewById(rootView, id);
    if (scrollBackButton == null) {
      return bindFailure(rootView, id);
    }

    ImageView scrollForwardButton = null;
    id = R.ViewIds.scrollForwardButton;
    scrollForwardButton = ViewBindings.findChildViewById(rootView, id);
    if (scrollForwardButton == null) {
      return bindFailure(rootView, id);
    }

    SeekBar seekBar = null;
    id = R.ViewIds.seekBar;
    seekBar = ViewBindings.findChildViewById(rootView, id);
    if (seekBar == null) {
      return bindFailure(rootView, id);
    }

    ImageView speedButton = null;
    id = R.ViewIds.speedButton;
    speedButton = ViewBindings.findChildViewById(rootView, id);
    if (speedButton == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView totalDurationSeconds = null;
    id = R.ViewIds.totalDurationSeconds;
    totalDurationSeconds = ViewBindings.findChildViewById(rootView, id);
    if (totalDurationSeconds == null) {
      return bindFailure(rootView, id);
    }

    // The cast comes after all lookups, so a root of another type throws ClassCastException only
    // when every child exists.
    LinearLayout container = (LinearLayout) rootView;

    return new VoiceMailPlayAudioWidgetBinding(container, barrierTimers, currentPositionSeconds,
        downloadProgress, outputButton, playPauseButton, scrollBackButton, scrollForwardButton,
        seekBar, speedButton, totalDurationSeconds);
  }

  /**
   * Never returns. getResourceName turns the integer ID into a readable name for the exception
   * message.
   */
  private static VoiceMailPlayAudioWidgetBinding bindFailure(@NonNull final View rootView,
      final int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
