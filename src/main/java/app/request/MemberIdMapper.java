/*
 * A Function that maps a Member to its member id, used by AddContactsRequest when it merges
 * contacts into the id list; both constructors do nothing.
 */
package app.request;

import java.util.function.Function;

import app.drafts.Member;

public final class MemberIdMapper implements Function<Member, Long> {
    public MemberIdMapper() {
    }

    public MemberIdMapper(int ignored) {
    }

    @Override
    public final Long apply(final Member input) {
        return input.getMemberId();
    }
}
