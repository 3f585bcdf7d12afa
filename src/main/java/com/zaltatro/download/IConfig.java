package com.zaltatro.download;

/**
 * The engine's settings.
 */
public interface IConfig {
	/** How many downloads run at once; the rest wait in the queue. */
	int getMaxDownloadCount();
}
