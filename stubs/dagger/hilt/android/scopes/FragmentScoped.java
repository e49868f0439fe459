// Stand-in for Hilt's @FragmentScoped: scope annotation of the FragmentComponent.
package dagger.hilt.android.scopes;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface FragmentScoped {
}
