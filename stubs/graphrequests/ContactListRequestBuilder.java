// Stand-in for Microsoft Graph's ContactCollectionRequestBuilder: the contacts of the user or of one folder.
package graphrequests;

public final class ContactListRequestBuilder {
    private final String url;

    ContactListRequestBuilder(String url) {
        this.url = url;
    }

    public ContactListRequest buildRequest() {
        return new ContactListRequest(url);
    }

    public ContactDeltaRequestBuilder delta() {
        return new ContactDeltaRequestBuilder(url + "/delta");
    }

    public String requestUrl() {
        return url;
    }
}
