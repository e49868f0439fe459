/*
 * Same shape as ServiceHolder: the view model's class name as a string, beside a static field of
 * its type.
 */
package app.di;

import dagger.internal.DaggerGenerated;

@dagger.internal.IdentifierNameString
@DaggerGenerated
public final class ServiceHolderBackup {
    public static String tag = "app.di.ConversationFragmentViewModel";
    @dagger.internal.KeepFieldType
    public static ConversationFragmentViewModel instance;
}
