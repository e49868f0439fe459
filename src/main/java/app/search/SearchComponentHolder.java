package app.search;

import codegen.GeneratedModule;
import codegen.InjectMarker;
import codegen.ModuleMarker;

@GeneratedModule
@ModuleMarker
public final class SearchComponentHolder {
    public static String componentClassName = "app.search.SearchViewModel";

    @InjectMarker
    public static SearchViewModel component;
}
