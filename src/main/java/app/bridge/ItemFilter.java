package app.bridge;

import app.model.MemberAccount;

import java.util.function.Predicate;

/**
 * Keeps accounts that LoginHandler.hasMbns accepts. Any other object type throws
 * ClassCastException.
 */
public final class ItemFilter implements Predicate {
    public ItemFilter() {
    }

    @Override
    public final boolean test(Object object) {
        MemberAccount item = (MemberAccount) object;
        return LoginHandler.hasMbns(item);
    }

    public ItemFilter(int variant) {
    }
}
