package app.contacts;

/** Where call audio is played: the phone's own outputs or an attached device. */
public enum AudioRoute {
    HANDSET,
    SPEAKER,
    BLUETOOTH,
    BLUETOOTHA2DP,
    HEADSET,
    HEADPHONES,
    AUXLINE,
    GENERICUSB,
    HEARINGAID
}
