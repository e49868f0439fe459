/*
 * Consumer that casts each accepted item to AudioDevice2 and passes it to the static
 * SetBluetoothDevicesActivity.onDeviceItemClicked; any other item type throws ClassCastException.
 */
package app.audio2;

import app.codec.AudioDevice2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.SetBluetoothDevicesActivity;

import java.util.function.Consumer;

public final class SetBluetoothDevicesConsumer implements Consumer {
  public SetBluetoothDevicesConsumer() {}
  @Override public final void accept(Object audioDevice) { SetBluetoothDevicesActivity.onDeviceItemClicked((AudioDevice2) audioDevice); }
  public SetBluetoothDevicesConsumer(int i) {}
}
