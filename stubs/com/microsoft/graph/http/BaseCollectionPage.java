// Stand-in for Microsoft Graph's collection pages, BaseCollectionPage: the items on the page, the builder of the
// next page (null on the last) and the total count (null unless asked for); with DeltaCollectionPage's deltaLink
// (delta queries only).
package com.microsoft.graph.http;

import java.util.List;

public final class BaseCollectionPage<T, B> {
    private final List<T> items;
    private final B nextPage;
    private final Long count;
    public final String deltaLink;

    public BaseCollectionPage(List<T> items, B nextPage, Long count, String deltaLink) {
        this.items = items;
        this.nextPage = nextPage;
        this.count = count;
        this.deltaLink = deltaLink;
    }

    public List<T> getCurrentPage() {
        return items;
    }

    public B getNextPage() {
        return nextPage;
    }

    public Long getCount() {
        return count;
    }
}
