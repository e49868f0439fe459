/*
 * Holds the view model's fully qualified class name as a string, next to a static field of
 * SearchMessagesViewModel type.
 */
package app.search2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class DispatcherHolder{
    public static String packageName = "app.search2.SearchMessagesViewModel";
    @KeepFieldType
    public static SearchMessagesViewModel dispatcher;
}
