package raincoat.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AST node. These nodes are traversed through a {@link DFS} and will then be evaluated.
 * After the optimizers removed, replaced or inserted some more nodes, it will finally be transformed to an {@link Operation}.
 * Every kind of this nodes has it's own extension for this base node.
 */
public class Node {
    /**
     * Internal used list of children nodes. This nodes depend on the type of the node.
     * The implementation is a simple list.
     */
    private List<Node> children;
    /**
     * Type of the node in the graph, can be found in the {@link AlgebraOperator} enumerator.
     */
    private AlgebraOperator operationType;
    /**
     * Defines the input tuples of the operation. Finally this names will be the input variable names for
     * the used {@link Operation#performOperation(Object)} method.
     */
    private List<String> inputTuples;
    /**
     * Defines the output tuples of the operation. This values are the output results
     * of the operation, the answer after the {@link Operation#performOperation(Object)} method.
     */
    private List<String> outputTuples;

    /**
     * Get operation type of this node.
     * @return which return the {@link AlgebraOperator} to get it.
     */
    public AlgebraOperator getOperationType() {
        return operationType;
    }

    /**
     * List of input tuples
     * @return list of strings
     */
    public List<String> getInputTuples() {
        return inputTuples;
    }

    /**
     * List of output tuples
     * @return list of strings
     */
    public List<String> getOutputTuples() {
        return outputTuples;
    }

    /**
     * Initializes this node with some mandatory fields for all kind of nodes.
     * @param operationType for type information
     * @param inputTuples for processing bolts
     * @param outputTuples for processing bolts
     */
    public Node(AlgebraOperator operationType, List<String> inputTuples, List<String> outputTuples) {
        this.children = new ArrayList<Node>();
        this.operationType = operationType;
        this.inputTuples = inputTuples;
        this.outputTuples = outputTuples;
    }

    /**
     * Adds given node as child. Output tuples from the given node will be set as input
     * for this node. This will be important to decide which bolts must be binded and
     * what kind of fields connects the bolts.
     * @param node to add as child to this node instance
     * @return same node as given
     */
    public Node addChild(Node node) {
        if (this.children.contains(node))
            throw new IllegalArgumentException("Node already added to this node");

        this.children.add(node);
        this.setInputTuples(node.outputTuples);

        return node;
    }

    /**
     * How the name indicates, it sets the input tuples.
     * @param inputTuples list of input tuples variable names
     */
    public void setInputTuples(List<String> inputTuples) {
        this.inputTuples = inputTuples;
    }

    /**
     * Removes given node object from the list of children.
     * @param node which will be searched for
     * @return true if the node could be removed
     */
    public boolean removeChild(Node node) {
        return this.children.remove(node);
    }

    /**
     * Get unmodifiable list of children.
     * @return list of children
     */
    public List<Node> getChildren() {
        return Collections.unmodifiableList(this.children);
    }
}
