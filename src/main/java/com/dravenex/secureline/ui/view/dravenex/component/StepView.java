package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xf.TouchFilteredLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * View used to display a series of steps with an indication of the step that is done, and the upcoming
 * step left.
 */
public class StepView extends TouchFilteredLinearLayout {
    /**
     * Mirrors the child views in order. Each node's position is also its child view's id, so
     * positions must be unique within this layout.
     */
    @NonNull
    public NodeList<StepNode> nodes;
    @Nullable
    public StepNode selectedNode;

    public StepView(Context context) {
        super(context);
        initNodes();
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNodes();
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNodes();
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initNodes();
    }

    /**
     * Replaces all steps, numbering them from 1 and selecting the first. An empty list leaves no
     * selection.
     */
    public void setNodes(List<StepNode> nodes) {
        removeAllViews();
        selectedNode = null;
        this.nodes.clear();

        int position = 0;
        for (StepNode node : nodes) {
            node.position = ++position;
            addNodeView(node);
        }

        if (!nodes.isEmpty()) {
            selectedNode = this.nodes.first();
            updateNodeStyle(selectedNode, true, false);
        }
    }

    public void addNode(StepNode node) {
        // Position follows the current size, so after removeLastNode the next added node reuses
        // the freed position and view id.
        node.position = nodes.size() + 1;
        addNodeView(node);

        // If it's not the first item added, then don't make it the default selected item
        if (selectedNode != null && !nodes.isEmpty()) {
            return;
        }

        selectedNode = node;
        updateNodeStyle(selectedNode, true, false);
    }

    public final void addNodeView(StepNode node) {
        // Inflated without a parent, so the root's layout params come from addView defaults.
        View stepView = LayoutInflater.from(getContext()).inflate(R.layout.step_view_item, null);
        TextView tv = stepView.findViewById(R.id.item_text);

        // Set label text
        tv.setText(node.label);

        // Set root id to node position
        stepView.setId(node.position);

        addView(stepView);

        // Draw line to connect to previous position
        if (!nodes.isEmpty()) {
            showLine(nodes.last());
        }
        nodes.add(node);
        // Hide the line of the new last node
        hideLine(nodes.last());
    }

    /**
     * Show line for the specified node item.
     *
     * @param node the node item. If <code>null</code>, then it will not be executed.
     */
    public final void showLine(@Nullable StepNode node) {
        if (node == null) {
            return;
        }

        View v = findNodeView(node.position);
        if (v != null) {
            v.findViewById(R.id.item_line).setVisibility(VISIBLE);
        }
    }

    public final @Nullable
    View findNodeView(int id) {
        return findViewById(id);
    }

    /**
     * Hide line for the specified node item.
     *
     * @param node the node item. If <code>null</code>, then it will not be executed.
     */
    public final void hideLine(@Nullable StepNode node) {
        if (node == null) {
            return;
        }

        View v = findNodeView(node.position);
        if (v != null) {
            v.findViewById(R.id.item_line).setVisibility(GONE);
        }
    }

    /**
     * selected swaps the circle background. completed colours the node's line blue, otherwise
     * grey.
     */
    public final void updateNodeStyle(StepNode node, boolean selected, boolean completed) {
        if (node == null) {
            return;
        }

        View v = findNodeView(node.position);
        if (v == null) {
            return;
        }

        v.findViewById(R.id.item_text).setBackground(getContext()
                .getDrawable(selected ?
                        R.drawable.step_view_selected_step : R.drawable.white_circle_background));
        v.findViewById(R.id.item_line)
                .setBackgroundColor(getContext().getColor(completed ? R.color.mainBlueColor : R.color.soft_grey));
    }

    public final void initNodes() {
        nodes = new NodeList<>();
    }

    public void selectNext() {
        if (selectedNode == null || nodes.isEmpty()) {
            return;
        }

        // indexOf relies on StepNode.equals, which compares position only.
        int currentPosition = nodes.indexOf(selectedNode);
        if (currentPosition < nodes.size() - 1) {

            // Update style for current node
            updateNodeStyle(selectedNode, true, true);

            // Update tracked item as selected
            //noinspection ConstantConditions
            selectedNode = nodes.get(currentPosition + 1);

            // Update style for selected node
            updateNodeStyle(selectedNode, true, false);
        }
    }

    public void selectPrevious() {
        if (selectedNode == null || nodes.isEmpty()) {
            return;
        }

        int currentPosition = nodes.indexOf(selectedNode);
        if (currentPosition > 0) {
            // Update style for previous node
            updateNodeStyle(selectedNode, false, false);

            // Update tracked item as selected
            //noinspection ConstantConditions
            selectedNode = nodes.get(currentPosition - 1);

            // Update style for selected node
            updateNodeStyle(selectedNode, true, false);
        }
    }

    public void removeLastNode() {
        // At least one node is always kept.
        if (selectedNode == null || nodes.isEmpty() || nodes.size() <= 1) {
            return;
        }

        int currentPosition = nodes.indexOf(selectedNode);
        // Remove last node from generated views and internal list
        StepNode last = nodes.last();
        nodes.remove(last);
        removeNodeView(last);

        hideLine(nodes.last());

        // Update previous node if it was the last node
        if (currentPosition >= nodes.size()) {
            // The new last node becomes the selected node
            //noinspection ConstantConditions
            selectedNode = nodes.last();
        }
    }

    public final void removeNodeView(StepNode last) {
        if (last == null) {
            return;
        }

        // Finds the child by its id, which equals the node position.
        removeView(findNodeView(last.position));
    }

    public void setNodes(int count) {
        List<StepNode> nodes = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            nodes.add(new StepNode(Integer.toString(i)));
        }

        setNodes(nodes);
    }

    /**
     * Used to facilitate to iterate the nodes, add them in the linear layout views, and track the selected
     * node. An extension to {@link ArrayList} providing helper methods.
     */
    @Deprecated
    public static class NodeList<T> extends ArrayList<T> {

        @Deprecated
        public @Nullable
        T first() {
            // Returns null instead of throwing when empty.
            return !isEmpty() ? get(0) : null;
        }

        @Deprecated
        public @Nullable
        T last() {
            return !isEmpty() ? get(size() - 1) : null;
        }
    }

    public static class StepNode {
        public int position;
        public String label;

        public StepNode(String label) {
            this.label = label;
        }

        /**
         * Equality and hash use position only, so nodes with the same position but different
         * labels are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StepNode stepNode = (StepNode) o;
            return position == stepNode.position;
        }

        @Override
        public int hashCode() {
            return Objects.hash(position);
        }
    }
}
