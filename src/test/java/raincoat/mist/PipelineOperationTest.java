/*
 * Tests PipelineOperation by running two pipelines side by side in one simulated Storm topology.
 * Each pipeline gets its own spout, which is replaced by mocked lines, and feeds a FunctionBolt
 * that BoltFactory builds from the pipeline. The select pipeline splits typed text, filters it and
 * reorders its fields. The join pipeline splits out an id and joins it statically. A second test
 * checks that BoltFactory refuses an operation whose type has no registered bolt class.
 */
package raincoat.mist;

import static org.junit.Assert.assertEquals;

import backtype.storm.ILocalCluster;
import backtype.storm.Testing;
import backtype.storm.testing.CompleteTopologyParam;
import backtype.storm.testing.MockedSources;
import backtype.storm.testing.TestJob;
import backtype.storm.topology.TopologyBuilder;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import raincoat.api.Condition;
import raincoat.api.FieldValue;
import raincoat.api.Operation;
import raincoat.api.OperationType;
import raincoat.contrib.input_splitter.InputSplitterOperation;
import raincoat.evaluation.performance.RandomNumberSource;
import raincoat.evaluation.performance.StaticJoinEvalOperation;
import raincoat.operations.Count;
import raincoat.operations.Projection;
import raincoat.operations.Selection;
import raincoat.storm.FunctionBolt;
import raincoat.storm.StreamSpout;

public class PipelineOperationTest {

	/**
	 * Only SingleTupleOperation is registered, which is why the second test expects no bolt for
	 * Count.
	 */
	private static final BoltFactory boltFactory = new BoltFactory(Collections.singletonMap(OperationType.SingleTupleOperation, new ClassTuple(FunctionBolt.class)));

	@SuppressWarnings("unchecked")
	private static void pipeline(TopologyBuilder builder, String id, Operation<Tuple>... operations) {
		// The spout id is derived from the pipeline id so that the mocked lines can be addressed
		// by name; the mocked data takes the place of the spout's own output.
		builder.setSpout(id + "-lines", new StreamSpout(new RandomNumberSource(0, 10)));
		// The bolt's component id is the pipeline id, which is the id the assertions read tuples
		// from.
		builder.setBolt(id, boltFactory.boltForOperation(new PipelineOperation(Arrays.asList(operations)))).shuffleGrouping(id + "-lines");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachOperationReadsThePreviousOutputAndARejectionStops() {
		final TopologyBuilder builder = new TopologyBuilder();
		Fields split = new Fields("value", "word");
		// Trace: "7:integer,moon:string" splits to (7, "moon"), passes value > 2 and is projected
		// to ("moon", 7); "1:integer,sun:string" gives 1, fails the selection, and the projection
		// never runs on it.
		pipeline(builder, "select", new InputSplitterOperation(split),
				new Selection(split, Arrays.asList(new Condition(new FieldValue("value", false), new FieldValue(2, true), Condition.Operator.GREATER_THAN))),
				new Projection(new Fields("word", "value")));
		pipeline(builder, "join", new InputSplitterOperation(new Fields("id")), new StaticJoinEvalOperation("id", 3));

		Testing.withSimulatedTimeLocalCluster(new TestJob() {
			@Override
			public void run(ILocalCluster cluster) {
				MockedSources sources = new MockedSources();
				sources.addMockData("select-lines", new Values("7:integer,moon:string"), new Values("1:integer,sun:string"));
				// Of ids 2 and 5, exactly one must produce a joined tuple, and that tuple must
				// have two values.
				sources.addMockData("join-lines", new Values("2:integer"), new Values("5:integer"));
				CompleteTopologyParam param = new CompleteTopologyParam();
				param.setMockedSources(sources);
				Map result = Testing.completeTopology(cluster, builder.createTopology(), param);

				assertEquals(Arrays.asList(new Values("moon", 7)), Testing.readTuples(result, "select"));
				List<List<Object>> joined = Testing.readTuples(result, "join");
				assertEquals(1, joined.size());
				assertEquals(2, joined.get(0).size());
			}
		});
	}

	@Test(expected = IllegalArgumentException.class)
	public void unregisteredOperationTypeHasNoBolt() {
		// A factory that knows only single-tuple operations must throw IllegalArgumentException
		// for Count.
		boltFactory.boltForOperation(new Count());
	}
}
