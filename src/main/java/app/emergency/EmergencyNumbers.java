package app.emergency;

/** Emergency number checks, as the voice manager makes them. */
public final class EmergencyNumbers {
    private EmergencyNumbers() {
    }

    public static boolean isPrimaryEmergencyNumber(String phoneNumber) {
        return voice.VoiceManager.isPrimaryEmergencyNumber(phoneNumber);
    }
}
