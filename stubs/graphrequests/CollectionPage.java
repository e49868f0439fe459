// Stand-in for a Microsoft Graph collection page: c is the items on the page, d the builder of the next page
// (null on the last), a the total count (null unless asked for) and p the delta link (delta queries only).
package graphrequests;

import java.util.List;

public final class CollectionPage<T, B> {
    private final List<T> items;
    private final B nextPage;
    private final Long count;
    public final String p;

    public CollectionPage(List<T> items, B nextPage, Long count, String deltaLink) {
        this.items = items;
        this.nextPage = nextPage;
        this.count = count;
        this.p = deltaLink;
    }

    /** getCurrentPage. */
    public List<T> c() {
        return items;
    }

    /** getNextPage. */
    public B d() {
        return nextPage;
    }

    /** getCount. */
    public Long a() {
        return count;
    }
}
