/*
 * Maps an int state onto Linphone CallParams; state starts at STATE_IDLE, and only STATE_DISABLED
 * counts as disabled, so idle and active behave alike.
 */
package app.audio;

import org.linphone.core.CallParams;

public class CallParamsController {
   public static final int STATE_IDLE = 0;
   public static final int STATE_ACTIVE = 1;
   public static final int STATE_DISABLED = 2;
   public static CallParamsController instance;
   public int state = 0;

   public void reset() {
   }

   public int getState() {
      return state;
   }

   public boolean isEnabled() {
      return state != STATE_DISABLED;
   }

   public void applyToCallParams(CallParams params) {
      if (params == null) {
         return;
      }
      // Disabled turns video off and caps audio bandwidth at 40; other states enable video with
      // limit 0.
      if (!isEnabled()) {
         params.setVideoEnabled(false);
         params.setAudioBandwidthLimit(40);
      } else {
         params.setVideoEnabled(true);
         params.setAudioBandwidthLimit(0);
      }
   }
}
