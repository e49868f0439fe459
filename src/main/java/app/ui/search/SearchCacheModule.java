/*
 * Same shape as SearchCacheHolder: a static SearchConversationsViewModel field plus a key holding
 * that view model's fully qualified class name.
 */
package app.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SearchCacheModule {
    @KeepFieldType
    public static SearchConversationsViewModel instance;
    public static String key = "app.ui.search.SearchConversationsViewModel";
}
