package app.image;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Verify arguments/preconditions to functions.
 */
public class Preconditions {

    /**
     * Verify a precondition/condition. Throw an {@link IllegalArgumentException} if the value
     * does not hold true.
     *
     * @param value boolean to be checked
     * @throws IllegalArgumentException if the value is false.
     */
    public static void checkArgument(boolean value) {
        // Throws with no message; use checkArgumentWithMessage when context is needed.
        if (!value) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Verify a condition while adding a custom message.
     *
     * @param value        boolean to be checked
     * @param errorMessage custom message to output
     * @throws IllegalArgumentException if the value is false.
     */
    public static void checkArgumentWithMessage(boolean value, @NonNull Object errorMessage) {
        if (!value) {
            // String.valueOf runs only on failure, so an object whose toString builds the message
            // costs nothing when the check passes.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensure that an argument is within the requested range.
     *
     * @param value     The argument value that we're checking
     * @param low       The allowed minimum (inclusive)
     * @param high      The allowed maximum (inclusive)
     * @param valueName The name of the argument being validated.
     * @return The original value if it's in range.
     * @throws IllegalArgumentException If the value is outside the specified range.
     */
    public static int checkInRange(int value, int low, int high, @NonNull String valueName) {
        // Both bounds are inclusive. For [0, 10], 0 and 10 pass and 11 throws "too high". If low >
        // high, every value throws.
        if (value < low) {
            // Locale.US keeps the digits in the message ASCII whatever the device locale.
            throw new IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too low)", valueName, low, high));
        } else if (value > high) {
            throw new IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too high)", valueName, low, high));
        }

        return value;
    }

    /**
     * @param value The value to check.
     * @return The original value if it's non-negative.
     * throws IllegalArgumentException if the value is negative.
     */
    @IntRange(from = 0)
    public static int checkNonNegative(int value) {
        // Zero passes; only negative values throw.
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * @param value        The value to check.
     * @param errorMessage The message to report in the case the value is negative.
     * @return The original value if it's non-negative.
     * throws IllegalArgumentException if the value is negative.
     */
    @IntRange(from = 0)
    public static int checkNonNegativeWithMessage(int value, @Nullable String errorMessage) {
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return value;
    }

    /**
     * @param value The value to check.
     * @return The original value if it's non-negative.
     * throws IllegalArgumentException if the value is negative.
     */
    public static long checkNonNegativeLong(long value) {
        // Same rule as checkNonNegative, for long values.
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * @param value        The value to check.
     * @param errorMessage The message to report in the case the value is negative.
     * @return The original value if it's non-negative.
     * throws IllegalArgumentException if the value is negative.
     */
    public static long checkNonNegativeLongWithMessage(long value, @Nullable String errorMessage) {
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return value;
    }

    /**
     * Verify that a reference is not null. Throw a {@link NullPointerException} if it is.
     *
     * @return the object if not null
     * @throws NullPointerException if the reference is null.
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            // Throws with no message; use checkNotNullWithMessage for context.
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Verify that a reference is not null while adding a custom message.
     * @return the object if not null
     * @throws NullPointerException if the reference is null.
     */
    @NonNull
    public static <T> T checkNotNullWithMessage(@Nullable T reference, @NonNull Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Verify a precondition/condition. Check the state of the method call. States can
     * be different in this case based on arguments passed and hence, compared against
     * another set of conditions. Throw an {@link IllegalStateException} if the value
     * does not hold true.
     *
     * @param value boolean to be checked
     * @throws IllegalStateException if the value is false.
     */
    public static void checkState(boolean value) {
        // Delegates with a null message, so the IllegalStateException carries no detail.
        checkStateWithMessage(value, null);
    }

    /**
     * Verify a precondition/condition. Check the state of the method call. States can
     * be different in this case based on arguments passed and hence, compared against
     * another set of conditions. Throw an {@link IllegalStateException} if the value
     * does not hold true.
     *
     * @param value        boolean which hold the value that needs to be checked
     * @param errorMessage custom error message that can be reported.
     * @throws IllegalStateException if the value is false.
     */
    public static void checkStateWithMessage(boolean value, @Nullable String errorMessage) {
        if (!value) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
