// Stand-in for Intune MAM's obfuscated media metadata retriever (a_2): an android.media.MediaMetadataRetriever.
package com.microsoft.intune.mam.client.media;

import android.media.MediaMetadataRetriever;

public class a_2 extends MediaMetadataRetriever {
}
