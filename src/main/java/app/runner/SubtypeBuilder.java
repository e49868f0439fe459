/*
 * Returns a gb0.d_2 for any class assignable to q20.j_2, and null otherwise.
 */
package app.runner;

import mb0.k_2;

import q20.j_2;

import qb0.g_2;

public class SubtypeBuilder extends g_2 {
    public SubtypeBuilder() {}

    @Override
    public k_2 d(Class<?> testClass) throws Throwable {
        if (matchesTargetType(testClass)) {
            return new gb0.d_2(testClass);
        }
        return null;
    }

    /**
     * True for q20.j_2 itself and for every subclass or implementor of it.
     */
    public boolean matchesTargetType(Class<?> testClass) {
        return j_2.class.isAssignableFrom(testClass);
    }

    // The argument is not used.
    public SubtypeBuilder(int i) {}
}
