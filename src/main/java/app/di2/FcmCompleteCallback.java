/*
 * Relays a finished Play Services Task to the listener service's static token-completion handler,
 * without inspecting the task itself.
 */
package app.di2;

import com.dravenex.sl2_valritor.SecureLineFcmListenerService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FcmCompleteCallback implements OnCompleteListener {

    @Override
    public final void onComplete(Task task) {
        SecureLineFcmListenerService.onTokenTaskComplete(task);
    }
}
