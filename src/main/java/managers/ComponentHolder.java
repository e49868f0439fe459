package managers;

import androidx.lifecycle.viewmodel.CreationExtras;

/** Holds an activity's view-model creation extras while the activity lives. */
public final class ComponentHolder {
    /** The creation extras; cleared when the activity is destroyed. */
    public CreationExtras extras;

    /** True while no extras are held. */
    public boolean isInvalid() {
        return extras == null;
    }

    public boolean needsExtras() {
        return isInvalid();
    }

    public boolean needsInit() {
        return isInvalid();
    }

    public void setExtras(CreationExtras extras) {
        this.extras = extras;
    }

    public void init(CreationExtras extras) {
        setExtras(extras);
    }
}
