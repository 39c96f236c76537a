/*
 * Tests SqlParser on queries that SqlScan reads from temporary files. The result is a tree of Node
 * objects with a SelectNode at the root, an AggregatorNode beneath it when the query aggregates,
 * and a SourceNode at the bottom. The tests check how WHERE constants and field references become
 * conditions, and the error messages produced for malformed queries.
 */
package raincoat.rain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import raincoat.api.AggregatorNode;
import raincoat.api.Condition;
import raincoat.api.FieldValue;
import raincoat.api.Node;
import raincoat.api.SelectNode;
import raincoat.api.SourceNode;

public class SqlParserTest {

	/**
	 * SqlScan reads from a path, so each query goes into a temporary file that is deleted when the
	 * JVM exits.
	 */
	private static Node parse(String query) throws Exception {
		File file = File.createTempFile("query", ".zo");
		file.deleteOnExit();
		Files.write(file.toPath(), query.getBytes());
		return new SqlParser(new SqlScan(file.getPath())).parse();
	}

	@Test
	public void whereConditionsTakeQuotedAndIntegerConstantsAndFields() throws Exception {
		// The four conditions cover a double-quoted string, a quoted string containing a space, an
		// integer literal, and a bare name that refers to another field.
		SelectNode select = (SelectNode) parse("select word, names from Random where word = \"moon\" and word != \"the cow\" and names > 100000 and names <= other");
		assertEquals(Arrays.asList("word", "names"), select.getOutputTuples());
		assertEquals(SourceNode.class, select.getChildren().get(0).getClass());

		List<Condition> conditions = select.getConditions();
		assertEquals(4, conditions.size());
		// Each row lists the left field name, the operator, and the right side's type and value;
		// 100000 must come back as an Integer and not as text.
		Object[][] expected = {
				{"word", Condition.Operator.EQUAL, FieldValue.Type.String, "moon"},
				{"word", Condition.Operator.NOT_EQUAL, FieldValue.Type.String, "the cow"},
				{"names", Condition.Operator.GREATER_THAN, FieldValue.Type.Integer, 100000},
				{"names", Condition.Operator.LESS_THAN_EQUAL, FieldValue.Type.TupleField, "other"}};
		for (int i = 0; i < expected.length; i++) {
			Condition condition = conditions.get(i);
			// The left side of every condition must be a tuple field.
			assertEquals(FieldValue.Type.TupleField, condition.getFieldA().getType());
			assertEquals(Arrays.asList(expected[i]), Arrays.asList(condition.getFieldA().getValue(),
					condition.getOperator(), condition.getFieldB().getType(), condition.getFieldB().getValue()));
		}
	}

	@Test
	public void aggregatorSitsBetweenSelectAndSource() throws Exception {
		SelectNode select = (SelectNode) parse("select names, count(names) from Random");
		assertEquals(0, select.getConditions().size());
		// The aggregate column is named after its function and field joined by an underscore, so
		// count(names) becomes count_names.
		assertEquals(Arrays.asList("names", "count_names"), select.getOutputTuples());
		AggregatorNode aggregator = (AggregatorNode) select.getChildren().get(0);
		assertEquals("count", aggregator.getType());
		assertEquals("names", aggregator.getField().getValue());
		assertEquals(SourceNode.class, aggregator.getChildren().get(0).getClass());
	}

	/**
	 * The timeout makes the test fail after ten seconds instead of hanging if parsing of the
	 * broken input never ends.
	 */
	@Test(timeout = 10000)
	public void missingFromIsAParseError() throws Exception {
		try {
			// Without FROM, the message reports the token found in its place, "Random".
			parse("select names Random");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Expected FROM but found Random", e.getMessage());
		}
		try {
			// With an unterminated quote, the message names the last word read, "moon".
			parse("select word from Random where word = \"the moon");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Expected closing quote but found moon", e.getMessage());
		}
	}
}
