package app.configrequest;

/**
 * Asks the server for the member's licenses (GetLicenses). parserOptions is the member id the
 * response parser reads the licenses for.
 */
public class LicensesRequest extends ConfigRequest {
    public long parserOptions;

    public LicensesRequest() {
    }

    public LicensesRequest(long memberId) {
        super(memberId);
        parserOptions = memberId;
    }

    @Override
    protected String actionName() {
        return "GetLicenses";
    }
}
