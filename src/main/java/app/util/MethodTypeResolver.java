package app.util;

import java.lang.reflect.Method;

@SuppressWarnings("JavaDoc")
public class MethodTypeResolver {

    public final String methodName;

    public final int paramCount;

    public final int paramIndex;


    public MethodTypeResolver(String methodName, int paramCount, int paramIndex) {

        this.methodName = methodName;
        this.paramCount = paramCount;
        this.paramIndex = paramIndex;
    }


    public boolean matches(Method method) {

        // Synthetic methods are skipped so a compiler bridge method, whose parameters are erased,
        // cannot supply the type.
        return method.getName().equals(methodName)
            && method.getParameterTypes().length == paramCount
            && !method.isSynthetic();
    }


    public Class<?> paramType(Method method) {

        // paramIndex must be below paramCount, or this throws ArrayIndexOutOfBoundsException.
        return method.getParameterTypes()[paramIndex];
    }


    /**
     * Finds the method param type to use.
     *
     * @param obsClass the class to search first, then its superclasses
     *
     * @return the param type of the first matching method found
     *
     * @throws Error if no method matches the filter
     */
    public Class<?> resolve(Class<?> obsClass) {

        // Subclasses are searched first, so an override decides the type; Object itself is never
        // searched.
        for( ; obsClass != Object.class; obsClass = obsClass.getSuperclass() ) {

            for( Method method : obsClass.getDeclaredMethods() ) {

                if( matches(method) ) {

                    return paramType(method);
                }
            }
        }

        throw new Error("Cannot determine correct type for " + methodName + "() method.");
    }
}
