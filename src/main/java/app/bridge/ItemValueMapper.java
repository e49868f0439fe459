/*
 * Maps each MemberAccount to its member id for stream use; any other object type makes the cast
 * throw ClassCastException.
 */
package app.bridge;

import app.model.MemberAccount;

import java.util.function.Function;

public final class ItemValueMapper implements Function {
    public ItemValueMapper() {
    }

    @Override
    public final Object apply(Object object) {
        MemberAccount item = (MemberAccount) object;
        return item.getMemberId();
    }

    public ItemValueMapper(int variant) {
    }
}
