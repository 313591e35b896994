/*
 * Holds a CounterBuffer and, on flush, has it report and clear its counters, skipping the call
 * when the held reference is null.
 */
package games.service;

import java.util.concurrent.atomic.AtomicReference;

abstract public class CounterFlusher {
	
	private final AtomicReference bufferRef = new AtomicReference<>();

	protected CounterFlusher(CounterBuffer buffer) {
		bufferRef.set(buffer);
	}

	public final void flush() {
		final CounterBuffer buffer = (CounterBuffer) bufferRef.get();
		if (buffer != null) {
			buffer.flushCounters();
		}
	}
}
