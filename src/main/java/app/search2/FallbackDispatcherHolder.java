/*
 * Same shape as DispatcherHolder: a class-name string and a static SearchMessagesViewModel field,
 * both under fallback names.
 */
package app.search2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class FallbackDispatcherHolder{
    public static String fallbackPackageName = "app.search2.SearchMessagesViewModel";
    @KeepFieldType
    public static SearchMessagesViewModel fallbackDispatcher;
}
