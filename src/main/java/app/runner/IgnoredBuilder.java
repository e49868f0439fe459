/*
 * Returns a ClassDescriptionRunner for classes carrying the ra0.j_2 annotation, and null for all
 * others.
 */
package app.runner;

import mb0.k_2;

import qb0.g_2;

import ra0.j_2;

public class IgnoredBuilder extends g_2 {
    public IgnoredBuilder() {}

    @Override
    public k_2 d(Class<?> clazz) {
        if (clazz.getAnnotation(j_2.class) != null) {
            return new ClassDescriptionRunner(clazz);
        }
        return null;
    }

    // The argument is not used.
    public IgnoredBuilder(int i) {}
}
