package app.base;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Gives texts from string resources to code that holds no Context.
 */
public interface StringProvider {
    @NonNull
    String getString(@StringRes int resId);
}
