// Stand-in for Hilt's @ComponentTreeDeps: lists the root, the defined components and the aggregated modules and entry points of one component tree.
package dagger.hilt.internal.componenttreedeps;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ComponentTreeDeps {
  Class<?>[] rootDeps() default {};

  Class<?>[] defineComponentDeps() default {};

  Class<?>[] aggregatedDeps() default {};
}
