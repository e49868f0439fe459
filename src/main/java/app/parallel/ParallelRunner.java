/*
 * Supplies a JUnit Computer that can run test classes, test methods, or both, on separate threads.
 * getSuite and getRunner obtain the usual runners from JUnit. When the matching flag is set,
 * applyThreadPool replaces a ParentRunner's scheduler with one backed by its own cached thread
 * pool. Children are then submitted concurrently, and finished blocks until they are all done.
 */
package app.parallel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.runner.Computer;
import org.junit.runner.Runner;
import org.junit.runners.ParentRunner;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.RunnerBuilder;
import org.junit.runners.model.RunnerScheduler;

/** Runs tests in parallel. */
public class ParallelRunner extends Computer {
    public final boolean parallelClasses;
    public final boolean parallelMethods;

    /**
     * Only the suite's children, the per-class runners, run concurrently; methods within each
     * class stay sequential.
     */
    public static Computer forParallelClasses() {
        return new ParallelRunner(true, false);
    }

    public static Computer forParallelMethods() {
        return new ParallelRunner(false, true);
    }

    public ParallelRunner(boolean parallelClasses_, boolean parallelMethods_) {
        parallelClasses = parallelClasses_;
        parallelMethods = parallelMethods_;
    }

    /**
     * Runners that are not ParentRunner instances come back unchanged and keep running their
     * children in the usual sequential way.
     */
    public static Runner applyThreadPool(Runner runner_) {
        if (runner_ instanceof ParentRunner) {
            ((ParentRunner<?>) runner_).setScheduler(new RunnerScheduler() {
                // Each wrapped runner gets its own cached pool, which creates threads as needed,
                // so the thread count grows with the number of children scheduled at once.
                public final ExecutorService executor = Executors.newCachedThreadPool();

                @Override
                public void finished() {
                    try {
                        executor.shutdown();
                        // Shutdown stops new submissions, and the wait has no practical limit, so
                        // finished returns only after every scheduled child has completed.
                        executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace(System.err);
                    }
                }

                @Override
                public void schedule(Runnable runnable_) {
                    // Returns at once after handing the child to the pool, which lets the parent
                    // runner schedule all its children before finished waits for them.
                    executor.submit(runnable_);
                }
            });
        }
        return runner_;
    }

    @Override
    public Runner getRunner(RunnerBuilder runnerBuilder, Class<?> cls) throws Throwable {
        final Runner runner_ = runnerBuilder.runnerForClass(cls);
        // Wrapping the per-class runner makes that class's test methods run in parallel.
        return parallelMethods ? applyThreadPool(runner_) : runner_;
    }

    @Override
    public Runner getSuite(RunnerBuilder builder, Class<?>[] classes) throws InitializationError {
        // Computer builds the suite's children through getRunner, so wrapping the suite runs
        // classes in parallel. With both flags set, classes and their methods all run
        // concurrently.
        final Runner runner_ = super.getSuite(builder, classes);
        return parallelClasses ? applyThreadPool(runner_) : runner_;
    }
}
