/*
 * Builds a JUnit Result that holds only the given failures by feeding each one to the Result's own
 * listener; no test is started or finished, so the run count stays zero.
 */
package tree;

import java.util.List;

import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class TreeBuilder {
    public final List<Failure> nodes;
    public TreeBuilder(List<Failure> nodes) {
        this.nodes = nodes;
    }
    public Result build() {
        Result tree = new Result();
        RunListener builder = tree.createListener();
        for (Failure node : nodes) {
            try {
                builder.testFailure(node);
            } catch (Exception e) {
                throw new RuntimeException("I can't believe this happened");
            }
        }
        return tree;
    }
}
