package viewmodel.contacts;

import dagger.internal.DaggerGenerated;

import binding.InjectMarker;

import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class SearchViewModelKeySetKey {
    public static String graphTag = "dj.g";
    @InjectMarker
    public static SearchContactsViewModel graph;
}
