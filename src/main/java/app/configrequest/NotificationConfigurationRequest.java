package app.configrequest;

/**
 * Asks the server for the member's notification configuration (GetNotificationConfiguration).
 */
public class NotificationConfigurationRequest extends ConfigRequest {

    public NotificationConfigurationRequest(long memberId) {
        super(memberId);
    }

    @Override
    protected String actionName() {
        return "GetNotificationConfiguration";
    }
}
