/*
 * Holds one test class. getDescription builds mb0.c_2.c(testClass), and a passes that to the
 * notifier's i.
 */
package app.runner;

import mb0.k_2;

public class ClassDescriptionRunner extends k_2 {
    public final Class<?> testClass;

    public ClassDescriptionRunner(Class<?> testClass) {
        this.testClass = testClass;
    }

    @Override
    public mb0.c_2 getDescription() {
        return mb0.c_2.c(testClass);
    }

    @Override
    public void a(ob0.c_2 notifier) {
        notifier.i(getDescription());
    }
}
