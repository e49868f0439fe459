// Stand-in for Microsoft Graph's ContactDeltaCollectionRequestBuilder: a delta query over contacts.
package graphrequests;

import com.microsoft.graph.options.Option;

import java.util.List;

public final class ContactDeltaRequestBuilder {
    private final String url;

    ContactDeltaRequestBuilder(String url) {
        this.url = url;
    }

    public ContactDeltaRequest buildRequest(List<? extends Option> options) {
        return new ContactDeltaRequest(url, options);
    }

    public String requestUrl() {
        return url;
    }
}
