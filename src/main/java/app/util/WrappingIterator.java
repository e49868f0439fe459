/*
 * Adapts any iterator into one that yields SelfDescribing items, wrapping each element in a new
 * ValueHolder as it is read. hasNext and remove pass straight to the source.
 */
package app.util;

import java.util.Iterator;

import matcher.SelfDescribing;

@SuppressWarnings("JavaDoc")
public class WrappingIterator<T> implements Iterator<SelfDescribing> {

    public Iterator<T> source;


    public WrappingIterator(Iterator<T> source) {

        this.source = source;
    }


    @Override
    public SelfDescribing next() {

        return new ValueHolder<>(source.next());
    }


    @Override
    public boolean hasNext() {

        return source.hasNext();
    }


    @Override
    public void remove() {

        source.remove();
    }
}
