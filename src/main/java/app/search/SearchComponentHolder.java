package app.search;

import dagger.internal.DaggerGenerated;
import codegen.InjectMarker;
import codegen.ModuleMarker;

@DaggerGenerated
@ModuleMarker
public final class SearchComponentHolder {
    public static String componentClassName = "app.search.SearchViewModel";

    @InjectMarker
    public static SearchViewModel component;
}
