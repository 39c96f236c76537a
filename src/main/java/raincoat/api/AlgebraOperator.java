package raincoat.api;

/**
 * Defined graph node types.
 */
public enum AlgebraOperator {
    SELECT,
    PROJECT,
    JOIN,
    SOURCE,
    AGGREGATOR
}
