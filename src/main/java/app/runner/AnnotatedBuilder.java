/*
 * Instantiates the k_2 subclass named by a j_2 annotation, found on the test class or on a class
 * that encloses it. d walks outward through getEnclosingNonStaticClass until it finds the
 * annotation, or until it reaches a top-level, local, anonymous or static nested class, where the
 * walk stops.
 */
package app.runner;

import java.lang.reflect.Modifier;

import mb0.j_2;
import mb0.k_2;

import org.junit.runners.model.InitializationError;

import qb0.g_2;

public class AnnotatedBuilder extends g_2 {
    public static final String CUSTOM_RUNNER_ERROR = "Custom runner class %s should have a public constructor with signature %s(Class testClass)";
    public final g_2 fallbackBuilder;

    public AnnotatedBuilder(g_2 fallbackBuilder) {
        this.fallbackBuilder = fallbackBuilder;
    }

    @Override
    public k_2 d(Class<?> testClass) throws Exception {
        for (Class<?> currentTestClass = testClass; currentTestClass != null;
             currentTestClass = getEnclosingNonStaticClass(currentTestClass)) {
            j_2 annotation = currentTestClass.getAnnotation(j_2.class);
            if (annotation != null) {
                // The runner is still built for the original testClass. For a non-static
                // Outer.Inner with the annotation only on Outer, Outer's value is instantiated
                // with Inner.
                return createRunner(annotation.value(), testClass);
            }
        }
        return null;
    }

    public k_2 createRunner(Class<? extends k_2> clazz, Class<?> testClass) throws Exception {
        try {
            // Only public constructors are found. A (Class) constructor is preferred over (Class,
            // g_2), and when both are missing an InitializationError names the class twice.
            return clazz.getConstructor(new Class<?>[]{Class.class}).newInstance(testClass);
        } catch (NoSuchMethodException e) {
            try {
                return clazz.getConstructor(new Class<?>[]{Class.class, g_2.class})
                        .newInstance(testClass, fallbackBuilder);
            } catch (NoSuchMethodException e2) {
                String simpleName = clazz.getSimpleName();

                throw new InitializationError(String.format(CUSTOM_RUNNER_ERROR,
                        new Object[]{simpleName, simpleName}));
            }
        }
    }

    public final Class<?> getEnclosingNonStaticClass(Class<?> clazz) {
        return (clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) ? clazz
                .getEnclosingClass() : null;
    }
}
