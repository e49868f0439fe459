/*
 * Chains five builders and returns the first non-null result from calling h on each, in fixed
 * order: ignored, annotated, suite method, subtype, then JUnit4Builder. Each factory method
 * creates a new builder per call, and annotatedBuilder passes this builder in as the fallback.
 */
package app.runner;

import java.util.Arrays;

import mb0.k_2;

import qb0.g_2;

public class AllDefaultsRunnerBuilder extends g_2 {
    public final boolean preferJUnit4;

    public AllDefaultsRunnerBuilder() {
        this.preferJUnit4 = true;
    }


    @Deprecated
    public AllDefaultsRunnerBuilder(boolean preferJUnit4) {
        this.preferJUnit4 = preferJUnit4;
    }

    @Override
    public k_2 d(Class<?> testClass) throws Throwable {
        for (g_2 each : Arrays.asList(new g_2[]{
                ignoredBuilder(),
                annotatedBuilder(),
                suiteMethodBuilder(),
                subtypeBuilder(),
                junit4Builder()})) {
            k_2 runner = each.h(testClass);
            if (runner != null) {
                return runner;
            }
        }
        return null;
    }

    public JUnit4Builder junit4Builder() {
        return new JUnit4Builder();
    }

    public AnnotatedBuilder annotatedBuilder() {
        return new AnnotatedBuilder(this);
    }

    public IgnoredBuilder ignoredBuilder() {
        return new IgnoredBuilder();
    }

    public g_2 suiteMethodBuilder() {
        // With preferJUnit4 false, the suite-method slot holds a NullBuilder instead; the
        // no-argument constructor sets the flag to true.
        if (preferJUnit4) {
            return new SuiteMethodBuilder();
        }
        return new NullBuilder();
    }

    public SubtypeBuilder subtypeBuilder() {
        return new SubtypeBuilder();
    }
}
