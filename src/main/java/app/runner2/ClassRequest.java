/*
 * Builds a runner for one test class through a default builder chain whose suite-method step is
 * replaced by a guard. When the request is disabled, that step returns null for the requested
 * class; other classes pass through to SuiteMethodBuilder.
 */
package app.runner2;

import app.runner.SuiteMethodBuilder;
import app.runner3.RunnerBuilder;
import app.core.Runner;
import app.runner.AllDefaultsRunnerBuilder;

public class ClassRequest extends CachedRequest {
	public final Class<?> testClass;
	public final boolean enabled;

	public static Class getTestClass(ClassRequest request) {
		return request.testClass;
	}

	public static boolean isEnabled(ClassRequest request) {
		return request.enabled;
	}

	/**
	 * Requests made with this constructor are enabled by default.
	 */
	public ClassRequest(Class<?> testClass) {
		this(testClass, true);
	}

	public ClassRequest(Class<?> testClass, boolean enabled) {
		this.testClass = testClass;
		this.enabled = enabled;
	}

	@Override
	public Runner createRunner() {
		return new ClassRunnerBuilder().buildRunner(getTestClass(this));
	}

	public class ClassRunnerBuilder extends AllDefaultsRunnerBuilder {
		public ClassRunnerBuilder() {
		}

		@Override
		public RunnerBuilder suiteMethodBuilder() {
			return new GuardedRunnerBuilder();
		}
	}

	public class GuardedRunnerBuilder extends SuiteMethodBuilder {
		@Override
		public Runner runnerForClass(Class<?> testClass) throws Throwable {
			// the requested class gets no runner from here unless enabled
			if ((testClass == getTestClass(ClassRequest.this))
					&& (!isEnabled(ClassRequest.this))) {
				return null;
			}
			return super.runnerForClass(testClass);
		}
	}
}
