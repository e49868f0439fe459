/*
 * Predicate that casts its argument to GroupInfo and returns its isDeleted flag.
 */
package app.bridge;

import app.group.data.GroupInfo;

import java.util.function.Predicate;

public final /* synthetic */ class EncryptedPredicate implements Predicate
{
    @Override
    public final boolean test(final Object o) {
        return ((GroupInfo)o).isDeleted();
    }
}
