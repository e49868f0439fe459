package app.request;

/**
 * Sort order of a paged list request; written to the JSON as its name.
 */
public enum SortDirection {
    Ascending,
    Descending
}
