// Stand-in for Intune MAM's MAMMediaRecorder: an android.media.MediaRecorder.
package com.microsoft.intune.mam.client.media;

import android.media.MediaRecorder;

public class MAMMediaRecorder extends MediaRecorder {
    @SuppressWarnings("deprecation")
    public MAMMediaRecorder() {
        super();
    }
}
