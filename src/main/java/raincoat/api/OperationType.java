package raincoat.api;

/**
 * Defines an enumeration over the type when {@link Operation#performOperation(Object)} will be invoked.
 * If the type is not {@link OperationType#SingleTupleOperation}, {@link Operation#performOperation(Object)}
 * must return always {@code true}, because it isn't used as filter anymore. In this way it could still
 * be used as a converter.
 * Defined operation differs in single or multiple tuples operations. Further there are operations defined
 * to filter out tuples, conditional operations. And there are operations, which does not emit further tuples,
 * they only persist them. See each appropriate type enum field for more detailed information.
 */
public enum OperationType {
    /**
     * Only single tuple window is possible. Will be inserted as filter in the data stream. If {@link Operation#performOperation(Object)}
     * is {@code true}, the tuple must pass the filter and will be emitted to the downstream bolts. It should be used for only simple
     * filter operations, as {@code SELECT}.
     */
    SingleTupleOperation,
    /**
     * If an single tuple is not enough, this type could be used. If {@link Operation#performOperation(Object)} is
     * {@code true}, the {@link Operation#getValues()} will be send to the downstream bolts. If {@code false},
     * it will be the same behaviour as {@link #SingleTupleOperation} expects.
     */
    MultipleTuplesOperation,
    /**
     * If the {@link Operation#performOperation(Object)} won't work until multiple tuples has been received. All received tuples will stored in a
     * intermediate table or tuple and will be fetched if the defined condition has been reached, means {@link Operation#performOperation(Object)}
     * is {@code true}.
     */
    ConditionalOperation,
    /**
     * Operations of this kind persist the incoming tuples instead of emitting further tuples.
     */
    PersistingOperation
}
