// Stand-in for Microsoft Graph's ContactCollectionRequest. The directory stand-in holds no contacts, so every page is
// empty and last; the count, when asked for, is 0.
package graphrequests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class ContactListRequest {
    private final String url;
    private final Map<String, String> query = new LinkedHashMap<>();

    ContactListRequest(String url) {
        this.url = url;
    }

    public ContactListRequest top(int top) {
        query.put("$top", String.valueOf(top));
        return this;
    }

    public ContactListRequest count(boolean count) {
        query.put("$count", String.valueOf(count));
        return this;
    }

    public ContactListRequest filter(String filter) {
        query.put("$filter", filter);
        return this;
    }

    public ContactListRequest orderBy(String orderBy) {
        query.put("$orderby", orderBy);
        return this;
    }

    public ContactListRequest select(String select) {
        query.put("$select", select);
        return this;
    }

    public BaseCollectionPage<Contact, ContactListRequestBuilder> get() {
        Long count = "true".equals(query.get("$count")) ? 0L : null;
        return new BaseCollectionPage<>(new ArrayList<>(), null, count, null);
    }

    public CompletableFuture<BaseCollectionPage<Contact, ContactListRequestBuilder>> getAsync() {
        return CompletableFuture.supplyAsync(this::get);
    }

    public String requestUrl() {
        return GraphClient.withQuery(url, query);
    }
}
