package parsing;

import j.o0_2;
import j.q0_2;

/**
 * Turns one JSON document into a T. Every implementation shown returns null when parsing throws.
 */
public interface Parser<T>
{
    @q0_2
    T parse(@o0_2 String jsonString);
}
