package detection;

/**
 * Enumerates the possible outcomes for assessing the likelihood of an input being
 * in a given format.
 */
public enum MatchStrength
{
    /*
     * Caution:
     * Strengths are compared by ordinal, so changing the order of the enum constants will break things!
     */

    /**
     * Enumeration constant: No match at all, completely out of the question.
     */
    NO_MATCH,

    /**
     * Enumeration constant: Inconclusive result, cannot accept or reject.
     */
    INCONCLUSIVE,

    /**
     * Enumeration constant: Weak confirmation pointing in the right direction.
     */
    WEAK_MATCH,

    /**
     * Enumeration constant: Likely match, good enough for "accepting the input".
     */
    SOLID_MATCH,

    /**
     * Enumeration constant: 100% match
     */
    FULL_MATCH;

    /**
     * Returns a fresh copy of the values() array.
     */
    public static MatchStrength[] all() {
        // Returns a new array on each call, in declaration (ordinal) order, so callers can change
        // it without affecting others.
        return new MatchStrength[] {
            NO_MATCH, INCONCLUSIVE, WEAK_MATCH, SOLID_MATCH, FULL_MATCH
        };
    }
}
