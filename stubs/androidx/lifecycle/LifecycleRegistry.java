// Stand-in for androidx.lifecycle's LifecycleRegistry: a Lifecycle whose state its owner moves, telling observers each event.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves each observer one event at a time toward the registry's state, forward in the order
 * observers were added and backward in reverse, and drops all observers on DESTROYED; unlike
 * androidx it does not check that it runs on the main thread.
 */
public class LifecycleRegistry extends Lifecycle {
    private static final class ObserverState {
        State state;
        final LifecycleEventObserver observer;

        ObserverState(LifecycleEventObserver observer, State state) {
            this.observer = observer;
            this.state = state;
        }
    }

    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverState entry = new ObserverState(Lifecycling.lifecycleEventObserver(observer),
                state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, entry);
        bringTo(entry, state);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State next) {
        moveTo(next);
    }

    public void handleLifecycleEvent(Event event) {
        moveTo(event.getTargetState());
    }

    private void moveTo(State next) {
        if (state == next) {
            return;
        }
        boolean up = next.compareTo(state) > 0;
        state = next;
        List<ObserverState> entries = new ArrayList<>(observers.values());
        if (!up) {
            java.util.Collections.reverse(entries);
        }
        for (ObserverState entry : entries) {
            if (observers.containsValue(entry)) {
                bringTo(entry, next);
            }
        }
        if (state == State.DESTROYED) {
            observers.clear();
        }
    }

    private void bringTo(ObserverState entry, State target) {
        while (entry.state.compareTo(target) < 0 && state.compareTo(entry.state) > 0) {
            Event event = Event.upFrom(entry.state);
            entry.state = event.getTargetState();
            entry.observer.onStateChanged(owner, event);
        }
        while (entry.state.compareTo(target) > 0 && entry.state != State.INITIALIZED) {
            Event event = Event.downFrom(entry.state);
            if (event == null) {
                break;
            }
            entry.state = event.getTargetState();
            entry.observer.onStateChanged(owner, event);
        }
    }
}
