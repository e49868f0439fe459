package viewmodel.contacts;

import binding.GeneratedModule;

import binding.InjectMarker;

import binding.ModuleMarker;

@GeneratedModule
@ModuleMarker
public final class SearchViewModelKeySetKey {
    public static String graphTag = "dj.g";
    @InjectMarker
    public static SearchContactsViewModel graph;
}
