// Stand-in for Microsoft Graph's ContactFolderDeltaCollectionRequestBuilder: a delta query over contact folders.
package graphrequests;

import com.microsoft.graph.options.Option;

import java.util.List;

public final class FolderDeltaRequestBuilder {
    private final String url;

    FolderDeltaRequestBuilder(String url) {
        this.url = url;
    }

    public FolderDeltaRequest buildRequest(List<? extends Option> options) {
        return new FolderDeltaRequest(url, options);
    }

    public String requestUrl() {
        return url;
    }
}
