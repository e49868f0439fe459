// Stand-in for Intune MAM's OpenLocation: the places a file may be opened from.
package com.microsoft.intune.mam.policy;

public enum OpenLocation {
    LOCAL,
    PHOTO_LIBRARY
}
