package format;

/**
 * Match strengths, weakest first; detection compares them by ordinal.
 */
public enum MatchStrength
{
    NO_MATCH,

    INCONCLUSIVE,

    WEAK_MATCH,

    SOLID_MATCH,

    /**
     * Keep this order: adding or moving a constant changes every threshold comparison.
     */
    FULL_MATCH;
}
