// Stand-in for Hilt's ServiceComponentManager: creates a service's ServiceComponent from the application's component, once.
package dagger.hilt.android.internal.managers;

import android.app.Application;
import android.app.Service;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public final class ServiceComponentManager implements GeneratedComponentManager<Object> {
  private final Service service;
  private Object component;

  public ServiceComponentManager(Service service) {
    this.service = service;
  }

  @Override
  public synchronized Object generatedComponent() {
    if (component == null) {
      Application application = service.getApplication();
      Preconditions.checkState(application instanceof GeneratedComponentManager,
          "Hilt service %s needs an application that holds a Hilt component, found %s.",
          service.getClass(), application == null ? null : application.getClass());
      component = EntryPoints.get(application, ServiceComponentBuilderEntryPoint.class)
          .serviceComponentBuilder().service(service).build();
    }
    return component;
  }

  /** Entry point on the SingletonComponent. */
  public interface ServiceComponentBuilderEntryPoint {
    ServiceComponentBuilder serviceComponentBuilder();
  }
}
