/*
 * Binds the audio device selection dialog layout: a ConstraintLayout root holding a ProgressBar, a
 * header TextView and a LinearLayout found under the listOfDevices id. The inflate overloads
 * create the layout and call bind, which finds the three views by id and passes them to the
 * constructor; a missing view ends bind with an exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.sl2_valritor.R;

public final class SelectAudioDeviceDialogBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView header;

  /**
   * Filled from the view whose id is listOfDevices, so the field name differs from the layout id.
   */
  @androidx.annotation.NonNull
  public final LinearLayout deviceList;

  /**
   * Filled from the view whose id is gettingDeivcesProgress.
   */
  @androidx.annotation.NonNull
  public final ProgressBar progress;

  /**
   * Unlike the field order, the constructor takes progress before header and deviceList; bind
   * passes them in this parameter order, and since the three types differ, a mix-up would not
   * compile.
   */
  public SelectAudioDeviceDialogBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ProgressBar progress, @androidx.annotation.NonNull TextView header,
      @androidx.annotation.NonNull LinearLayout deviceList) {
    this.rootView = rootView;
    this.header = header;
    this.deviceList = deviceList;
    this.progress = progress;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SelectAudioDeviceDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SelectAudioDeviceDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_audio_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SelectAudioDeviceDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The progress bar is looked up first, so when it and later views are missing, the error
      // names its id.
      id = R.ViewIds.gettingDeivcesProgress;
      ProgressBar progress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.ViewIds.header;
      TextView header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.ViewIds.listOfDevices;
      LinearLayout deviceList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout throws ClassCastException here, after all three
      // lookups succeed.
      return new SelectAudioDeviceDialogBinding((ConstraintLayout) rootView, progress, header,
          deviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
