/*
 * Builds a Storm topology from an operation tree. createTopology stores the window, walks the tree
 * through the DFS traversal, which calls execute for each node, and then builds the topology.
 * Source nodes become spouts; every other node becomes a bolt made by BoltFactory from the
 * operation that ComponentMap resolves. Each bolt is subscribed to its children's components
 * through node2name, which carries component ids between visits.
 */
package raincoat.mist;

import backtype.storm.generated.StormTopology;
import backtype.storm.topology.BoltDeclarer;
import backtype.storm.topology.TopologyBuilder;
import backtype.storm.tuple.Tuple;

import java.util.HashMap;
import java.util.Map;

import raincoat.api.AlgebraOperator;
import raincoat.api.DFS;
import raincoat.api.Node;
import raincoat.api.Operation;
import raincoat.api.OperationType;
import raincoat.api.Stream;
import raincoat.api.TumblingWindow;
import raincoat.evaluation.performance.StreamSpoutEvalThroughput;

/**
 * Builds a Storm topology using a MIST tree
 */
public class MistTopologyFactory extends DFS {
	
	private Map<Node, String> node2name = new HashMap<Node, String>();
	private TopologyBuilder builder = new TopologyBuilder();
	private TumblingWindow<Tuple> window;
	private ComponentIDGenerator idGenerator;
	private BoltFactory boltFactory;
	private ComponentMap componentMap;
	
	public MistTopologyFactory (BoltFactory boltFactory, ComponentMap componentMap) {
		this.builder = new TopologyBuilder();
		this.node2name = new HashMap<Node, String>();
		this.idGenerator = new ComponentIDGenerator();
		this.boltFactory = boltFactory;
		this.componentMap = componentMap;
	}
	
	public StormTopology createTopology (Node root, TumblingWindow<Tuple> window) {
		this.window = window;		
		traverserTree(root);
		return builder.createTopology();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void execute(Node root) {
		System.err.println(root.getOperationType());
		AlgebraOperator operationType = root.getOperationType();
		if (operationType != AlgebraOperator.SOURCE) {
			Operation operation = (Operation) componentMap.componentForNode(root);
			String id = idGenerator.generateID();	
			// Persisting operations get a parallelism hint of 1, and every other operation gets
			// 60.
			int parallelismHint = parallelismHintForOperation(operation);
			BoltDeclarer boltDeclarer = builder.setBolt(id, boltFactory.boltForOperation(operation), parallelismHint);
			System.err.println("What the what?");
			// Each child must already have been visited so that node2name holds its component id,
			// and the bolt subscribes to that child's stream. The node's own id is recorded only
			// inside this loop, so a node with no children never gets an entry.
			for (Node child: root.getChildren()) {
				String childName = node2name.get(child);
				node2name.put(root, id);
				groupingForOperation(boltDeclarer, operation, childName);
			}
		} else if (operationType == AlgebraOperator.SOURCE) {
			Stream stream = (Stream) componentMap.componentForNode(root);
			String id = idGenerator.generateID();
			node2name.put(root, id);
			// Each source node becomes a spout with parallelism 2 that reads from the resolved
			// Stream.
			builder.setSpout(id, new StreamSpoutEvalThroughput(stream, 60000), 2);
		}
	}

	private int parallelismHintForOperation(Operation operation) {
		if (operation.getInputType() == OperationType.PersistingOperation) 
			return 1;
		return 60;
	}

	//Currently always uses shuffle grouping, whatever the operation.
	private BoltDeclarer groupingForOperation(BoltDeclarer declarer, Operation operation, String childComponent) {
		// Shuffle grouping spreads the child's tuples randomly and evenly over this bolt's tasks.
		return declarer.shuffleGrouping(childComponent);
	}
	
	/**
	 * Generates sequential component ids.
	 */
	public static class ComponentIDGenerator {
		
		private int counter = 0;
		private String id = null;
		private String prev = null;		
		
		/**
		 * The counter is incremented before use, so ids run "1", "2" and so on; prev keeps the id
		 * returned before the latest one and stays null until the second call.
		 */
		public String generateID () {
			counter++;
			prev = id;
			id = counter + "";
			return id;
		}
		
		public String previousID() {
			return prev;
		}
	}
}
