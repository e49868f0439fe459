package s10;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** A Hilt entry class that holds its component manager (U1) and hands out its component (k4). */
public interface d_2 extends GeneratedComponentManagerHolder {
    Object U1();

    Object k4();

    @Override
    default GeneratedComponentManager<?> componentManager() {
        return (GeneratedComponentManager<?>) U1();
    }

    @Override
    default Object generatedComponent() {
        return k4();
    }
}
