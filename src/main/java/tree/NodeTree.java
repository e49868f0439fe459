package tree;

import bb0.l_2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import mb0.e_2;
import mb0.h_2;
import mb0.i_2;
import app.errors2.a_2;

public class NodeTree {
    public i_2 tree;
    public NodeTree(List<a_2> nodes) {
        this(new TreeBuilder(nodes).build());
    }
    public NodeTree(i_2 tree) {
        this.tree = tree;
    }
    public static NodeTree ofClass(Class<?> clazz) {
        return ofSpec(h_2.a(clazz));
    }
    public static NodeTree ofSpec(h_2 spec) {
        return new NodeTree(new e_2().g(spec));
    }
    /**
     * size2 and getNodes both read the same tree.j() list.
     */
    public int size2() {return tree.j().size();}
    public List<a_2> getNodes() {
        return tree.j();
    }
    @Override
    public String toString() {
        // The printer writes into an in-memory buffer, which is decoded with the platform default
        // charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        l_2 printer = new l_2(new PrintStream(baos));
        printer.e(tree);
        return baos.toString();
    }
}
