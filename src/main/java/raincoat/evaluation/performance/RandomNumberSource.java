/*
 * Produces an endless stream of one-value tuples, each a pseudo-random int from 0 up to but not
 * including upto, drawn from a generator seeded with seed so that runs with the same seed repeat
 * the same sequence.
 */
package raincoat.evaluation.performance;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;

import java.util.Random;

import raincoat.api.Stream;

public class RandomNumberSource implements Stream {
	
	private long seed = 0;
	private Random rand;
	private int upto;
	
	public RandomNumberSource (long seed, int upto) {
		this.seed = seed;
		this.upto = upto;
	}
	
	@Override
	public Values nextTuple() {		
		// rand is only created in init, so init must run before the first call, and upto must be
		// above zero or nextInt throws.
		int index = rand.nextInt(upto);
		return new Values(index);
	}

	@Override
	public Fields outputFields() {
		return new Fields("names");
	}

	@Override
	public void init() {
		rand = new Random(seed);
	}

	@Override
	public String getStreamName() {
		return "Random";
	}
	
}
