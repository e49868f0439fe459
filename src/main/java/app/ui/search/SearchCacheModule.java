package app.ui.search;

import f20.e_2;
import f20.j_2;
import f20.m_2;

@e_2
@j_2
public final class SearchCacheModule {
    @m_2
    public static SearchConversationsViewModel instance;
    /**
     * Same key string as SearchCacheHolder; instance is null until assigned.
     */
    public static String key = "app.ui.search.SearchConversationsViewModel";
}
