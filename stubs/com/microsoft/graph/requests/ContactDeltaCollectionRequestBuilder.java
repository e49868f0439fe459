// Stand-in for Microsoft Graph's ContactDeltaCollectionRequestBuilder: a delta query over contacts.
package com.microsoft.graph.requests;

import com.microsoft.graph.options.Option;

import java.util.List;

public final class ContactDeltaCollectionRequestBuilder {
    private final String url;

    ContactDeltaCollectionRequestBuilder(String url) {
        this.url = url;
    }

    public ContactDeltaCollectionRequest buildRequest(List<? extends Option> options) {
        return new ContactDeltaCollectionRequest(url, options);
    }

    public String getRequestUrl() {
        return url;
    }
}
