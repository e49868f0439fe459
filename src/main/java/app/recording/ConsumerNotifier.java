package app.recording;

import java.util.function.Consumer;

public final class ConsumerNotifier implements Runnable {
    public final Consumer callback;
    public final boolean value;

    public ConsumerNotifier(Consumer callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        // Delivers the value the constructor received, so this signals success or
        // failure.
        AudioDataSource.notifyConsumer(callback, value);
    }
}
