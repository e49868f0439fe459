/*
 * d returns null for every class.
 */
package app.runner;

import mb0.k_2;

import qb0.g_2;

public class NullBuilder extends g_2 {
    public NullBuilder() {}

    @Override
    public k_2 d(Class<?> testClass) throws Throwable {
        return null;
    }

    // The argument is not used.
    public NullBuilder(int i) {}
}
