package raincoat.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of {@link TreeOptimizer}. They will be executed for themself and the result given to the next
 * {@link TreeOptimizer} instance.
 */
public class OptimizerPipline{
    /**
     * Internal implementation is a simple list. They will be executed in the given order.
     */
    private List<TreeOptimizer> optimizers = new ArrayList<TreeOptimizer>();

    /**
     * Adds the given instance, to the list of all {@link TreeOptimizer}.
     * @param optimizer for later execution
     */
    public void addOptimizer(TreeOptimizer optimizer) {
        this.optimizers.add(optimizer);
    }

    /**
     * Passes the given root node through the {@link TreeOptimizer}s of this pipeline, in the same order as they were inserted.
     * @param root of the tree, they will be executed on
     * @return root after all {@link TreeOptimizer}
     */
    public Node optimize(Node root) {
        for (TreeOptimizer optimizer: optimizers)
            root = optimizer.optimize(root);

        return root;
    }
}
