/*
 * Kotlin Function1 that hands an InputStream to the wrapped Consumer and returns Unit.INSTANCE,
 * the value Kotlin expects from a function with no result.
 */
package app.bridge3;

import java.io.InputStream;
import java.util.function.Consumer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StreamConsumer implements Function1 {

    public final Consumer consumer;

    public StreamConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final Object invoke(Object argument) {
        consumer.accept((InputStream) argument);
        return Unit.INSTANCE;
    }

}
