package parsing;

import j.o0_2;
import androidx.annotation.Nullable;

/**
 * Turns one JSON document into a T. Every implementation shown returns null when parsing throws.
 */
public interface Parser<T>
{
    @Nullable
    T parse(@o0_2 String jsonString);
}
