/*
 * d builds a pb0.c_2 for any class and never returns null.
 */
package app.runner;

import mb0.k_2;

import qb0.g_2;

public class JUnit4Builder extends g_2 {
    public JUnit4Builder() {}

    @Override
    public k_2 d(Class<?> testClass) throws Throwable {
        return new pb0.c_2(testClass);
    }

    // The argument is not used.
    public JUnit4Builder(int i) {}
}
