// Stand-in for Microsoft Graph's OutlookCategoryCollectionRequest. The directory stand-in defines no categories, so
// the page is empty.
package graphrequests;

import com.microsoft.graph.models.OutlookCategory;

import java.util.ArrayList;

public final class CategoryListRequest {
    CategoryListRequest() {
    }

    public CollectionPage<OutlookCategory, Void> get() {
        return new CollectionPage<>(new ArrayList<>(), null, null, null);
    }
}
