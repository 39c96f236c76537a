/*
 * Emits one of five fixed sentences chosen at random, paired with its word count, and pauses
 * before each one so tuples trickle out slowly.
 */
package raincoat.evaluation.performance;

import backtype.storm.spout.SpoutOutputCollector;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;
import backtype.storm.utils.Utils;

import java.util.Random;

import raincoat.api.Stream;

public class RandomSentenceStream implements Stream {
	
	private SpoutOutputCollector _collector;
	private Random _rand;
	
	@Override
	public Values nextTuple() {
	    // Blocks the calling thread for 100 ms, which caps one caller at about ten tuples per
	    // second.
	    Utils.sleep(100);
	    String[] sentences = new String[] {"the cow jumped over the moon", "an apple a day keeps the doctor away",
	                                       "four score and seven years ago", "snow white and the seven dwarfs", "i am at two with"};
	    int[] values = {1, 2, 3, 4, 5};
	    int rnd = _rand.nextInt(sentences.length);
	    String sentence = sentences[rnd];
	    // The count comes from splitting on single spaces, e.g. "four score and seven years ago"
	    // gives 6.
	    return new Values(sentence, sentence.split(" ").length);
	}

	@Override
	public Fields outputFields() {
		return new Fields("sentence", "word_count");
	}

	@Override
	public void init() {
		// Unseeded, so the order of sentences differs from run to run, and nextTuple needs this to
		// run first.
		_rand = new Random();
	}

	@Override
	public String getStreamName() {
		return "RandomSentenceStream";
	}

}
