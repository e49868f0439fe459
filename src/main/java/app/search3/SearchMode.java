/*
 * Modes passed to setMode, each choosing which toolbar buttons show.
 */
package app.search3;

public enum SearchMode {
    GROUPS, MESSAGES, CALLS, CONTACTS, OPTIONS;
}
