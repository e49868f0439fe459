package app.ui.search;

import f20.e_2;
import f20.j_2;
import f20.m_2;

@e_2
@j_2
public final class SearchCacheHolder {
    @m_2
    public static SearchConversationsViewModel instance;
    /**
     * Same key string as SearchCacheModule; instance stays null until assigned.
     */
    public static String key = "app.ui.search.SearchConversationsViewModel";
}
