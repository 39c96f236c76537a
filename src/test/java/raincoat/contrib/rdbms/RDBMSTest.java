/*
 * Runs the relational database classes against a live MySQL database on localhost. A class-level
 * setup recreates table person and writes two rows through RDBMSPersistor. One test then reads
 * those rows back through RDBMSPersistentStore, and the other joins input tuples with them through
 * RDBMSOperation. Both tests depend on the setup having run first and on the fixed rows with ids 1
 * and 2.
 */
package raincoat.contrib.rdbms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backtype.storm.Testing;
import backtype.storm.testing.MkTupleParam;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against the database {@code raincoat} on localhost, as {@code .ci/run} creates it.
 */
public class RDBMSTest {
	private static final String URL = "jdbc:mysql://localhost:3306/raincoat";
	private static final RDBMSPersistentStore store = new RDBMSPersistentStore(URL, "raincoat", "raincoat", "person");

	/**
	 * The field names are given in the same order as the values, so lookups by name on the test
	 * tuple find the matching value.
	 */
	private static Tuple tuple(Values values, String... fields) {
		MkTupleParam param = new MkTupleParam();
		param.setFields(fields);
		return Testing.testTuple(values, param);
	}

	@BeforeClass
	public static void persistTwoPersons() throws Exception {
		Connection connection = new RDBMSConnection(URL, "raincoat", "raincoat").getConnection();
		// Dropping and recreating the table means every run starts with exactly the two rows
		// written below, whatever earlier runs left behind.
		connection.createStatement().execute("DROP TABLE IF EXISTS person");
		connection.createStatement().execute("CREATE TABLE person (id INT, firstname VARCHAR(20), lastname VARCHAR(20))");
		connection.close();

		RDBMSPersistor persistor = new RDBMSPersistor(URL, "raincoat", "raincoat", "person");
		persistor.performOperation(tuple(new Values(1, "Ada", "Lovelace"), "id", "firstname", "lastname"));
		persistor.performOperation(tuple(new Values(2, "Grace", "Hopper"), "id", "firstname", "lastname"));
	}

	@Test
	public void persistedTuplesAreReadAsRows() throws Exception {
		ResultSet count = new RDBMSConnection(URL, "raincoat", "raincoat").getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM person");
		count.next();
		assertEquals(2, count.getInt(1));
		// Values come back in the order of the requested fields rather than the table's column
		// order, so lastname precedes id.
		assertEquals(new Values("Lovelace", 1), store.read(new Fields("lastname", "id"), "firstname = 'Ada'"));
		// This overload looks up the row by key field and value, here the row whose id is 2.
		assertEquals(new Values("Grace"), store.read(new Fields("firstname"), "id", 2));
		try {
			// No row has id 3, and the test requires an IOException rather than an empty result.
			store.read(new Fields("firstname"), "id", 3);
			assertTrue("no row must be an IOException", false);
		} catch (IOException expected) {
		}
	}

	@Test
	public void operationJoinsMatchingRowWithInputFields() throws Exception {
		// The operation is built on table person with id as the join field and input fields id and
		// word.
		RDBMSOperation join = new RDBMSOperation(new Fields("id", "word"), "localhost", 3306, "raincoat", "raincoat", "raincoat", "person", "id");
		// The output layout is the table's columns other than the join field, followed by all
		// input fields, so id appears once and comes from the input.
		assertEquals(new Fields("firstname", "lastname", "id", "word").toList(), join.getFields().toList());
		assertTrue(join.performOperation(tuple(new Values(2, "moon"), "id", "word")));
		// The values follow the same layout: Grace and Hopper from row 2, then the input's 2 and
		// moon.
		assertEquals(new Values("Grace", "Hopper", 2, "moon"), join.getValues());
		// No row has id 3, so the tuple is rejected and nothing is joined.
		assertFalse(join.performOperation(tuple(new Values(3, "sun"), "id", "word")));
		try {
			// A table that does not exist must fail at construction with IllegalArgumentException.
			new RDBMSOperation(new Fields("id"), "localhost", 3306, "raincoat", "raincoat", "raincoat", "missing", "id");
			assertTrue("a missing table must be an error", false);
		} catch (IllegalArgumentException expected) {
		}
	}
}
