package com.zaltatro.download;

/**
 * The speed of a download's current transfer, in KB/s.
 */
public class DownloadStatis {
	private static final long SAMPLE_MILLIS = 1000;

	private long startTime;
	private long bytes;
	private long sampleTime;
	private long sampleBytes;
	private int currentSpeed;

	/** Starts a new transfer. */
	public synchronized void start() {
		startTime = sampleTime = System.currentTimeMillis();
		bytes = sampleBytes = 0;
		currentSpeed = 0;
	}

	/** Counts bytes read; the current speed is taken over about a second. */
	public synchronized void add(long read) {
		bytes += read;
		long now = System.currentTimeMillis();
		if (now - sampleTime >= SAMPLE_MILLIS) {
			currentSpeed = (int) ((bytes - sampleBytes) * 1000 / 1024 / (now - sampleTime));
			sampleTime = now;
			sampleBytes = bytes;
		}
	}

	/** KB/s over the last second or so. */
	public synchronized int getCurrentSpeed() {
		return currentSpeed;
	}

	/** KB/s averaged over the whole transfer. */
	public synchronized int getDownloadSpeed() {
		long millis = Math.max(1, System.currentTimeMillis() - startTime);
		return (int) (bytes * 1000 / 1024 / millis);
	}
}
