// Stand-in for Intune MAM's MAMMediaMetadataRetriever: an android.media.MediaMetadataRetriever.
package com.microsoft.intune.mam.client.media;

import android.media.MediaMetadataRetriever;

public class MAMMediaMetadataRetriever extends MediaMetadataRetriever {
}
