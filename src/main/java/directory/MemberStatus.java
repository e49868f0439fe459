package directory;

/** Status of a member, sent by name to filter member lookups. */
public enum MemberStatus {
    Active
}
