package raincoat.api;

import java.io.Serializable;
import java.util.List;

/**
 * Interface to encapsulate the logic how a tuple will be stored.
 * In realtime applications it is often interesting, to group tuples to specific segments, in order to process them.
 * An TumblingWindow can either be time or tuple based.
 * @param <T> represents the type of tuple, normally an {@link Object}
 */
public interface TumblingWindow<T> extends Serializable {
    /**
     * Push given tuple to the current segment.
     * Can be either in a list, or in a parallel set.
     * @param tuple to add to the current segment
     */
    public void addTuple(T tuple);

    /**
     * Tells if the parameterized segment has it's limit reached.
     * It can either be a time or tuple based behaviour.
     * @return {@code true} if the segment has it's limit reached
     */
    public boolean hasExpired();

    /**
     * Fetch and returns the saved tuples from the current tumbling segment.
     * The returned values must be save for being send to the client.
     *
     * @return the saved current tumbling window
     */
    public List<T> getTuples();

    /**
     * Will be called every time {@link #hasExpired()} has been asserted to true and
     * the values from {@link #getTuples()} have been processed.
     *
     * @return fresh instance of this instance
     */
    public TumblingWindow<T> newWindow();
}
