package request;

import android.content.Context;

import app.auth.IdpUrlRequest;

/**
 * The login screen's name for IdpUrlRequest: asks the domain's back office where the user signs in.
 */
public class LoginRequest extends IdpUrlRequest {

    public LoginRequest(Context context, String userName, String domain, String stateToken) {
        super(context, userName, domain, stateToken);
    }
}
