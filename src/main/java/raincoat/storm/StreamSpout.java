/*
 * Adapts a Stream to a Storm spout: open initialises the stream, and each nextTuple call emits
 * whatever the stream returns, under the fields from outputFields.
 */
package raincoat.storm;

import backtype.storm.spout.SpoutOutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.topology.base.BaseRichSpout;

import java.util.Map;
import java.util.UUID;

import raincoat.api.Stream;

public class StreamSpout extends BaseRichSpout {

	SpoutOutputCollector collector;
	Stream stream;

	public StreamSpout(Stream stream) {
		this.stream = stream;
	}

	@Override
	public void open(Map conf, TopologyContext context,
			SpoutOutputCollector collector) {
		this.collector = collector;
		stream.init();
	}

	@Override
	public void nextTuple() {
		// A fresh random UUID is the message id, so Storm tracks each tuple, yet ack and fail are
		// empty, so nothing is re-emitted.
		collector.emit(stream.nextTuple(), UUID.randomUUID());
	}

	@Override
	public void ack(Object id) {
	}

	@Override
	public void fail(Object id) {
	}

	@Override
	public void declareOutputFields(OutputFieldsDeclarer declarer) {
		declarer.declare(stream.outputFields());
	}
}
