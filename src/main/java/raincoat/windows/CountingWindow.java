/*
 * Tumbling window that collects tuples and reports expiry once it holds at least limit of them;
 * newWindow starts an empty window with the same limit.
 */
package raincoat.windows;

import backtype.storm.tuple.Tuple;

import java.util.ArrayList;
import java.util.List;

import raincoat.api.TumblingWindow;

public class CountingWindow implements TumblingWindow<Tuple> {

	private ArrayList<Tuple> tuples = new ArrayList<Tuple>();
	private int limit;

	public CountingWindow(int limit) {
		this.limit = limit;
	}

	@Override
	public void addTuple(Tuple tuple) {
		tuples.add(tuple);
	}

	@Override
	public boolean hasExpired() {
		// With a limit of zero or less the window counts as expired even when empty.
		if (tuples.size() >= limit) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<Tuple> getTuples() {
		// Returns the internal list itself, not a copy.
		return tuples;
	}

	@Override
	public TumblingWindow<Tuple> newWindow() {
		return new CountingWindow(limit);
	}
}
