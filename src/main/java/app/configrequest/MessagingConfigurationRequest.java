package app.configrequest;

/**
 * Asks the server for the member's messaging configuration (GetMessagingConfiguration).
 */
public class MessagingConfigurationRequest extends ConfigRequest {

    public MessagingConfigurationRequest(long memberId) {
        super(memberId);
    }

    @Override
    protected String actionName() {
        return "GetMessagingConfiguration";
    }
}
