/*
 * Command-line entry point that turns a SQL query file into a Storm topology and submits it to a
 * cluster. main reads the topology name, query file and window size from the arguments, maps each
 * operation type to a bolt class, parses the query into a node tree via operationTree, and hands
 * both to MistTopologyFactory. operationTree reads the static SQL_QUERY_FILE, so main must set it
 * before calling operationTree.
 */
package raincoat.evaluation.performance;

import backtype.storm.StormSubmitter;
import backtype.storm.generated.AlreadyAliveException;
import backtype.storm.generated.AuthorizationException;
import backtype.storm.generated.InvalidTopologyException;
import backtype.storm.generated.StormTopology;

import java.util.HashMap;
import java.util.Map;

import raincoat.api.Config;
import raincoat.api.Node;
import raincoat.api.OperationType;
import raincoat.mist.BoltFactory;
import raincoat.mist.ClassTuple;
import raincoat.mist.ComponentMap;
import raincoat.mist.MistTopologyFactory;
import raincoat.rain.SqlParser;
import raincoat.rain.SqlScan;
import raincoat.rain.Tokenstream;
import raincoat.storm.AccumulatorBolt;
import raincoat.storm.FunctionBolt;
import raincoat.windows.CountingWindow;

public class PerformanceEvaluation {

	static int WINDOW_SIZE = 2;
	static int QUERY_FILE = 1;
	static int TOPOLOGY_NAME = 0;	
	static String SQL_QUERY_FILE;

	public static void main (String[] args) {
		// Arguments are positional: index 0 is the topology name, 1 the query file, 2 the window
		// size and 3 the maximum task parallelism; fewer than four arguments, or a non-numeric
		// size, throws before anything is built.
		int windowSize = Integer.parseInt(args[WINDOW_SIZE]);
		SQL_QUERY_FILE = args[QUERY_FILE];
		String topologyName = args[TOPOLOGY_NAME];

		ClassTuple functionBoltTuple = new ClassTuple(FunctionBolt.class);
		// BoltFactory passes this CountingWindow as the second constructor argument of each
		// AccumulatorBolt, after the operation itself, typed by the window's first interface.
		ClassTuple accumulatorBoltTuple = new ClassTuple(AccumulatorBolt.class, new CountingWindow(windowSize));
		
		Map<OperationType, ClassTuple> operationBoltMap = new HashMap<OperationType, ClassTuple>();
		operationBoltMap.put(OperationType.PersistingOperation, functionBoltTuple);
		operationBoltMap.put(OperationType.SingleTupleOperation, functionBoltTuple);
		// An operation type missing from this map makes BoltFactory throw IllegalArgumentException
		// when it builds that node's bolt.
		operationBoltMap.put(OperationType.MultipleTuplesOperation, accumulatorBoltTuple);

		BoltFactory boltFactory = new BoltFactory(operationBoltMap);
		Config raincoatConfig = new Config();
		Node root = operationTree();
		MistTopologyFactory builder = new MistTopologyFactory(boltFactory, new ComponentMap(raincoatConfig));
		StormTopology topology = builder.createTopology(root, new CountingWindow(windowSize));

		backtype.storm.Config conf = new backtype.storm.Config();
		conf.setNumWorkers(34);
		conf.setMaxSpoutPending(5000);		
		conf.setMaxTaskParallelism(Integer.parseInt(args[3]));				
		// Submission failures are only printed, and main then returns normally.
		try {
			StormSubmitter.submitTopology(topologyName, conf, topology);
		} catch (AlreadyAliveException e) {
			e.printStackTrace();
		} catch (InvalidTopologyException e) {
			e.printStackTrace();
		} catch (AuthorizationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses the SQL query file into an operation tree.
	 */
	public static Node operationTree() {
		Tokenstream ts = new SqlScan(SQL_QUERY_FILE);
		SqlParser parser = new SqlParser(ts);
		return parser.parse();
	}

}
