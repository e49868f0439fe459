// Stand-in for Microsoft Graph's ContactCollectionRequestBuilder: the contacts of the user or of one folder.
package com.microsoft.graph.requests;

public final class ContactCollectionRequestBuilder {
    private final String url;

    ContactCollectionRequestBuilder(String url) {
        this.url = url;
    }

    public ContactCollectionRequest buildRequest() {
        return new ContactCollectionRequest(url);
    }

    public ContactDeltaCollectionRequestBuilder delta() {
        return new ContactDeltaCollectionRequestBuilder(url + "/delta");
    }

    public String getRequestUrl() {
        return url;
    }
}
