/*
 * Adapts an Operation to a Storm bolt: prepare keeps the collector and initialises the operation
 * with the topology configuration, then each input tuple is passed to performOperation. Declared
 * output fields come from the operation's getFields, so they must line up with what getValues
 * returns.
 */
package raincoat.storm;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.topology.IRichBolt;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.tuple.Tuple;

import java.util.Map;

import raincoat.api.Operation;

/**
 * Generic storm bolt that wraps an Operation object.
 */
public class FunctionBolt implements IRichBolt {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private OutputCollector collector;

	private Operation<Tuple> singleTupleOperation;

	public FunctionBolt(Operation<Tuple> operation) {
		singleTupleOperation = operation;
	}

	@Override
	public void prepare(@SuppressWarnings("rawtypes") Map stormConf, TopologyContext context,
			OutputCollector collector) {
		this.collector = collector;
		this.singleTupleOperation.init(stormConf);
	}

	@Override
	public void execute(Tuple input) {
		
		// Reads the result through getValues only after performOperation returns true, and anchors
		// the emitted tuple to the input.
		if (singleTupleOperation.performOperation(input)) {
			collector.emit(input, singleTupleOperation.getValues());
		}
		// Every input is acked, including ones that emitted nothing.
		collector.ack(input);
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void declareOutputFields(OutputFieldsDeclarer declarer) {
		declarer.declare(this.singleTupleOperation.getFields());

	}

	@Override
	public Map<String, Object> getComponentConfiguration() {
		return null;
	}
}
