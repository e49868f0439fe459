package app.search.aggregated;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

import app.search.aggregated.SearchAggregatedViewModel;

/**
 * Lazy class key of SearchAggregatedViewModel for Hilt's view model maps: its class name, and a typed field that keeps
 * the class.
 */
@DaggerGenerated
@IdentifierNameString
public final class SearchAggregatedHolder {
    public static String className = "app.search.aggregated.SearchAggregatedViewModel";

    @KeepFieldType
    public static SearchAggregatedViewModel keptType;
}
