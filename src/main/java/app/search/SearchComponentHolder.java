/*
 * Holds SearchViewModel's class name as a string and a static SearchViewModel field, both marked
 * by Dagger annotations for name and type keeping.
 */
package app.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class SearchComponentHolder {
    public static String componentClassName = "app.search.SearchViewModel";

    @KeepFieldType
    public static SearchViewModel component;
}
