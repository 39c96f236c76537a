/*
 * Builds a relational-algebra tree for a query from its projection list and conditions. A
 * projection entry of the form agg:field becomes an aggregator node, and the select's projection
 * list refers to it as agg_field; plain entries pass through unchanged. The tree is a single
 * chain. A select node sits at the root, then one aggregator for each aggregate entry in list
 * order, each a child of the one before it. A fixed source node is the leaf.
 */
package raincoat.rain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import raincoat.api.AggregatorNode;
import raincoat.api.AlgebraOperator;
import raincoat.api.Condition;
import raincoat.api.FieldValue;
import raincoat.api.Node;
import raincoat.api.SelectNode;
import raincoat.api.SourceNode;

public class RATreeBuilder 
{
	public static Node buildTree(List<String> projection_fields, List<String> join_fields, List<Condition> conditions) {

		//TODO: read join and put stream

		List<String> inputTuples = new ArrayList<String>();

		// The same empty list object serves as both the input and the output field list of the
		// source node.
		Node stream = new SourceNode(inputTuples, inputTuples, "testStream", "RedisStream", new HashMap<String, String>());

		List<String> projections = getNormalProjections(projection_fields);
		List<AggregatorNode> aggregators = getAggregatorsFromProjections(projection_fields);

		Node select = new SelectNode(null, projections, conditions);
		Node current = select;

		// With no aggregate entries the loop adds nothing, and the source node becomes the select
		// node's direct child.
		for (AggregatorNode aggregator : aggregators) 
		{
			current.addChild(aggregator);
			current = aggregator;
		}

		//and the stream as last one
		current.addChild(stream);

		//return the first node (the select node)
		return select;
	}

	private static List<String> getNormalProjections(List<String> projection_fields) 
	{
		List<String> projections = new ArrayList<String>();
		for(String field : projection_fields)
		{
			// "sum:price" splits into [sum, price] and becomes "sum_price"; only the first two
			// parts are used, so "a:b:c" becomes "a_b".
			String[] s = field.split(":");
			if(s.length == 1)
			{
				projections.add(field);
			}
			else
			{
				projections.add(s[0]+"_"+s[1]);
			}
		}
		return projections;
	}
	
	private static List<AggregatorNode> getAggregatorsFromProjections(List<String> projection_fields)
	{
		List<AggregatorNode> aggregators = new ArrayList<AggregatorNode>();
		
		for(String field : projection_fields)
		{
			String[] s = field.split(":"); //fields without ':' are normal projections
			if(s.length > 1)
			{
				// For "count:id" the aggregator reads id and writes count_id, the same name
				// getNormalProjections puts in the select's projection list.
				List<String> aggInput = new ArrayList<String>();
				aggInput.add(s[1]);
				
				List<String> aggOutput = new ArrayList<String>();
				aggOutput.add(s[0]+"_"+s[1]);
				
				//now that we have the strings for input and output, we can create an AggregatorNode
				AggregatorNode aggregator = new AggregatorNode(AlgebraOperator.AGGREGATOR, aggInput, aggOutput, s[0], new FieldValue(s[1], false));
				aggregators.add(aggregator);
			}
		}
		return aggregators;
	}
}
