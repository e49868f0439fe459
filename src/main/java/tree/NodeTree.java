/*
 * Wraps a JUnit Result, which comes from a list of failures passed through TreeBuilder, from an
 * existing Result, or from running a test class or Request with JUnitCore. It exposes the failures
 * and can print the run summary.
 */
package tree;

import org.junit.internal.TextListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class NodeTree {
    public Result tree;
    public NodeTree(List<Failure> nodes) {
        this(new TreeBuilder(nodes).build());
    }
    public NodeTree(Result tree) {
        this.tree = tree;
    }
    public static NodeTree ofClass(Class<?> clazz) {
        return ofSpec(Request.aClass(clazz));
    }
    public static NodeTree ofSpec(Request spec) {
        return new NodeTree(new JUnitCore().run(spec));
    }
    /**
     * size2 and getNodes both read the same tree.getFailures() list.
     */
    public int size2() {return tree.getFailures().size();}
    public List<Failure> getNodes() {
        return tree.getFailures();
    }
    @Override
    public String toString() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Replays TextListener's end-of-run report into an in-memory stream and returns that
        // report as text.
        TextListener printer = new TextListener(new PrintStream(baos));
        printer.testRunFinished(tree);
        return baos.toString();
    }
}
