package com.zaltatro.framework.http;

import org.apache.http.HttpEntity;

import java.util.Hashtable;

/**
 * What KGHttpClient sends: type 1 is a GET of getUrl() + getGetRequestParams(), type 2 a POST of
 * getPostRequestEntity() to getUrl().
 */
public interface RequestPackage {
	int TYPE_GET = 1;
	int TYPE_POST = 2;

	String getUrl();

	String getGetRequestParams();

	HttpEntity getPostRequestEntity();

	int getRequestType();

	/** Extra headers, or null. */
	Hashtable<String, String> getRequestHeaders();

	/** Integer milliseconds under "conn-timeout" and "socket-timeout", or null. */
	Hashtable<String, Object> getSettings();
}
