/*
 * Validates methods that carry the category annotation. For each of the method's annotations, it
 * reports an error when that annotation type matches one of four JUnit lifecycle annotations
 * (BeforeClass, AfterClass, Before, After). The result is an unmodifiable list holding one
 * exception per match.
 */
package ta0;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports an error for each method annotation that cannot be combined with a category annotation.
 */
public final class d_2 extends org.junit.validator.AnnotationValidator {

    /**
     * Wrapped unmodifiable, so the set of rejected annotations cannot be changed at run time.
     */
    public static final Set<Class<? extends Annotation>> b =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    org.junit.BeforeClass.class,
                                    org.junit.AfterClass.class,
                                    org.junit.Before.class,
                                    org.junit.After.class)));

    @Override
    public List<Exception> validateAnnotatedMethod(org.junit.runners.model.FrameworkMethod method) {
        List<Exception> result = new ArrayList<>();
        // Compares every annotation on the method against every entry in the set. A method with
        // both @Before and @After therefore gets two errors.
        for (Annotation annotationToCheck : method.getAnnotations()) {
            for (Class<?> incompatibleAnnotation : b) {
                if (annotationToCheck.annotationType().isAssignableFrom(incompatibleAnnotation)) {
                    d(result, incompatibleAnnotation);
                }
            }
        }
        // An empty list means the method passed validation. Callers cannot add to the returned
        // list.
        return Collections.unmodifiableList(result);
    }

    public final void d(
            List<Exception> errors, Class<?> conflictingAnnotation) {

        // For example, the After annotation produces the message "@After can not be combined with
        // @Category".
        String errorMessage = String.format("@%s can not be combined with @Category", conflictingAnnotation.getSimpleName());
        errors.add(new Exception(errorMessage));
    }
}
