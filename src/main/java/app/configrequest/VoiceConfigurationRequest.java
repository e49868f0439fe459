package app.configrequest;

/**
 * Asks the server for the member's voice configuration (GetVoiceConfiguration).
 */
public class VoiceConfigurationRequest extends ConfigRequest {

    public VoiceConfigurationRequest(long memberId) {
        super(memberId);
    }

    @Override
    protected String actionName() {
        return "GetVoiceConfiguration";
    }
}
