// Stand-in for androidx.activity.result's ActivityResultRegistry: gives each registered contract a request code and routes results back to its callback.
package androidx.activity.result;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

public abstract class ActivityResultRegistry {
    private static final int FIRST_REQUEST_CODE = 0xA000;

    private static final class Entry<O> {
        final ActivityResultContract<?, O> contract;
        final ActivityResultCallback<O> callback;

        Entry(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }

    private final Map<Integer, Entry<?>> entries = new HashMap<>();
    private final Map<String, Integer> codesByKey = new HashMap<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    /** Starts the request for the input of the contract registered under requestCode. */
    public abstract <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input);

    public final <I, O> ActivityResultLauncher<I> register(final String key, final ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        Integer existing = codesByKey.get(key);
        final int requestCode = existing != null ? existing : nextRequestCode++;
        codesByKey.put(key, requestCode);
        entries.put(requestCode, new Entry<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                onLaunch(requestCode, contract, input);
            }

            @Override
            public void unregister() {
                entries.remove(requestCode);
                codesByKey.remove(key);
            }
        };
    }

    /** Hands a result to the callback registered under requestCode; false if none is. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Entry<?> entry = entries.get(requestCode);
        if (entry == null) {
            return false;
        }
        entry.deliver(resultCode, data);
        return true;
    }

    /** Hands a result known without starting anything straight to the callback. */
    @SuppressWarnings("unchecked")
    public final <O> void dispatchResult(int requestCode, O result) {
        Entry<O> entry = (Entry<O>) entries.get(requestCode);
        if (entry != null) {
            entry.callback.onActivityResult(result);
        }
    }
}
