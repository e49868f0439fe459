// Stand-in for Hilt's @ServiceScoped: scope annotation of the ServiceComponent.
package dagger.hilt.android.scopes;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ServiceScoped {
}
