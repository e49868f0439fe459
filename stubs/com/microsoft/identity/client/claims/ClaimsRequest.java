// Stand-in for MSAL's ClaimsRequest: extra claims asked for in a token request, as the JSON text MSAL sends.
package com.microsoft.identity.client.claims;

public final class ClaimsRequest {
    private final String json;

    public ClaimsRequest(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
