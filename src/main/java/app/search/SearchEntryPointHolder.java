package app.search;

import codegen.GeneratedModule;
import codegen.InjectMarker;
import codegen.ModuleMarker;

@GeneratedModule
@ModuleMarker
public final class SearchEntryPointHolder {
    public static String componentClassName = "app.search.SearchViewModel";

    @InjectMarker
    public static SearchViewModel entryComponent;
}
