/*
 * Projects a tuple onto a fixed list of field names: performOperation reads those fields' values
 * in order and stores them, and getValues returns the stored list until the next call replaces it.
 */
package raincoat.operations;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.Map;

public class Projection extends SingleTupleOperation 
{
	private Fields fields;
	/**
	 * Result of the last performOperation call; null until the first call.
	 */
	private Values values;

	public Projection(Fields fields)
	{
		this.fields = fields;
	}
	
	@Override
	public void init(@SuppressWarnings("rawtypes") Map conf) {}

	@Override
	public boolean performOperation(Tuple tuple) 
	{
		// Values follow the order of fields.toList(), so they line up with getFields; the
		// operation keeps every tuple by always returning true.
		Values values = new Values();
		for(String key : fields.toList())
			values.add(tuple.getValueByField(key));
		
		this.values = values;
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
}
