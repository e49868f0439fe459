package j10;

import androidx.lifecycle.viewmodel.CreationExtras;

/** Holds an activity's view-model creation extras while the activity lives. */
public final class n_2 {
    /** The creation extras; cleared when the activity is destroyed. */
    public CreationExtras a;

    /** True while no extras are held. */
    public boolean c() {
        return a == null;
    }

    public void d(CreationExtras extras) {
        a = extras;
    }
}
