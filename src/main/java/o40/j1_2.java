package o40;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The app's short name for the coroutine dispatchers it switches to. */
public final class j1_2 {
    private j1_2() {
    }

    /** The dispatcher for blocking disk and network work. */
    public static CoroutineDispatcher c() {
        return Dispatchers.getIO();
    }
}
