// Stand-in for Hilt's @ViewModelScoped: scope annotation of the ViewModelComponent.
package dagger.hilt.android.scopes;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelScoped {
}
