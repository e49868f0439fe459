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
        // Always delivers false, whatever value the constructor received, so this only signals
        // failure.
        AudioDataSource.notifyConsumer(callback, false);
    }
}
