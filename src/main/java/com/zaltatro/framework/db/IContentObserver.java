package com.zaltatro.framework.db;

/**
 * Told of each change to a table; the change type is the table operator's own code.
 */
public interface IContentObserver<T> {
	void onChange(T record, int changeType);
}
