/*
 * Single no-argument action with no result, usable as a lambda.
 */
package app.util2;

@FunctionalInterface
public interface Task {

    void run();
}
