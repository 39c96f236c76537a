/*
 * Sums one integer field over a batch of tuples and emits the total as a single value under an
 * output field name. The output name defaults to the input field name when only one name is given.
 */
package raincoat.operations;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.List;
import java.util.Map;

public class Sum extends MultipleTuplesOperation {
	private String field;
	private String outputField;
	private Values values;

	public Sum(String field) {
		this(field, field);
	}

	public Sum(String field, String outputField) {
		this.field = field;
		this.outputField = outputField;
	}

	@Override
	public void init(@SuppressWarnings("rawtypes") Map conf) {
		
	}

	@Override
	public boolean performOperation(List<Tuple> tuples) {
		int sum = 0;

		for (Tuple tuple : tuples) {
			// An empty list gives 0. getIntegerByField expects an Integer value, so a null value
			// fails on unboxing, and int overflow wraps around.
			sum += tuple.getIntegerByField(field);
		}

		values = new Values(sum);
		return true;
	}

	@Override
	public Values getValues() {
		return values;
	}

	@Override
	public Fields getFields() {
		return new Fields(outputField);
	}
}
