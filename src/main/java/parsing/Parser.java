/*
 * Contract for turning a JSON string into a typed result, or null.
 */
package parsing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Parser<T>
{
    @Nullable
    T parse(@NonNull String jsonString);
}
