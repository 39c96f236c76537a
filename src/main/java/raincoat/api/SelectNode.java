package raincoat.api;

import java.util.List;

/**
 * Graph node to represent the {@link AlgebraOperator} {@code SELECT}.
 * The selected tuple fields are its output tuples, the {@link #conditions} of the
 * {@code WHERE} clause decide which tuples pass.
 */
public class SelectNode extends Node {
    /**
     * The conditions every selected tuple must fulfill.
     */
    private List<Condition> conditions;

    /**
     * Get the conditions of the {@code WHERE} clause.
     * @return list of conditions, empty if there is none
     */
    public List<Condition> getConditions() {
        return conditions;
    }

    public SelectNode(List<String> inputTuples, List<String> outputTuples, List<Condition> conditions) {
        super(AlgebraOperator.SELECT, inputTuples, outputTuples);
        this.conditions = conditions;
    }
}
