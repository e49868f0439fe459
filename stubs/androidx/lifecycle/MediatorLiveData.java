// Stand-in for androidx.lifecycle's MediatorLiveData: observes source LiveData while it is active itself.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class MediatorLiveData<T> extends MutableLiveData<T> {
    private static final class Source<V> implements Observer<V> {
        final LiveData<V> liveData;
        final Observer<? super V> observer;

        Source(LiveData<V> liveData, Observer<? super V> observer) {
            this.liveData = liveData;
            this.observer = observer;
        }

        @Override
        public void onChanged(V value) {
            observer.onChanged(value);
        }
    }

    private final Map<LiveData<?>, Source<?>> sources = new LinkedHashMap<>();

    public MediatorLiveData() {
        super();
    }

    public MediatorLiveData(T value) {
        super(value);
    }

    public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
        // Returns silently for a source already added, even with another observer, where androidx
        // throws IllegalArgumentException; Source also forwards every call, without androidx's
        // version check against redelivering an unchanged value.
        if (sources.containsKey(source)) {
            return;
        }
        Source<S> entry = new Source<>(source, onChanged);
        sources.put(source, entry);
        if (hasActiveObservers()) {
            source.observeForever(entry);
        }
    }

    @SuppressWarnings("unchecked")
    public <S> void removeSource(LiveData<S> source) {
        Source<S> entry = (Source<S>) sources.remove(source);
        if (entry != null) {
            source.removeObserver(entry);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onActive() {
        for (Source entry : new java.util.ArrayList<>(sources.values())) {
            entry.liveData.observeForever(entry);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onInactive() {
        for (Source entry : new java.util.ArrayList<>(sources.values())) {
            entry.liveData.removeObserver(entry);
        }
    }
}
