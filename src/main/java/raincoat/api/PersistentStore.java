package raincoat.api;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.io.IOException;
import java.io.Serializable;

/**
 * This interface has been thought as a abstraction layer for persisting, write in and read out collection
 * of tuples to a given initialized databases, sinks, and so on.
 */
public interface PersistentStore extends Serializable {

    /**
     * Persists the given tuple.
     * @param tuple to persist, {@code values} has to be equal with the defined columns
     * @return true if the persisting was successfully
     * @throws IOException if the operation throws an error, and the tuple could not be persisted successfully
     */
    public boolean write(Tuple tuple) throws IOException;

    /**
     * A way to read a row from the underling resource, where the given fields will be filtered out of the resource and
     * the ordering will be preserved. The condition can be set in {@code condition} as {@link String},
     * with syntax correctness in the {@code condition} string.
     * @param fields which will be read out, of course these fields must be available in the defined source
     * @param condition as {@link String}, {@code null} means no condition
     * @return the result tuple row
     * @throws IOException when the results cannot be satisfied, exception will be thrown
     */
    public Values read(Fields fields, String condition) throws IOException;
}
