package tree;

import java.util.List;

import mb0.i_2;
import app.errors2.a_2;

public class TreeBuilder {
    public final List<a_2> nodes;
    public TreeBuilder(List<a_2> nodes) {
        this.nodes = nodes;
    }
    public i_2 build() {
        i_2 tree = new i_2();
        i_2.b_2 builder = tree.new b_2();
        // Nodes are added in list order. The first node that throws aborts the whole build with an
        // unchecked exception.
        for (a_2 node : nodes) {
            try {
                builder.b(node);
            } catch (Exception e) {
                throw new RuntimeException("I can't believe this happened");
            }
        }
        return tree;
    }
}
