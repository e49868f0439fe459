// Stand-in for Intune MAM's obfuscated media player (b_2): an android.media.MediaPlayer.
package com.microsoft.intune.mam.client.media;

import android.media.MediaPlayer;

public class b_2 extends MediaPlayer {
}
