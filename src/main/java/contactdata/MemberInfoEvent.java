package contactdata;

/** Payload of EVENT_CONTACT_PROFILE_RECEIVED: the member whose profile was received. */
public class MemberInfoEvent {
    private final long memberId;

    public MemberInfoEvent(long memberId) {
        this.memberId = memberId;
    }

    public long getMemberId() {
        return memberId;
    }
}
