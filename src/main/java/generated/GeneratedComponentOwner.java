package generated;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** A Hilt entry class that hands out its component manager and generated component. */
public interface GeneratedComponentOwner extends GeneratedComponentManagerHolder {
}
