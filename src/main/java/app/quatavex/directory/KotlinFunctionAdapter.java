/*
 * Adapts DirectoryContactsLookupApi.Companion.configure to a Kotlin one-argument function: it
 * casts the argument to g_2 and returns configure's result.
 */
package app.quatavex.directory;

import k50.g_2;

import kotlin.jvm.functions.Function1;

public final class KotlinFunctionAdapter implements Function1 {

    public KotlinFunctionAdapter() {
    }

    @Override
    public final Object invoke(Object builder) {
        return DirectoryContactsLookupApi.Companion.configure((g_2) builder);
    }

    public KotlinFunctionAdapter(int unused) {
    }
}
