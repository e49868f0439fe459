// Stand-in for Microsoft Graph's ContactDeltaCollectionRequest. The directory stand-in holds no contacts, so a delta
// round is one empty page whose delta link continues from now.
package com.microsoft.graph.requests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.Contact;

import com.microsoft.graph.options.Option;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ContactDeltaCollectionRequest {
    private String url;
    private final List<Option> headers;

    ContactDeltaCollectionRequest(String url, List<? extends Option> options) {
        this.url = url;
        this.headers = new ArrayList<>(options);
    }

    /** Continues a delta round from a stored delta link. */
    public ContactDeltaCollectionRequest deltaLink(String deltaLink) {
        url = deltaLink;
        return this;
    }

    public URL getRequestUrl() {
        return GraphServiceClient.toUrl(url);
    }

    public List<Option> getHeaders() {
        return headers;
    }

    public BaseCollectionPage<Contact, ContactDeltaCollectionRequestBuilder> get() {
        return new BaseCollectionPage<>(new ArrayList<>(), null, null, GraphServiceClient.nextDeltaLink(url));
    }
}
