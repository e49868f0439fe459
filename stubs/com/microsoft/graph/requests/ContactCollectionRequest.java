// Stand-in for Microsoft Graph's ContactCollectionRequest. The directory stand-in holds no contacts, so every page is
// empty and last; the count, when asked for, is 0.
package com.microsoft.graph.requests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.Contact;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class ContactCollectionRequest {
    private final String url;
    private final Map<String, String> query = new LinkedHashMap<>();

    ContactCollectionRequest(String url) {
        this.url = url;
    }

    public ContactCollectionRequest top(int top) {
        query.put("$top", String.valueOf(top));
        return this;
    }

    public ContactCollectionRequest count(boolean count) {
        query.put("$count", String.valueOf(count));
        return this;
    }

    public ContactCollectionRequest filter(String filter) {
        query.put("$filter", filter);
        return this;
    }

    public ContactCollectionRequest orderBy(String orderBy) {
        query.put("$orderby", orderBy);
        return this;
    }

    public ContactCollectionRequest select(String select) {
        query.put("$select", select);
        return this;
    }

    /**
     * Sends no request: every call returns an empty last page, with count 0 only when count(true)
     * was set, where the SDK returns what Graph holds.
     */
    public BaseCollectionPage<Contact, ContactCollectionRequestBuilder> get() {
        Long count = "true".equals(query.get("$count")) ? 0L : null;
        return new BaseCollectionPage<>(new ArrayList<>(), null, count, null);
    }

    public CompletableFuture<BaseCollectionPage<Contact, ContactCollectionRequestBuilder>> getAsync() {
        return CompletableFuture.supplyAsync(this::get);
    }

    public URL getRequestUrl() {
        return GraphServiceClient.toUrl(GraphServiceClient.withQuery(url, query));
    }
}
