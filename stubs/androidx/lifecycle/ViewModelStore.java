// Stand-in for androidx.lifecycle's ViewModelStore: the ViewModels of one owner, by key.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> map = new LinkedHashMap<>();

    public ViewModelStore() {
    }

    public final void put(String key, ViewModel viewModel) {
        ViewModel old = map.put(key, viewModel);
        // Putting the same instance again does not clear it here; the library clears whatever
        // value the key held before, even the same instance.
        if (old != null && old != viewModel) {
            old.clear();
        }
    }

    public final ViewModel get(String key) {
        return map.get(key);
    }

    public final void clear() {
        for (ViewModel viewModel : new ArrayList<>(map.values())) {
            viewModel.clear();
        }
        map.clear();
    }
}
