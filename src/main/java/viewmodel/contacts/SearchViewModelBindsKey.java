/*
 * Static holder naming SearchContactsViewModel through a field type kept by annotation, alongside
 * a fixed tag string.
 */
package viewmodel.contacts;

import dagger.internal.DaggerGenerated;

import dagger.internal.KeepFieldType;

import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class SearchViewModelBindsKey {
    public static String graphTag = "dj.g";
    @KeepFieldType
    public static SearchContactsViewModel graph;
}
