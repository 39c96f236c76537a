package raincoat.api;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;

import java.io.Serializable;
import java.util.Map;

/**
 * Basic interface how the evaluator can execute processing in the bolts. This will encapsulate
 * the gained logic in the query.
 * Implementations can only decide depending on their generic types, on what fields they operate
 * and what is emitted at the end of processing.
 * @param <T> represents the input type, what {@code performOperation} expects
 */
public interface Operation<T> extends Serializable {
    /**
     * Should be used to initialize the operation. Because in each operation the variables are distinct,
     * it won't be enforced to a constructor.
     * @param conf configuration map from the evaluated topology
     */
    public void init(Map conf);

    /**
     * Executes the operation on the given tuple. Whether true or false is returned by this method, depends on what kind of {@link OperationType}.
     * @param tuple to work with
     * @return for filters, {@code true} must the result who passes the filter, otherwise {@code false}
     */
    public boolean performOperation(T tuple);

    /**
     * The results of the last {@link #performOperation(Object)} gets emitted to downstream bolts. The intermediate table/tuple
     * consists always of the latest values for output fields. In case of extended fields, defined them in the
     * {@link #getFields()} method.
     * @return values to emit to the next bolts
     */
    public Values getValues();

    /**
     * Returns the resulting fields of the emitted values.
     * @return fields to emit to the next bolts
     */
    public Fields getFields();

    /**
     * Returns the defined input type. See {@link OperationType} for further information.
     * @return the input type
     */
    public OperationType getInputType();
}
