// Stand-in for the Play services Task (obfuscated k_2) that Play Core's AppUpdateManager returns: l adds a
// success listener and i a failure listener. The stand-in's tasks have already succeeded when made, so a success
// listener is called at once and a failure listener never.
package rq;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class k_2<TResult> {
    private final TResult result;

    private k_2(TResult result) {
        this.result = result;
    }

    public static <TResult> k_2<TResult> forResult(TResult result) {
        return new k_2<>(result);
    }

    /** addOnSuccessListener. */
    public k_2<TResult> l(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }

    /** addOnFailureListener: the task succeeded, so the listener is not called. */
    public k_2<TResult> i(OnFailureListener listener) {
        return this;
    }
}
