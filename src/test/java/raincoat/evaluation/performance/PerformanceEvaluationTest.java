/*
 * Runs SQL queries end to end. Each query is written to a temporary file, PerformanceEvaluation
 * parses it into an operation tree, MistTopologyFactory turns the tree into a Storm topology, and
 * Storm's simulated-time local cluster runs that topology on mocked input. Single-tuple operations
 * become FunctionBolt and multi-tuple operations become AccumulatorBolt over counting windows of
 * two, so each aggregate is emitted once per pair of input numbers.
 */
package raincoat.evaluation.performance;

import static org.junit.Assert.assertEquals;

import backtype.storm.ILocalCluster;
import backtype.storm.Testing;
import backtype.storm.testing.CompleteTopologyParam;
import backtype.storm.testing.MockedSources;
import backtype.storm.testing.TestJob;
import backtype.storm.tuple.Values;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import raincoat.api.Config;
import raincoat.api.OperationType;
import raincoat.mist.BoltFactory;
import raincoat.mist.ClassTuple;
import raincoat.mist.ComponentMap;
import raincoat.mist.MistTopologyFactory;
import raincoat.storm.AccumulatorBolt;
import raincoat.storm.FunctionBolt;
import raincoat.windows.CountingWindow;

public class PerformanceEvaluationTest {

	/**
	 * Builds the topology of the query as {@link PerformanceEvaluation} does, with windows of two tuples,
	 * and runs it on the numbers 1 to 4 from spout "1".
	 */
	private static Map run(ILocalCluster cluster, String query) throws Exception {
		File file = File.createTempFile("query", ".zo");
		file.deleteOnExit();
		Files.write(file.toPath(), query.getBytes());
		// SQL_QUERY_FILE is static and is read by operationTree, so it must be set before the tree
		// is built, and two calls to run cannot overlap.
		PerformanceEvaluation.SQL_QUERY_FILE = file.getPath();

		// The map tells BoltFactory which bolt class to build for each operation type; the window
		// stored with AccumulatorBolt sets how many tuples each aggregate covers.
		Map<OperationType, ClassTuple> operationBoltMap = new HashMap<OperationType, ClassTuple>();
		operationBoltMap.put(OperationType.SingleTupleOperation, new ClassTuple(FunctionBolt.class));
		operationBoltMap.put(OperationType.MultipleTuplesOperation, new ClassTuple(AccumulatorBolt.class, new CountingWindow(2)));
		MistTopologyFactory builder = new MistTopologyFactory(new BoltFactory(operationBoltMap), new ComponentMap(new Config("conf/raincoat.yaml")));

		MockedSources sources = new MockedSources();
		// Mocked data is keyed by component id, and the topology's spout has id "1".
		sources.addMockData("1", new Values(1), new Values(2), new Values(3), new Values(4));
		CompleteTopologyParam param = new CompleteTopologyParam();
		param.setMockedSources(sources);
		backtype.storm.Config conf = new backtype.storm.Config();
		// With one task per component, a single window receives all four numbers in spout order,
		// so the output comes in a fixed order.
		conf.setMaxTaskParallelism(1);
		param.setStormConf(conf);
		return Testing.completeTopology(cluster, builder.createTopology(PerformanceEvaluation.operationTree(), new CountingWindow(2)), param);
	}

	@Test
	public void queriesRunAsTopologies() {
		Testing.withSimulatedTimeLocalCluster(new TestJob() {
			@Override
			public void run(ILocalCluster cluster) throws Exception {
				// spout "1", aggregator bolt "2", select bolt "3"
				assertEquals(Arrays.asList(new Values(3), new Values(7)),
						Testing.readTuples(PerformanceEvaluationTest.run(cluster, "select sum(names) from Random"), "3"));
				// Each window of two tuples counts 2.
				assertEquals(Arrays.asList(new Values(2), new Values(2)),
						Testing.readTuples(PerformanceEvaluationTest.run(cluster, "select count(names) from Random"), "3"));
				// spout "1", select bolt "2"
				assertEquals(Arrays.asList(new Values(3), new Values(4)),
						Testing.readTuples(PerformanceEvaluationTest.run(cluster, "select names from Random where names > 2"), "2"));
			}
		});
	}
}
