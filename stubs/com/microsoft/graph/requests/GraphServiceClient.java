// Stand-in for Microsoft Graph's GraphServiceClient, over a directory that holds nothing: every collection comes back
// as one empty page, and a single contact or its photo is not found (GraphServiceException 404 "ErrorItemNotFound",
// as Graph answers for a missing item). No request goes to the network, so the authentication provider is kept but
// never asked for a token.
package com.microsoft.graph.requests;

import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.Contact;

import com.microsoft.graph.http.GraphError;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class GraphServiceClient<T> {
    static final String ME_URL = "https://graph.microsoft.com/v1.0/me";

    private final IAuthenticationProvider authProvider;

    private GraphServiceClient(IAuthenticationProvider authProvider) {
        this.authProvider = authProvider;
    }

    public UserRequestBuilder me() {
        return new UserRequestBuilder(ME_URL);
    }

    public static final class Builder<T> {
        private IAuthenticationProvider authProvider;

        /** The int argument is unused. */
        public Builder(int unused) {
        }

        public Builder<T> authenticationProvider(IAuthenticationProvider authProvider) {
            this.authProvider = authProvider;
            return this;
        }

        public GraphServiceClient<T> buildClient() {
            return new GraphServiceClient<>(authProvider);
        }
    }

    public static final class UserRequestBuilder {
        private final String url;

        UserRequestBuilder(String url) {
            this.url = url;
        }

        public ContactCollectionRequestBuilder contacts() {
            return new ContactCollectionRequestBuilder(url + "/contacts");
        }

        public ContactRequestBuilder contacts(String id) {
            return new ContactRequestBuilder(url + "/contacts/" + id);
        }

        public ContactFolderCollectionRequestBuilder contactFolders() {
            return new ContactFolderCollectionRequestBuilder(url + "/contactFolders");
        }

        public ContactFolderRequestBuilder contactFolders(String id) {
            return new ContactFolderRequestBuilder(url + "/contactFolders/" + id);
        }

        public OutlookUserRequestBuilder outlook() {
            return new OutlookUserRequestBuilder();
        }
    }

    public static final class ContactRequestBuilder {
        private final String url;

        ContactRequestBuilder(String url) {
            this.url = url;
        }

        public ContactRequest buildRequest() {
            return new ContactRequest(url);
        }

        public ProfilePhotoRequestBuilder photo() {
            return new ProfilePhotoRequestBuilder(url + "/photo");
        }
    }

    public static final class ContactRequest {
        private final String url;

        ContactRequest(String url) {
            this.url = url;
        }

        /**
         * Always throws this 404 without sending a request, while the SDK throws only when Graph
         * answers with an error.
         */
        public Contact get() {
            throw notFound(url);
        }
    }

    public static final class ProfilePhotoRequestBuilder {
        private final String url;

        ProfilePhotoRequestBuilder(String url) {
            this.url = url;
        }

        public ProfilePhotoStreamRequestBuilder content() {
            return new ProfilePhotoStreamRequestBuilder(url + "/$value");
        }
    }

    public static final class ProfilePhotoStreamRequestBuilder {
        private final String url;

        ProfilePhotoStreamRequestBuilder(String url) {
            this.url = url;
        }

        public ProfilePhotoStreamRequest buildRequest() {
            return new ProfilePhotoStreamRequest(url);
        }
    }

    public static final class ProfilePhotoStreamRequest {
        private final String url;

        ProfilePhotoStreamRequest(String url) {
            this.url = url;
        }

        public InputStream get() {
            throw notFound(url);
        }

        public CompletableFuture<InputStream> getAsync() {
            return CompletableFuture.supplyAsync(this::get);
        }
    }

    public static final class ContactFolderCollectionRequestBuilder {
        private final String url;

        ContactFolderCollectionRequestBuilder(String url) {
            this.url = url;
        }

        public ContactFolderDeltaCollectionRequestBuilder delta() {
            return new ContactFolderDeltaCollectionRequestBuilder(url + "/delta");
        }
    }

    public static final class ContactFolderRequestBuilder {
        private final String url;

        ContactFolderRequestBuilder(String url) {
            this.url = url;
        }

        public ContactCollectionRequestBuilder contacts() {
            return new ContactCollectionRequestBuilder(url + "/contacts");
        }
    }

    public static final class OutlookUserRequestBuilder {
        OutlookUserRequestBuilder() {
        }

        public OutlookCategoryCollectionRequestBuilder masterCategories() {
            return new OutlookCategoryCollectionRequestBuilder();
        }
    }

    public static final class OutlookCategoryCollectionRequestBuilder {
        OutlookCategoryCollectionRequestBuilder() {
        }

        public OutlookCategoryCollectionRequest buildRequest() {
            return new OutlookCategoryCollectionRequest();
        }
    }

    static GraphServiceException notFound(String url) {
        return new GraphServiceException(404, new GraphError("ErrorItemNotFound",
                "The specified object was not found in the store: " + url, null));
    }

    static String withQuery(String url, Map<String, String> query) {
        StringBuilder text = new StringBuilder(url);
        char separator = '?';
        for (Map.Entry<String, String> option : query.entrySet()) {
            try {
                text.append(separator).append(option.getKey()).append('=')
                        .append(URLEncoder.encode(option.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            separator = '&';
        }
        return text.toString();
    }

    static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad Graph URL: " + url, e);
        }
    }

    /** The delta link that continues a delta query from now. */
    static String nextDeltaLink(String url) {
        int query = url.indexOf('?');
        String base = query < 0 ? url : url.substring(0, query);
        // The token here is the device clock in milliseconds, whereas Graph hands out its own
        // opaque token in the delta link of its response.
        return base + "?$deltatoken=" + System.currentTimeMillis();
    }
}
