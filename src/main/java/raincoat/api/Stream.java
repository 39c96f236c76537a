package raincoat.api;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;

import java.io.Serializable;

/**
 * This interface is a stripped down spout.
 * It circumvents the Spout system of Storm, to get easier an own stream.
 */
public interface Stream extends Serializable {
    /**
     * Fetch next values which to emit afterwards to all bolt instances.
     * {@code null} can and may be returned, but should be handled by wrapper.
     * @return values to emit
     */
    public Values nextTuple();

    /**
     * Is needed to apply to the appropriate source bolt. The size of the {@link #nextTuple()}
     * return values should be equal with it's size.
     * @return fields to return in {@link #nextTuple()}
     */
    public Fields outputFields();

    /**
     * Initializes the stream. Should only be called once!
     */
    public void init();

    /**
     * Stream name for naming bolts.
     * @return name
     */
    public String getStreamName();
}
