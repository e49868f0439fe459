// Stand-in for Microsoft Graph's ContactFolderDeltaCollectionRequestBuilder: a delta query over contact folders.
package com.microsoft.graph.requests;

import com.microsoft.graph.options.Option;

import java.util.List;

public final class ContactFolderDeltaCollectionRequestBuilder {
    private final String url;

    ContactFolderDeltaCollectionRequestBuilder(String url) {
        this.url = url;
    }

    public ContactFolderDeltaCollectionRequest buildRequest(List<? extends Option> options) {
        return new ContactFolderDeltaCollectionRequest(url, options);
    }

    public String getRequestUrl() {
        return url;
    }
}
