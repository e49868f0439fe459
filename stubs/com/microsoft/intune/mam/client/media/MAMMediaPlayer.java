// Stand-in for Intune MAM's MAMMediaPlayer: an android.media.MediaPlayer.
package com.microsoft.intune.mam.client.media;

import android.media.MediaPlayer;

public class MAMMediaPlayer extends MediaPlayer {
}
