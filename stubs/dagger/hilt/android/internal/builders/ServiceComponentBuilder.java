// Stand-in for Hilt's ServiceComponentBuilder: the builder interface of the ServiceComponent, implemented by the generated component code.
package dagger.hilt.android.internal.builders;

import android.app.Service;
import dagger.hilt.android.components.ServiceComponent;

public interface ServiceComponentBuilder {
  ServiceComponentBuilder service(Service service);

  ServiceComponent build();
}
