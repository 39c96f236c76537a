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
	private Fields fields;
	private Values values;
	
	public PipelineOperation(List<Operation<Tuple>> operations) {
		this.operations = operations;
	}

	@Override
	public void init(Map conf) {
	}

	@Override
	public boolean performOperation(Tuple tuples) {
		Tuple tuple = tuples;
		for (Operation<Tuple> operation: this.operations) {
			operation.performOperation(tuple);
			tuple = new PipelineTuple(operation.getFields(), operation.getValues());
		}
		fields = tuple.getFields();
		values = new Values(tuple.getValues());
		return true;
	}

	@Override
	public Values getValues() {
		return values;
	}

	@Override
	public Fields getFields() {
		return fields;
	}

	@Override
	public OperationType getInputType() {
		return OperationType.SingleTupleOperation;
	}

}
