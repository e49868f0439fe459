// Stand-in for Microsoft Graph's OutlookCategoryCollectionRequest. The directory stand-in defines no categories, so
// the page is empty.
package com.microsoft.graph.requests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.OutlookCategory;

import java.util.ArrayList;

public final class OutlookCategoryCollectionRequest {
    OutlookCategoryCollectionRequest() {
    }

    public BaseCollectionPage<OutlookCategory, Void> get() {
        return new BaseCollectionPage<>(new ArrayList<>(), null, null, null);
    }
}
