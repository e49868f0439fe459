/*
 * Function that passes a Throwable to MSGraphHelper.reportGraphError together with the consumer
 * and helper captured at construction, then returns null; a non-Throwable argument fails the cast.
 */
package app.bridge3;

import java.util.function.Consumer;
import java.util.function.Function;

public final class FailureHandler implements Function {

    public final Consumer consumer;

    public final MSGraphHelper owner;

    public FailureHandler(Consumer consumer, MSGraphHelper owner) {
        this.consumer = consumer;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object argument) {
        MSGraphHelper.reportGraphError(consumer, owner, (Throwable) argument);
        return null;
    }

}
