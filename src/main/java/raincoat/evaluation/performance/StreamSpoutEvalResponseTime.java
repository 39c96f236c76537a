/*
 * Times how long a fixed batch of tuples takes to be acknowledged. nextTuple counts emissions and
 * starts the clock on the first one. ack counts acknowledgements and, whenever the acked count
 * reaches the batch size, prints a report and restarts the measurement.
 */
package raincoat.evaluation.performance;

import raincoat.api.Stream;
import raincoat.storm.StreamSpout;

public class StreamSpoutEvalResponseTime extends StreamSpout {
	
	private int numberOfTuplesEmitted;
	private int numberOfTuplesAcked;
	private int maxNumberOfTuples;
	private long start;
	
	public StreamSpoutEvalResponseTime(Stream stream, int totalNumberOfTuples) {
		super(stream);
		this.maxNumberOfTuples = totalNumberOfTuples;
		this.numberOfTuplesAcked = 0;
		this.numberOfTuplesEmitted = 0;
	}	

	@Override
    public void nextTuple() {
		// start stays 0 until the first emission, so timing begins there rather than at
		// construction.
		if (start == 0) {
			start = System.currentTimeMillis();
		}	
		
		super.nextTuple();	
		numberOfTuplesEmitted++;
    }

	@Override
	public void ack (Object id) {
		numberOfTuplesAcked++;
		if (maxNumberOfTuples == numberOfTuplesAcked) {
			System.out.println("############### Report ###############");
			System.out.println("   total # tuples   : " + maxNumberOfTuples);
			System.out.println("   response time    : " + (System.currentTimeMillis() - start) + " ms");
			System.out.println("   # tuples emmitted: " + numberOfTuplesEmitted);
			System.out.println("   # tuples acked   : " + numberOfTuplesAcked);
			System.out.println("   non-acked / -eval: " + (numberOfTuplesEmitted - numberOfTuplesAcked));
			// Tuples emitted but not yet acked carry over into the next batch, e.g. 1200 emitted
			// and 1000 acked leaves 200.
			numberOfTuplesEmitted -= numberOfTuplesAcked;
			numberOfTuplesAcked = 0;
			start = System.currentTimeMillis();
		}
	}
}
