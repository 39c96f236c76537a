/*
 * Filters tuples by a list of conditions, each comparing two operands that are either constants or
 * fields of the current tuple. performOperation checks the conditions in order and stops at the
 * first one that fails. Only when all conditions pass does it store the tuple's values, which
 * getValues then copies out. A failing tuple leaves the values of the last passing tuple in place.
 */
package raincoat.operations;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.List;
import java.util.Map;

import raincoat.api.Condition;
import raincoat.api.FieldValue;

public class Selection extends SingleTupleOperation 
{
	private List<Condition> conditions;
	private Fields outputFields;
	private List<Object> values;

	public Selection(Fields outputFields, List<Condition> conditions) 
	{
		this.conditions = conditions;
		this.outputFields = outputFields;
	}

	@Override
	public void init(@SuppressWarnings("rawtypes") Map conf) {}

	@Override
	public boolean performOperation(Tuple tuple) 
	{
		boolean pass = true;

		// An empty condition list lets every tuple pass.
		for (Condition condition : conditions) 
		{
			Object obj1 = valueForFieldValue(condition.getFieldA(), tuple);
			Object obj2 = valueForFieldValue(condition.getFieldB(), tuple);
			pass = pass && condition.compare(obj1, obj2);
			if(!pass)
				break;
		}

		if (pass) 
		{
			values = tuple.getValues();
		}

		return pass;
	}

	/**
	 * A TupleField operand holds a field name, and the value is read from the tuple under that
	 * name; an operand of any other type is used as the constant it holds.
	 */
	private Object valueForFieldValue(FieldValue fieldValue, Tuple tuple)
	{
		Object obj = fieldValue.getValue();

		if (fieldValue.getType() == FieldValue.Type.TupleField) 
		{
			String fieldName = (String) fieldValue.getValue();
			obj = tuple.getValueByField(fieldName);
		}

		return obj;
	}

	@Override
	public Values getValues() 
	{
		// Needs at least one passing tuple first, because values stays null until then.
		return new Values(values.toArray());
	}

	@Override
	public Fields getFields() 
	{
		return outputFields;
	}
}
