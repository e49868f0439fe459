package app.search;

import dagger.internal.DaggerGenerated;
import codegen.InjectMarker;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class SearchComponentHolder {
    public static String componentClassName = "app.search.SearchViewModel";

    @InjectMarker
    public static SearchViewModel component;
}
