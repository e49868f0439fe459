package lookup;

/** A request to look up a caller; the kind of lookup is given as a number (0 is the default caller lookup). */
public final class LookupRequest {
    public final int kind;

    public LookupRequest(int kind) {
        this.kind = kind;
    }
}
