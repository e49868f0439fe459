package app.cache;

import com.google.common.util.concurrent.AbstractFuture;

/**
 * Base of ResultFuture: Guava's AbstractFuture, whose set, setException and setFuture complete it.
 */
public abstract class AbstractResultFuture<V> extends AbstractFuture<V> {
}
