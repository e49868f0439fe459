// Stand-in for androidx.navigation's NavAction: where an action goes and what it pops first.
package androidx.navigation;

public final class NavAction {
    final int destinationId;
    final int popUpToId;
    final boolean popUpToInclusive;

    NavAction(int destinationId, int popUpToId, boolean popUpToInclusive) {
        this.destinationId = destinationId;
        this.popUpToId = popUpToId;
        this.popUpToInclusive = popUpToInclusive;
    }
}
