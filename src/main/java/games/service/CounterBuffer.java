/*
 * Accumulates named integer counters and reports each total to the subclass through
 * onCounterFlushed. flushCounters then clears the counters, so each flush reports only what was
 * added since the last one. Both operations take the same lock.
 */
package games.service;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CounterBuffer {
	/**
	 * Guards the plain HashMap below; both increment and flushCounters synchronize on it.
	 */
	Object lock = new Object();
private HashMap counters = new HashMap();

	public final void flushCounters() {
		synchronized (lock) {
			// Callbacks run while the lock is held, so an increment from another thread waits
			// until the report and clear finish and falls into the next round instead of being
			// lost.
			for (Map.Entry counter : (Set<Map.Entry>) this.counters.entrySet()) {
				final String counterName = (String)counter.getKey();
				final int flushedValue = ((AtomicInteger)counter.getValue()).get();
				onCounterFlushed(counterName, flushedValue);
			}

			this.counters.clear();
		}
	}

	/**
	 * Adds delta to the named counter, starting it at zero.
	 */
	public final void increment(String counterName, int delta) {
		synchronized (lock) {
			AtomicInteger counter = (AtomicInteger) counters.get(counterName);
			if (counter == null) {
				counter = new AtomicInteger();
				counters.put(counterName, counter);
			}
			// Two calls for the same name add up: increments of 2 and 3 make the next flush report
			// 5 for it.
			counter.addAndGet(delta);
		}
	}

	protected abstract void onCounterFlushed(String counterName, int value);
}
