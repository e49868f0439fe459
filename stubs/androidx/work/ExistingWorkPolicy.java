// Stand-in for androidx.work's ExistingWorkPolicy: what to do when unique one-time work of that name exists.
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE,
    KEEP,
    APPEND,
    APPEND_OR_REPLACE
}
