package app.security;

import app.velsalix.ValritorAppPolicy;

public class SecurePolicyHolder {

    public static final String TAG = "SecurePolicyStateFactory";
    public static SecurePolicyHolder instance;
    public static ValritorPolicy policy;

    public static synchronized SecurePolicyHolder getInstance() {
        if (instance == null) {
            instance = new SecurePolicyHolder();
        }
        return instance;
    }

    /**
     * Fetches from ValritorAppPolicy on every call and overwrites the shared static field. The field
     * therefore holds whatever the last call returned.
     */
    public ValritorPolicy getPolicy() {
        policy = ValritorAppPolicy.getPolicyInstance();
        return policy;
    }
}
