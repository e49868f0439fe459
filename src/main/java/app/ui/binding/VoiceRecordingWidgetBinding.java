/*
 * Binds a voice-recording widget layout with a linear root: a playback progress widget, a record
 * button image, and left and right wave images. inflate routes through bind, which looks up all
 * four children in field order and returns the holder only if each is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.VoiceMemoPlayBackProgressWidget;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VoiceRecordingWidgetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final VoiceMemoPlayBackProgressWidget listeningProgress;

  @NonNull
  public final ImageView recordButton;

  @NonNull
  public final ImageView voiceRecordingLeftWave;

  @NonNull
  public final ImageView voiceRecordingRightWave;

  public VoiceRecordingWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull VoiceMemoPlayBackProgressWidget listeningProgress,
      @NonNull ImageView recordButton, @NonNull ImageView voiceRecordingLeftWave,
      @NonNull ImageView voiceRecordingRightWave) {
    this.rootView = rootView;
    this.listeningProgress = listeningProgress;
    this.recordButton = recordButton;
    this.voiceRecordingLeftWave = voiceRecordingLeftWave;
    this.voiceRecordingRightWave = voiceRecordingRightWave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceRecordingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the root is returned without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceRecordingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.voice_recording_widget, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws, the view remains in parent
      // without a binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceRecordingWidgetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.listeningProgress;
      // The returned view is cast by this assignment, so a view under listeningProgress that is
      // not a VoiceMemoPlayBackProgressWidget throws ClassCastException here instead of being
      // reported as missing.
      VoiceMemoPlayBackProgressWidget listeningProgress = ViewBindings.findChildViewById(rootView, id);
      if (listeningProgress == null) {
        break missingId;
      }

      id = R.id.recordButton;
      ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.voiceRecordingLeftWave;
      ImageView voiceRecordingLeftWave = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordingLeftWave == null) {
        break missingId;
      }

      id = R.id.voiceRecordingRightWave;
      ImageView voiceRecordingRightWave = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordingRightWave == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new VoiceRecordingWidgetBinding((LinearLayout) rootView, listeningProgress,
          recordButton, voiceRecordingLeftWave, voiceRecordingRightWave);
    }
    // Example: with listeningProgress missing, the first check breaks at once, so the message
    // names listeningProgress and the other three ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
