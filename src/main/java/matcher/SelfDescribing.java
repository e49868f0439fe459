package matcher;

public interface SelfDescribing {
    /**
     * Appends this object's text form to the given description.
     */
    void describeTo(Description description);
}
