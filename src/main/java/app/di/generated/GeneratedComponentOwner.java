package app.di.generated;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt's GeneratedComponentManagerHolder for entry classes that name their manager getter
 * getComponentManager(); Hilt's lookups reach it through componentManager().
 */
public interface GeneratedComponentOwner extends GeneratedComponentManagerHolder {
  GeneratedComponentManager<?> getComponentManager();

  @Override
  default GeneratedComponentManager<?> componentManager() {
    return getComponentManager();
  }
}
