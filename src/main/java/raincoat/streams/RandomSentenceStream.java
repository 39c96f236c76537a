/*
 * Stream producing one randomly chosen sentence paired with an integer on each call.
 */
package raincoat.streams;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;
import backtype.storm.utils.Utils;

import java.util.Random;

import raincoat.api.Stream;

public class RandomSentenceStream implements Stream {

	Random rand;

	@Override
	public Values nextTuple() {
		// Pauses 100 ms per call, holding the spout to roughly ten tuples per second.
		Utils.sleep(100);
		String[] sentences = { "the cow jumped over the moon",
				"an apple a day keeps the doctor away",
				"four score and seven years ago", "snow white and the seven dwarfs",
                "i am at two with nature" };
        int[] values = {1,2,3,4,5};
		// rand is null until init runs, so init must precede the first call.
		int rnd = rand.nextInt(sentences.length);
		String sentence = sentences[rnd];
        // One index picks from both arrays, so each sentence keeps a fixed value, e.g. index 2
        // gives "four score and seven years ago" with 3.
        int value = values[rnd];
		return new Values(sentence, value);
	}

	@Override
	public Fields outputFields() {
		return new Fields("word", "value");
	}

	@Override
	public void init() {
		rand = new Random();
	}

    @Override
    public String getStreamName()
    {
        return "randomSentenceStream";
    }
}
