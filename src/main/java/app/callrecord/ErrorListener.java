/*
 * Completion listener with a success hook and an error hook that takes a nullable string.
 */
package app.callrecord;

import androidx.annotation.Nullable;

public interface ErrorListener {
    void onComplete();
    void onError(@Nullable String str);
}
