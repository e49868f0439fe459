// Stand-in for Microsoft Graph's OutlookCategoryCollectionRequest. The directory stand-in defines no categories, so
// the page is empty.
package graphrequests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.OutlookCategory;

import java.util.ArrayList;

public final class CategoryListRequest {
    CategoryListRequest() {
    }

    public BaseCollectionPage<OutlookCategory, Void> get() {
        return new BaseCollectionPage<>(new ArrayList<>(), null, null, null);
    }
}
