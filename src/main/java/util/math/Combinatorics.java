package util.math;

/**
 * Binomial coefficients and sequence counting built on them.
 */

final public class Combinatorics {

    /**
     * Binomial coefficient of {@code n} over {@code k}, dividing while multiplying
     * to keep the intermediate values small.
     */
    public static int choose(int n, int k) {
        // Uses the smaller of (n - k) and k as the factorial to divide by
        int smaller = n - k;
        // Swap so k is the larger of k and n - k, so fewer factors get multiplied.
        if (smaller > k) {
            int temp = smaller;
            smaller = k;
            k = temp;
        }
        int denominator = 1;
        int numerator = 1;
        // Each division is exact because d consecutive factors are divisible by d!. For example,
        // choose(5, 2) goes 5/1 = 5, then 20/2 = 10.
        while (n > k) {
            numerator *= n;
            if (denominator <= smaller) { // Stops at smaller!
                numerator /= denominator;
                denominator++;
            }
            n--;
        }
        while (denominator <= smaller) { // Finishes smaller!
            numerator /= denominator;
            denominator++;
        }
        return numerator;
    }

    /**
     * Sums, position by position, the binomial counts of the choices below each
     * stub value, taking away those ruled out by {@code firstDigit} and {@code allowLike}.
     */
    public static int countSequences(
            final int[] digitStubs,
            final int firstDigit,
            final boolean allowLike
    ) {
        int i, j, Sj, Li, r, result = 0, negativityMask = 0;
        int L = digitStubs.length, maxSum = 0;
        for (int digitStub : digitStubs) maxSum += digitStub;
        for (i = 0, Sj = maxSum; i < L - 1; i++) {
            for (j = 1, negativityMask |= 1 << i; j < digitStubs[i]; j++, negativityMask &= ~(1 << i)) {
                int remaining = Sj - j;
                Li = L - i;
                // Counts the compositions of remaining into Li - 1 positive parts; remaining 5
                // with 3 parts gives C(4, 2) = 6.
                result += choose(remaining - 1, Li - 2);
                if (allowLike && negativityMask == 0 && remaining - (Li - 1) >= (Li - 1)) {
                    // Takes away the compositions whose parts are all at least 2.
                    result -= choose(remaining - Li, Li - 2);
                }
                if (Li - 1 > 1) {
                    r = 0;
                    // Counts the compositions where one given part equals a k above firstDigit;
                    // the total is then multiplied by the Li - 1 part positions.
                    for (int k = remaining - (Li - 2); k > firstDigit; k--) r += choose(remaining - k - 1, Li - 3);
                    result -= (L - 1 - i) * r;
                } else if (remaining > firstDigit) {
                    result -= 1;
                }
            }
            Sj -= j;
        }
        return result;
    }
}
