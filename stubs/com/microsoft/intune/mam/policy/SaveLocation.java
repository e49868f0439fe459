// Stand-in for Intune MAM's SaveLocation: the places a file may be saved to.
package com.microsoft.intune.mam.policy;

public enum SaveLocation {
    LOCAL,
    ONEDRIVE_FOR_BUSINESS,
    SHAREPOINT,
    OTHER
}
