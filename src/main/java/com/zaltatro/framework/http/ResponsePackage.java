package com.zaltatro.framework.http;

/**
 * Takes a reply's body from KGHttpClient and later fills a result object from it.
 */
public interface ResponsePackage<T> {

	/** The raw body of the reply; null when it had none. */
	void setContext(byte[] data);

	/** Fills result from the body kept by setContext. */
	void getResponseData(T result);
}
