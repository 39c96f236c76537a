/*
 * Fills the MultipleTuplesOperation contract without doing any work: init ignores its
 * configuration, performOperation returns false for any tuple list, and getValues and getFields
 * both return null.
 */
package raincoat.operations;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.List;
import java.util.Map;

public class StaticJoinWithHBase extends MultipleTuplesOperation {
	@Override
	public void init(@SuppressWarnings("rawtypes") Map conf) {
		
	}

	@Override
	public boolean performOperation(List<Tuple> tuples) {
		return false;
	}

	@Override
	public Values getValues() {
		return null;
	}

	@Override
	public Fields getFields() {
		return null;
	}

}
