/*
 * Holds a static slot typed as VCardDataSelectorViewModel and a key string equal to that class's
 * fully qualified name.
 */
package app.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ConnectionCacheHolder {
    @KeepFieldType
    public static VCardDataSelectorViewModel instance;
    public static String key = "app.injection.VCardDataSelectorViewModel";
}
