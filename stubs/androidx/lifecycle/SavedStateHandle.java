// Stand-in for androidx.lifecycle's SavedStateHandle: a key-value map of a ViewModel's saved state, with LiveData per key.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SavedStateHandle {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, MutableLiveData<?>> liveDatas = new LinkedHashMap<>();

    public SavedStateHandle() {
    }

    public SavedStateHandle(Map<String, Object> initialState) {
        values.putAll(initialState);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> void set(String key, T value) {
        // No value check here: androidx set throws IllegalArgumentException for a type a Bundle
        // cannot hold.
        values.put(key, value);
        MutableLiveData<T> liveData = (MutableLiveData<T>) liveDatas.get(key);
        if (liveData != null) {
            liveData.setValue(value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(String key) {
        // The dropped LiveData stays linked, so setting it later writes the key back; androidx
        // detaches it.
        liveDatas.remove(key);
        return (T) values.remove(key);
    }

    public Set<String> keys() {
        return values.keySet();
    }

    public <T> MutableLiveData<T> getLiveData(String key) {
        return getLiveData(key, null, false);
    }

    public <T> MutableLiveData<T> getLiveData(String key, T initialValue) {
        return getLiveData(key, initialValue, true);
    }

    @SuppressWarnings("unchecked")
    private <T> MutableLiveData<T> getLiveData(final String key, T initialValue, boolean hasInitial) {
        MutableLiveData<T> existing = (MutableLiveData<T>) liveDatas.get(key);
        if (existing != null) {
            return existing;
        }
        MutableLiveData<T> liveData = new MutableLiveData<T>() {
            @Override
            public void setValue(T value) {
                values.put(key, value);
                super.setValue(value);
            }
        };
        if (values.containsKey(key)) {
            liveData.setValue((T) values.get(key));
        } else if (hasInitial) {
            liveData.setValue(initialValue);
        }
        liveDatas.put(key, liveData);
        return liveData;
    }
}
