package app.configrequest;

/**
 * Asks the server for the member's back-office configuration (GetBackOfficeConfiguration).
 */
public class BackOfficeConfigurationRequest extends ConfigRequest {

    public BackOfficeConfigurationRequest(long memberId) {
        super(memberId);
    }

    @Override
    protected String actionName() {
        return "GetBackOfficeConfiguration";
    }
}
