/*
 * Iterates over any Java array through reflection, including primitive arrays, whose elements come
 * back boxed. Removal is always refused.
 */
package app.util;

import java.lang.reflect.Array;
import java.util.Iterator;

@SuppressWarnings("JavaDoc")
public class ArrayIterator implements Iterator<Object> {

    public final Object array;

    public int index = 0;


    public ArrayIterator(Object array) {

        if( !array.getClass().isArray() ) throw new IllegalArgumentException("not an array");
        this.array = array;
    }


    @Override
    public boolean hasNext() {

        return index < Array.getLength(array);
    }


    @Override
    public Object next() {

        // The index is incremented before Array.get runs, so a call past the end throws
        // ArrayIndexOutOfBoundsException with index already advanced.
        return Array.get(array, index++);
    }


    @Override
    public void remove() {

        throw new UnsupportedOperationException("cannot remove items from an array");
    }
}
