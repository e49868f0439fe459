// Stand-in for androidx.fragment's FragmentResultListener: receives a result set under a request key.
package androidx.fragment.app;

import android.os.Bundle;

public interface FragmentResultListener {
    void onFragmentResult(String requestKey, Bundle result);
}
