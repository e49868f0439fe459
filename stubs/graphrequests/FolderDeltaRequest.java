// Stand-in for Microsoft Graph's ContactFolderDeltaCollectionRequest. The directory stand-in holds no contact folders, so a delta
// round is one empty page whose delta link continues from now.
package graphrequests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.ContactFolder;

import com.microsoft.graph.options.Option;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class FolderDeltaRequest {
    private String url;
    private final List<Option> headers;

    FolderDeltaRequest(String url, List<? extends Option> options) {
        this.url = url;
        this.headers = new ArrayList<>(options);
    }

    /** Continues a delta round from a stored delta link. */
    public FolderDeltaRequest deltaLink(String deltaLink) {
        url = deltaLink;
        return this;
    }

    public URL requestUrl() {
        return GraphClient.toUrl(url);
    }

    public List<Option> getHeaders() {
        return headers;
    }

    public BaseCollectionPage<ContactFolder, FolderDeltaRequestBuilder> get() {
        return new BaseCollectionPage<>(new ArrayList<>(), null, null, GraphClient.nextDeltaLink(url));
    }
}
