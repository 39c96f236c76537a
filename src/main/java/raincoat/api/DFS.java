package raincoat.api;

/**
 * Depth-first traversal.
 * For convenience use only.
 */
public abstract class DFS {
    /**
     * Runs through all the children and then executes the current node's execute function.
     * Wrapper for the {@link #execute(Node)} method.
     * @param root the root node of all nodes
     */
    protected void traverserTree(Node root) {
        for (Node child: root.getChildren())
            traverserTree(child);

        execute(root);
    }

    /**
     * The node to execute. Depending on the type of the node, its interpreted according its type.
     * @param node which will be executed
     */
    protected abstract void execute(Node node);
}
