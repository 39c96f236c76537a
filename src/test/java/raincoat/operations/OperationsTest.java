/*
 * Tests each built-in operation directly, without a topology. A Storm test tuple goes into
 * performOperation, and the boolean result says whether the tuple passes. getValues, and getFields
 * where it is checked, then give the output of that call. Selection, Projection,
 * InputSplitterOperation and StaticJoinEvalOperation each have one test.
 */
package raincoat.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backtype.storm.Testing;
import backtype.storm.testing.MkTupleParam;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.Arrays;

import org.junit.Test;

import raincoat.api.Condition;
import raincoat.api.FieldValue;
import raincoat.contrib.input_splitter.InputSplitterOperation;
import raincoat.evaluation.performance.StaticJoinEvalOperation;

public class OperationsTest {

	private static Tuple tuple(Values values, String... fields) {
		MkTupleParam param = new MkTupleParam();
		param.setFields(fields);
		return Testing.testTuple(values, param);
	}

	/**
	 * The left side is always a tuple field; the right is a constant, or the name of another field
	 * when isConstant is false.
	 */
	private static Condition condition(String field, String operator, Object value, boolean isConstant) {
		return new Condition(new FieldValue(field, false), new FieldValue(value, isConstant), Condition.Operator.fromString(operator));
	}

	@Test
	public void selectionPassesTuplesThatMeetAllConditions() {
		Fields fields = new Fields("word", "value", "limit");
		Selection selection = new Selection(fields, Arrays.asList(
				condition("word", "=", "moon", true), condition("value", ">=", 3, true), condition("value", "<", "limit", false)));
		assertTrue(selection.performOperation(tuple(new Values("moon", 3, 4), "word", "value", "limit")));
		assertEquals(new Values("moon", 3, 4), selection.getValues());
		// Each rejected tuple breaks exactly one condition: the word here, value 2 below 3 next,
		// and value 4 not below limit 4 last.
		assertFalse(selection.performOperation(tuple(new Values("sun", 3, 4), "word", "value", "limit")));
		assertFalse(selection.performOperation(tuple(new Values("moon", 2, 4), "word", "value", "limit")));
		assertFalse(selection.performOperation(tuple(new Values("moon", 4, 4), "word", "value", "limit")));
	}

	@Test
	public void projectionEmitsNamedFieldsInNamedOrder() {
		Projection projection = new Projection(new Fields("value", "word"));
		// Fields are picked by name, so the output follows the projection's order (value, then
		// word) and limit is dropped.
		assertTrue(projection.performOperation(tuple(new Values("moon", 3, 4), "word", "value", "limit")));
		assertEquals(new Values(3, "moon"), projection.getValues());
	}

	@Test
	public void inputSplitterTypesPartsAndSkipsUntypedOnes() {
		InputSplitterOperation splitter = new InputSplitterOperation(new Fields("value", "word"));
		// init runs before performOperation; this test passes null to it.
		splitter.init(null);
		// Parts separated by commas are converted by the type after the colon: "7:integer" becomes
		// 7 and "abc:string" stays "abc", while "untyped" has no type and is left out, so two
		// values fill the two declared fields.
		assertTrue(splitter.performOperation(tuple(new Values("7:integer,abc:string,untyped"), "line")));
		assertEquals(new Values(7, "abc"), splitter.getValues());
		assertEquals(new Fields("value", "word").toList(), splitter.getFields().toList());
	}

	@Test
	public void staticJoinEmitsRowOfKnownIdOnly() {
		StaticJoinEvalOperation join = new StaticJoinEvalOperation("id", 3);
		join.init(null);
		// Id 2 must give a row of two values, and id 3, the same number passed to the constructor,
		// must be rejected.
		assertTrue(join.performOperation(tuple(new Values(2), "id")));
		assertEquals(2, join.getValues().size());
		assertFalse(join.performOperation(tuple(new Values(3), "id")));
	}
}
