/*
 * Maps each node of a query plan to the runtime component that runs it, choosing by the node's
 * algebra operator. Sources become a random number stream and selects a Selection built from the
 * node's output fields and conditions. Sum and count aggregators become the matching operation,
 * and joins a static in-memory join. Any other operator, or an aggregator of another type, ends in
 * IllegalArgumentException.
 */
package raincoat.mist;

import backtype.storm.tuple.Fields;

import java.util.Map;

import raincoat.api.AggregatorNode;
import raincoat.api.AlgebraOperator;
import raincoat.api.Config;
import raincoat.api.Node;
import raincoat.api.SelectNode;
import raincoat.api.SourceNode;
import raincoat.evaluation.performance.RandomNumberSource;
import raincoat.evaluation.performance.StaticJoinEvalOperation;
import raincoat.operations.Count;
import raincoat.operations.Selection;
import raincoat.operations.Sum;

public class ComponentMap {

	private Config config;
	private Map<String, ClassTuple> componentMap;
	int i = 0;
	
	public ComponentMap(Config config) {
		this.config = config;		
	}
	
	@SuppressWarnings("unchecked")
	public Object componentForNode(Node node) {
		if (node.getOperationType() == AlgebraOperator.SOURCE) {
			SourceNode sourceNode = (SourceNode) node;

			Config sources = config.get(Config.SOURCES);
			Config resources = config.get(Config.RESOURCES);
			
			Config source = sources.get("names");
			String resourceName = source.getString("server");
			resources.get(resourceName);
			
			// Seed 0 and bound 199999 give ids 0 to 199998, all inside the join table's id range
			// of 0 to 199999.
			return new RandomNumberSource(0, 199999);
		}
		if (node.getOperationType() == AlgebraOperator.SELECT) {
			
			SelectNode selectNode = (SelectNode) node;
			System.err.println(selectNode.getOutputTuples());
			// The select node's output names become the Fields handed to Selection together with
			// its conditions.
			Fields outputFields = new Fields(selectNode.getOutputTuples());
			
			Selection selection = new Selection (outputFields, selectNode.getConditions());
			
			return selection;
		}
		if (node.getOperationType() == AlgebraOperator.AGGREGATOR) {
			AggregatorNode aggNode = (AggregatorNode) node;
			System.err.println("in: " + aggNode.getInputTuples());
			System.err.println("out: " + aggNode.getOutputTuples());
			// Case is ignored, so "SUM" and "Sum" both give Sum; a null type throws
			// NullPointerException.
			if (aggNode.getType().toLowerCase().equals("sum")) {
				return new Sum("names", "value");
			}
			if (aggNode.getType().toLowerCase().equals("count")) {
				return new Count();
			}
		}
		if (node.getOperationType() == AlgebraOperator.JOIN) {
						
			// Nothing in the node is used: the join reads the integer field testing and holds
			// 200000 rows.
			return new StaticJoinEvalOperation("testing", 200000);
		}
		throw new IllegalArgumentException("No component has been implemented for the following node: " + node);
	}
}
