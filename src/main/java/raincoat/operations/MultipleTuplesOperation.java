/*
 * Base class for operations that take a whole list of tuples as input, reporting
 * MultipleTuplesOperation as their input type.
 */
package raincoat.operations;

import backtype.storm.tuple.Tuple;

import java.util.List;

import raincoat.api.Operation;
import raincoat.api.OperationType;

public abstract class MultipleTuplesOperation implements Operation<List<Tuple>> {
	@Override
	public OperationType getInputType() {
		return OperationType.MultipleTuplesOperation;
	}
}
