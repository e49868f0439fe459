/*
 * Predicate that casts its argument to StandardContactsRequest.StandardContact and tests it with
 * ContactCallbackHandler.hasAvatarUrl.
 */
package app.bridge;

import app.request.StandardContactsRequest;

import java.util.function.Predicate;

public final /* synthetic */ class ServicePredicate implements Predicate
{
    @Override
    public final boolean test(final Object o) {
        return ContactCallbackHandler.hasAvatarUrl((StandardContactsRequest.StandardContact)o);
    }
}
