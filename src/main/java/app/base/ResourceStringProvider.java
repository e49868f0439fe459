package app.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * StringProvider that reads the texts from the resources of the given context.
 */
public class ResourceStringProvider implements StringProvider {
    private final Context context;

    public ResourceStringProvider(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String getString(@StringRes int resId) {
        return context.getString(resId);
    }
}
