/*
 * Same shape as ConnectionCacheHolder: a static VCardDataSelectorViewModel field plus a key
 * holding that view model's fully qualified class name.
 */
package app.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ConnectionCacheModule {
    @KeepFieldType
    public static VCardDataSelectorViewModel instance;
    public static String key = "app.injection.VCardDataSelectorViewModel";
}
