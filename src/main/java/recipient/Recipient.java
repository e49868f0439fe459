package recipient;

/** A message recipient's kinds. */
public final class Recipient {
    private Recipient() {
    }

    /** Whether a recipient is a secure member or a standard contact; stored as the ordinal. */
    public enum Type {
        Secure,
        Standard
    }
}
