// Stand-in for Hilt's @ActivityRetainedScoped: scope annotation of the ActivityRetainedComponent.
package dagger.hilt.android.scopes;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ActivityRetainedScoped {
}
