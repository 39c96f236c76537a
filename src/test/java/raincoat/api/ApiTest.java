/*
 * Tests three parts of the query API in isolation. Condition must compare integers as numbers and
 * strings as strings for every operator. OptimizerPipline must hand each optimizer the tree
 * returned by the one before it. Config must read a source entry from the YAML file and resolve
 * the resource that entry names. The tests share no state.
 */
package raincoat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ApiTest {

	@Test
	public void conditionComparesIntegersAsNumbersAndStringsAsStrings() {
		// The arrays are paired by index: for each operator they give the expected result when the
		// left value is less than, equal to or greater than the right.
		String[] operators = {">", ">=", "=", "<", "<=", "!="};
		boolean[] less = {false, false, false, true, true, true};
		boolean[] equal = {false, true, true, false, true, false};
		boolean[] greater = {true, true, false, false, false, true};
		for (int i = 0; i < operators.length; i++) {
			Condition condition = new Condition(new FieldValue("a", false), new FieldValue("b", false), Condition.Operator.fromString(operators[i]));
			assertEquals(operators[i], less[i], condition.compare(9, 10));
			// Compared as strings, "9" sorts after "10" because '9' follows '1', so the greater
			// row applies even though 9 < 10 as numbers; this pair is what tells the two kinds of
			// comparison apart.
			assertEquals(operators[i], greater[i], condition.compare("9", "10"));
			assertEquals(operators[i], equal[i], condition.compare("moon", "moon"));
		}
	}

	/**
	 * The optimizer puts the tree it receives under a new node of the given operator, so the
	 * nesting of operators in the result records the order in which the optimizers ran.
	 */
	private static TreeOptimizer wrapIn(final AlgebraOperator operator) {
		return new TreeOptimizer() {
			@Override
			public Node optimize(Node root) {
				Node node = new Node(operator, null, null);
				node.addChild(root);
				return node;
			}
		};
	}

	@Test
	public void optimizersRunInOrderOnThePreviousResult() {
		OptimizerPipline pipeline = new OptimizerPipline();
		pipeline.addOptimizer(wrapIn(AlgebraOperator.PROJECT));
		pipeline.addOptimizer(wrapIn(AlgebraOperator.JOIN));
		Node source = new Node(AlgebraOperator.SOURCE, null, null);
		Node root = pipeline.optimize(source);
		// PROJECT was added first and JOIN second, so JOIN at the root with PROJECT beneath it
		// shows the second optimizer received the first one's output.
		assertEquals(AlgebraOperator.JOIN, root.getOperationType());
		Node project = root.getChildren().get(0);
		assertEquals(AlgebraOperator.PROJECT, project.getOperationType());
		assertEquals(source, project.getChildren().get(0));
	}

	@Test
	public void configReadsSourceAndItsResource() {
		Config config = new Config("conf/raincoat.yaml");
		Config source = config.get(Config.SOURCES).get("names");
		// The source's "server" value is used as a key into the resources section.
		Config resource = config.get(Config.RESOURCES).get(source.getString("server"));
		assertEquals("localhost", resource.getString("host"));
		assertEquals(6379, resource.getInt("port"));
		assertEquals("names", source.get("options").getString("channel"));
		assertEquals("names", source.getList("output").get(0));
		// A missing file must raise IllegalArgumentException; fail() is reached only if
		// construction succeeds.
		try {
			new Config("conf/missing.yaml");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
