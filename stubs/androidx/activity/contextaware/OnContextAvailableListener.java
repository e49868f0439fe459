// Stand-in for androidx.activity.contextaware's OnContextAvailableListener: told once the activity has its context, before onCreate.
package androidx.activity.contextaware;

import android.content.Context;

public interface OnContextAvailableListener {
    void onContextAvailable(Context context);
}
