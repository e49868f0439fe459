/*
 * Wraps one value as a SelfDescribing object whose description is the value as Hamcrest's
 * appendValue renders it.
 */
package app.util;

import org.hamcrest.Description;
import matcher.SelfDescribing;

@SuppressWarnings("JavaDoc")
public class ValueHolder<T> implements SelfDescribing {

    public T value;


    public ValueHolder(T value) {

        this.value = value;
    }


    @Override
    public void describeTo(Description description) {

        description.appendValue(value);
    }
}
