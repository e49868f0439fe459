/*
 * Raw Function mapping a List to its stream; other inputs throw ClassCastException, and null
 * throws NullPointerException.
 */
package service;

import java.util.List;
import java.util.function.Function;

/**
 * @see List#stream()
 */
public final class ListStreamFunction implements Function
{
    @Override
    public final Object apply (Object list)
    {
        return ((List) list).stream();
    }
}
