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
        policy = ValritorAppPolicy.getInstance3();
        return policy;
    }

    /**
     * State of a sign-in that was started and not finished yet.
     */
    public final LoginState loginState = new LoginState();

    public LoginState getLoginState() {
        return loginState;
    }

    public static final class LoginState {
        // The request of a sign-in in progress, or null when none is.
        public volatile String pendingRequest;

        public String getPendingRequest() {
            return pendingRequest;
        }

        public void setPendingRequest(String pendingRequest) {
            this.pendingRequest = pendingRequest;
        }
    }
}
