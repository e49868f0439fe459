package contextaware;

import androidx.activity.contextaware.OnContextAvailableListener;

/** Told once an activity has its context (the app's name for OnContextAvailableListener). */
public interface ContextAvailableListener extends OnContextAvailableListener {
}
