/*
 * Base class for operations applied to one tuple at a time, reporting SingleTupleOperation as
 * their input type.
 */
package raincoat.operations;

import backtype.storm.tuple.Tuple;

import raincoat.api.Operation;
import raincoat.api.OperationType;

public abstract class SingleTupleOperation implements Operation<Tuple> 
{
	@Override
	public OperationType getInputType() 
	{
		return OperationType.SingleTupleOperation;
	}
}
