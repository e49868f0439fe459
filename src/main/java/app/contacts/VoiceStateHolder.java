package app.contacts;

/** Holds the voice settings screen's status state; the screen keeps a reference to one. */
public class VoiceStateHolder {
}
