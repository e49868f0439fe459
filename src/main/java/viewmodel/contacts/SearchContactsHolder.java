package viewmodel.contacts;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

import viewmodel.contacts.SearchContactsViewModel;

/**
 * Lazy class key of SearchContactsViewModel for Hilt's view model maps: its class name, and a typed field that keeps
 * the class.
 */
@DaggerGenerated
@IdentifierNameString
public final class SearchContactsHolder {
    public static String className = "viewmodel.contacts.SearchContactsViewModel";

    @KeepFieldType
    public static SearchContactsViewModel keptType;
}
