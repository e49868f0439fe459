/*
 * Passes a file name only when SecureSmsHelper.fileExists reports it present.
 */
package app.navigation;

import java.util.function.Predicate;

public final class ValidKeyPredicate implements Predicate<String> {
    @Override
    public final boolean test(String fileName) {
        return SecureSmsHelper.fileExists(fileName);
    }
}
