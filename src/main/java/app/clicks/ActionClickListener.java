/*
 * Forwards a tap to SelectAudioDeviceBottomDialog.selectDevice with the AudioDevice2 fixed at
 * construction, so each row needs its own listener instance.
 */
package app.clicks;

import android.view.View;

import app.codec.AudioDevice2;

public final class ActionClickListener implements View.OnClickListener {
   public final SelectAudioDeviceBottomDialog target;
   public final AudioDevice2 item;

   public ActionClickListener(SelectAudioDeviceBottomDialog target, AudioDevice2 item) {
      this.target = target;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      this.target.selectDevice(this.item);
   }
}
