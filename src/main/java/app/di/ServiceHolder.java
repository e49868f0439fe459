/*
 * Pairs the view model's class name, held as a string, with a static field of that view model
 * type.
 */
package app.di;

import dagger.internal.DaggerGenerated;

@dagger.internal.IdentifierNameString
@DaggerGenerated
public final class ServiceHolder {
    public static String tag = "app.di.ConversationFragmentViewModel";
    @dagger.internal.KeepFieldType
    public static ConversationFragmentViewModel instance;
}
