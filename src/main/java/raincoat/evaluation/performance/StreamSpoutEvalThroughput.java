/*
 * Measures spout throughput over fixed windows. A background Timer thread wakes every sleepTime ms
 * and calls callback, which prints how many tuples were emitted and acked since the last report
 * and resets both counts. The timer is created in open and started on the first nextTuple, so
 * reporting begins only once tuples start to flow.
 */
package raincoat.evaluation.performance;

import backtype.storm.spout.SpoutOutputCollector;
import backtype.storm.task.TopologyContext;

import java.util.Map;

import raincoat.api.Stream;
import raincoat.storm.StreamSpout;

public class StreamSpoutEvalThroughput extends StreamSpout {
	
	private long start;
	private int emittedTuples = 0;
	private int ackedTuples = 0;				
	private int sleepTime;
	private Timer timer;
	
	public StreamSpoutEvalThroughput(Stream stream, int sleepTime) {
		super(stream);
		this.sleepTime = sleepTime;
	}	
	
	@Override
	public void open (Map conf, TopologyContext context, SpoutOutputCollector collector) {
		super.open(conf, context, collector);	
		// The timer gets this spout as its callback target; open must run before nextTuple, which
		// dereferences timer.
		timer = new Timer(sleepTime, this);
	}

	@Override
    public void nextTuple() {
		// the timer thread sets its running flag only once run() begins, so also check it was never started
		if (!timer.isRunning() && timer.getState() == Thread.State.NEW) {
			timer.start();
		}
		if (start == 0) {
			start = System.currentTimeMillis();
		}	
		
		super.nextTuple();	
		emittedTuples++;
    }

	/**
	 * Runs on the timer thread, not the spout thread; resetting the counts opens the next window,
	 * so each report covers roughly one sleepTime interval.
	 */
	public void callback () {
		System.out.println("############### Report ###############");
		System.out.println("   Running time     : " + sleepTime + " ms");
		System.out.println("   # tuples emmitted: " + emittedTuples);
		System.out.println("   # tuples acked   : " + ackedTuples);
		emittedTuples = 0;
		ackedTuples = 0;
	}
	
	@Override
	public void ack (Object id) {
		ackedTuples++;
	}
	
	/**
	 * Calls back the spout's report every given number of milliseconds.
	 */
	public class Timer extends Thread {
		
		private int sleep;
		private StreamSpoutEvalThroughput callback;
		private boolean running;		
		public Timer (int sleep, StreamSpoutEvalThroughput callback) {
			this.sleep = sleep;
			this.callback = callback;
			this.running = false;
		}
		
		public boolean isRunning() {
			return running;
		}
		
		@Override
		public void run() {
			this.running = true;
			while (true) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
				}
				callback.callback();
			}
		}
	}
}
