/*
 * Counts the tuples handed to performOperation and keeps the result as a single-value row under
 * the field "count", which getValues returns until the next call replaces it; for example, five
 * tuples give [5].
 */
package raincoat.operations;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.List;
import java.util.Map;

public class Count extends MultipleTuplesOperation {
	private Values outputValues;
	private Fields outputFields = new Fields("count");

	@Override
	public void init(@SuppressWarnings("rawtypes") Map conf) {}

	@Override
	public boolean performOperation(List<Tuple> tuples) {
		Values count = new Values();
		count.add(tuples.size());
		outputValues = count;
		return true;
	}

	@Override
	public Values getValues() {
		return outputValues;
	}

	@Override
	public Fields getFields() {
		return outputFields;
	}
}
