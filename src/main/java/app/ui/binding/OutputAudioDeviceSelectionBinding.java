/*
 * Binds the views of an output audio device selection dialog to typed fields. There is a header
 * label and one clickable row per output: bluetooth, handset, headphones, headset and speaker.
 * inflate builds the layout and defers to bind, which resolves all twelve children in a fixed
 * order before calling the constructor. A missing child stops the bind at that point and raises an
 * exception that names the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class OutputAudioDeviceSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bluetooth, headphones and headset rows each expose a button container, an icon and a text
   * label. Handset and speaker expose only their button container.
   */
  @NonNull
  public final LinearLayout bluetoothButton;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final TextView bluetoothText;

  @NonNull
  public final LinearLayout handsetButton;

  @NonNull
  public final LinearLayout headphonesButton;

  @NonNull
  public final ImageView headphonesIcon;

  @NonNull
  public final TextView headphonesText;

  @NonNull
  public final LinearLayout headsetButton;

  @NonNull
  public final ImageView headsetIcon;

  @NonNull
  public final TextView headsetText;

  @NonNull
  public final LinearLayout speakerButton;

  /**
   * Unlike the rows, the header is a plain TextView found by the header id.
   */
  @NonNull
  public final TextView header;

  public OutputAudioDeviceSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bluetoothButton, @NonNull ImageView bluetoothIcon,
      @NonNull TextView bluetoothText, @NonNull LinearLayout handsetButton,
      @NonNull LinearLayout headphonesButton, @NonNull ImageView headphonesIcon,
      @NonNull TextView headphonesText, @NonNull LinearLayout headsetButton,
      @NonNull ImageView headsetIcon, @NonNull TextView headsetText,
      @NonNull LinearLayout speakerButton, @NonNull TextView header) {
    this.rootView = rootView;
    this.bluetoothButton = bluetoothButton;
    this.bluetoothIcon = bluetoothIcon;
    this.bluetoothText = bluetoothText;
    this.handsetButton = handsetButton;
    this.headphonesButton = headphonesButton;
    this.headphonesIcon = headphonesIcon;
    this.headphonesText = headphonesText;
    this.headsetButton = headsetButton;
    this.headsetIcon = headsetIcon;
    this.headsetText = headsetText;
    this.speakerButton = speakerButton;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutputAudioDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutputAudioDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The view is inflated detached, so the same
    // root is returned and bound whether or not it is attached.
    View root = inflater.inflate(R.layout.dialog_output_audio_device_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutputAudioDeviceSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookups run in the same order as the constructor's parameters. Only the first missing view
    // is reported, even when several are absent. For example, a layout lacking both buttonHandset
    // and buttonSpeaker reports buttonHandset.
    missingId: {
      id = R.ViewIds.buttonBluetooth;
      LinearLayout bluetoothButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothButton == null) {
        break missingId;
      }

      id = R.ViewIds.buttonBluetoothIcon;
      ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.ViewIds.buttonBluetoothText;
      TextView bluetoothText = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothText == null) {
        break missingId;
      }

      id = R.ViewIds.buttonHandset;
      LinearLayout handsetButton = ViewBindings.findChildViewById(rootView, id);
      if (handsetButton == null) {
        break missingId;
      }

      id = R.ViewIds.buttonHeadphones;
      LinearLayout headphonesButton = ViewBindings.findChildViewById(rootView, id);
      if (headphonesButton == null) {
        break missingId;
      }

      id = R.ViewIds.buttonHeadphonesIcon;
      ImageView headphonesIcon = ViewBindings.findChildViewById(rootView, id);
      if (headphonesIcon == null) {
        break missingId;
      }

      id = R.ViewIds.buttonHeadphonesText;
      TextView headphonesText = ViewBindings.findChildViewById(rootView, id);
      if (headphonesText == null) {
        break missingId;
      }

      id = R.ViewIds.buttonHeadset;
      LinearLayout headsetButton = ViewBindings.findChildViewById(rootView, id);
      if (headsetButton == null) {
        break missingId;
      }

      id = R.ViewIds.buttonHeadsetIcon;
      ImageView headsetIcon = ViewBindings.findChildViewById(rootView, id);
      if (headsetIcon == null) {
        break missingId;
      }

      id = R.ViewIds.buttonHeadsetText;
      TextView headsetText = ViewBindings.findChildViewById(rootView, id);
      if (headsetText == null) {
        break missingId;
      }

      id = R.ViewIds.buttonSpeaker;
      LinearLayout speakerButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerButton == null) {
        break missingId;
      }

      id = R.ViewIds.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // All twelve lookups have succeeded here. The root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new OutputAudioDeviceSelectionBinding((ConstraintLayout) rootView, bluetoothButton,
          bluetoothIcon, bluetoothText, handsetButton, headphonesButton, headphonesIcon,
          headphonesText, headsetButton, headsetIcon, headsetText, speakerButton, header);
    }
    // id still holds the value set just before the failed lookup, so this names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
