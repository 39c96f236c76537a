/*
 * Chains a list of single-tuple operations into one. Each operation's output fields and values are
 * wrapped in a PipelineTuple and fed to the next. The last operation's values become this
 * operation's result. The chain stops at the first operation that returns false, and the whole
 * call then returns false.
 */
package raincoat.mist;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.List;
import java.util.Map;

import raincoat.api.Operation;
import raincoat.api.OperationType;

public class PipelineOperation implements Operation<Tuple> {
	
	private List<Operation<Tuple>> operations;
	/**
	 * Only set on success, so after a false return it still holds the previous result.
	 */
	private Values values;
	
	public PipelineOperation(List<Operation<Tuple>> operations) {
		this.operations = operations;
	}

	@Override
	public void init(Map conf) {
		for (Operation<Tuple> operation: this.operations)
			operation.init(conf);
	}

	@Override
	public boolean performOperation(Tuple tuples) {
		Tuple tuple = tuples;
		for (Operation<Tuple> operation: this.operations) {
			if (!operation.performOperation(tuple))
				return false;
			// Wrapping lets the next operation read the previous result by field name through the
			// Tuple interface.
			tuple = new PipelineTuple(operation.getFields(), operation.getValues());
		}
		// Copied into fresh Values; with an empty list the input's values pass straight through,
		// while getFields then throws IndexOutOfBoundsException.
		values = new Values(tuple.getValues().toArray());
		return true;
	}

	@Override
	public Values getValues() {
		return values;
	}

	@Override
	public Fields getFields() {
		return operations.get(operations.size() - 1).getFields();
	}

	@Override
	public OperationType getInputType() {
		return OperationType.SingleTupleOperation;
	}

}
