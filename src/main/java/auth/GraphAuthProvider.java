package auth;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.graph.authentication.IAuthenticationProvider;

import java.net.URL;
import java.util.concurrent.CompletableFuture;

import account.BrokerClient;
import app.account.AccountInfo;
import app.build.PrefsStore;

/**
 * Gives Microsoft Graph requests the bearer token of the signed-in Microsoft account, taken
 * silently from the broker. Without a stored account, or when the broker has no token, the
 * future fails.
 */
public final class GraphAuthProvider implements IAuthenticationProvider {
    public static final String GRAPH_RESOURCE = "https://graph.microsoft.com";

    private GraphAuthProvider() {
    }

    public static GraphAuthProvider create() {
        return new GraphAuthProvider();
    }

    @Override
    public CompletableFuture<String> getAuthorizationTokenAsync(URL requestUrl) {
        CompletableFuture<String> token = new CompletableFuture<>();
        AccountInfo account = PrefsStore.getMsAccount(CTAppExtension.getAppContext());
        if (account == null) {
            token.completeExceptionally(new IllegalStateException("No Microsoft account is signed in"));
            return token;
        }
        try {
            String accessToken = BrokerClient.acquireTokenSilent(account.aadId, GRAPH_RESOURCE);
            if (accessToken == null) {
                token.completeExceptionally(new IllegalStateException("The broker does not know the signed-in account"));
            } else {
                token.complete(accessToken);
            }
        } catch (Exception e) {
            token.completeExceptionally(e);
        }
        return token;
    }
}
