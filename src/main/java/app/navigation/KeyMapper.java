/*
 * Maps each string key to share-dialog arguments by passing it to
 * SecureSmsHelper.newShareDialogArgs.
 */
package app.navigation;

import java.util.function.Function;

public final class KeyMapper implements Function<String, ShowShareDialogArgs> {
    @Override
    public final ShowShareDialogArgs apply(String fromKey) {
        return SecureSmsHelper.newShareDialogArgs(fromKey);
    }
}
