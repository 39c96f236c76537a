package raincoat.evaluation.performance;

import backtype.storm.LocalCluster;
import backtype.storm.StormSubmitter;

/**
 * Runs {@link PerformanceEvaluation} in Storm's local mode, within this process.
 */
public class LocalPerformanceEvaluation {

	public static void main (String[] args) {
		StormSubmitter.setLocalNimbus(new LocalCluster());
		PerformanceEvaluation.main(args);
	}

}
