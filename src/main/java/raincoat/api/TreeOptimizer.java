package raincoat.api;

/**
 * Basic interface for Graph node optimizer.
 */
public interface TreeOptimizer {
    /**
     * Work on the node tree and optimize it from the node {@code root}
     * @param root of the node tree
     * @return the optimized node tree root
     */
    public Node optimize(Node root);
}
