// Stand-in for Microsoft Graph's IAuthenticationProvider: supplies the bearer token for a request URL.
package com.microsoft.graph.authentication;

import java.net.URL;
import java.util.concurrent.CompletableFuture;

public interface IAuthenticationProvider {
    CompletableFuture<String> getAuthorizationTokenAsync(URL requestUrl);
}
