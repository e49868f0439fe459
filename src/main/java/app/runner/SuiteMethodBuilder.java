/*
 * Returns a gb0.h_2 when the test class has a public no-argument method named suite, and null
 * otherwise.
 */
package app.runner;

import mb0.k_2;

import qb0.g_2;

public class SuiteMethodBuilder extends g_2 {
    public SuiteMethodBuilder() {}

    @Override
    public k_2 d(Class<?> testClass) throws Throwable {
        if (hasSuiteMethod(testClass)) {
            return new gb0.h_2(testClass);
        }
        return null;
    }

    public boolean hasSuiteMethod(Class<?> testClass) {
        try {
            // getMethod also finds inherited public methods; it ignores whether the method is
            // static and what it returns.
            testClass.getMethod("suite", new Class<?>[0]);
        } catch (NoSuchMethodException e) {
            return false;
        }
        return true;
    }

    // The argument is not used.
    public SuiteMethodBuilder(int i) {}
}
