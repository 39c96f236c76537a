package raincoat.api;

import java.util.List;

/**
 * Graph node to represent the {@link AlgebraOperator} {@code AGGREGATOR}.
 * Aggregation of tuple atoms is represented by this node.
 * {@link #field} is normally a {@link FieldValue.Type} of {@code TupleField},
 * the kind of aggregation is defined in {@link #type}.
 */
public class AggregatorNode extends Node {
    /**
     * The type of the aggregator.
     */
    private String type;
    /**
     * The field which is aggregated by this node.
     */
    private FieldValue field;

    /**
     * Get the internal defined type of the aggregator in use.
     * @return as plain String
     */
    public String getType() {
        return type;
    }

    /**
     * Get the field which should be aggregated, normally a {@code TupleField}.
     * @return as field of tuple
     */
    public FieldValue getField() {
        return field;
    }

    public AggregatorNode(AlgebraOperator operator, List<String> inputTuples, List<String> outputTuples, String type, FieldValue field) {
        super(operator, inputTuples, outputTuples);
        this.type = type;
        this.field = field;
    }
}
