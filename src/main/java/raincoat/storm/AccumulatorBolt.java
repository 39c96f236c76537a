/*
 * Storm bolt that buffers each incoming tuple in a tumbling window, and once the window expires it
 * runs an operation over the batch, emits one result anchored to the batch, acks the batch and
 * starts a fresh window. prepare must run before execute so the collector is set.
 */
package raincoat.storm;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.topology.IRichBolt;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.tuple.Tuple;

import java.util.List;
import java.util.Map;

import raincoat.api.Operation;
import raincoat.api.TumblingWindow;

public class AccumulatorBolt implements IRichBolt {

	private static final long serialVersionUID = 1L;
	private OutputCollector collector;
	private TumblingWindow<Tuple> window;
	private Operation<List<Tuple>> accumulatedTuplesOperation;

	public AccumulatorBolt(Operation<List<Tuple>> operation,
			TumblingWindow<Tuple> window) {
		accumulatedTuplesOperation = operation;
		this.window = window;
	}

	@Override
	public void prepare(@SuppressWarnings("rawtypes") Map stormConf, TopologyContext context,
			OutputCollector collector) {
		this.collector = collector;
		accumulatedTuplesOperation.init(stormConf);
	}

	@Override
	public void execute(Tuple input) {
		window.addTuple(input);
		if (!window.hasExpired()) {
			// Tuples are only buffered here and stay unacked until their window closes.
			return;
		}
		accumulatedTuplesOperation.performOperation(window.getTuples());
		// The inputs are acked only after this anchored emit.
		collector.emit(window.getTuples(),
				accumulatedTuplesOperation.getValues());
		for (Tuple tuple : window.getTuples()) {
			collector.ack(tuple);
		}
		// Later tuples then go into a new batch.
		window = window.newWindow();
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void declareOutputFields(OutputFieldsDeclarer declarer) {
		declarer.declare(accumulatedTuplesOperation.getFields());

	}

	@Override
	public Map<String, Object> getComponentConfiguration() {
		return null;
	}

}
