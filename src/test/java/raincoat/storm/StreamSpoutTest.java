/*
 * Tests StreamSpout without a cluster by opening it with a collector that records every emitted
 * tuple in emitted. One test checks, for each stream, that the declared output fields match the
 * size of the emitted tuple. The other checks that StreamSpoutEvalResponseTime prints its report
 * only once both of its emitted tuples have been acked.
 */
package raincoat.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backtype.storm.spout.ISpoutOutputCollector;
import backtype.storm.spout.SpoutOutputCollector;
import backtype.storm.topology.OutputFieldsGetter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import raincoat.api.Stream;
import raincoat.evaluation.performance.RandomNumberSource;
import raincoat.evaluation.performance.StreamSpoutEvalResponseTime;
import raincoat.streams.RandomSentenceStream;

public class StreamSpoutTest {

	/**
	 * JUnit creates a fresh instance for each test method, and the loop below also clears the list
	 * for each stream.
	 */
	private final List<List<Object>> emitted = new ArrayList<List<Object>>();

	private StreamSpout open(StreamSpout spout) {
		// Config and context are passed as null; the collector adapter sends emit into the list
		// and ignores direct emits and errors.
		spout.open(null, null, new SpoutOutputCollector(new ISpoutOutputCollector() {
			@Override
			public List<Integer> emit(String streamId, List<Object> tuple, Object messageId) {
				emitted.add(tuple);
				return null;
			}

			@Override
			public void emitDirect(int taskId, String streamId, List<Object> tuple, Object messageId) {
			}

			@Override
			public void reportError(Throwable error) {
			}
		}));
		return spout;
	}

	@Test
	public void streamsEmitTuplesOfTheirOutputFields() {
		// The two RandomSentenceStream classes come from different packages, which is why one is
		// fully qualified.
		Stream[] streams = {new RandomNumberSource(0, 10), new RandomSentenceStream(),
				new raincoat.evaluation.performance.RandomSentenceStream()};
		for (Stream stream : streams) {
			emitted.clear();
			StreamSpout spout = open(new StreamSpout(stream));
			OutputFieldsGetter declarer = new OutputFieldsGetter();
			spout.declareOutputFields(declarer);
			spout.nextTuple();
			assertEquals(stream.outputFields().toList(), declarer.getFieldsDeclaration().get("default").get_output_fields());
			assertEquals(stream.outputFields().size(), emitted.get(0).size());
			// For every stream, the last value of the emitted tuple must be an Integer.
			assertTrue(emitted.get(0).get(emitted.get(0).size() - 1) instanceof Integer);
		}
	}

	@Test
	public void responseTimeIsReportedOnceAllTuplesAreAcked() {
		StreamSpoutEvalResponseTime spout = (StreamSpoutEvalResponseTime) open(new StreamSpoutEvalResponseTime(new RandomNumberSource(0, 10), 2));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is redirected so that the report can be captured, and it is restored in finally
		// so that a failure does not leave System.out redirected.
		System.setOut(new PrintStream(printed));
		try {
			spout.nextTuple();
			spout.nextTuple();
			spout.ack(null);
			// After only one of the two acks nothing may have been printed.
			assertEquals("", printed.toString());
			spout.ack(null);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("total # tuples   : 2"));
		assertTrue(printed.toString().contains("# tuples acked   : 2"));
		// Each nextTuple call emitted exactly one tuple.
		assertEquals(2, emitted.size());
	}
}
