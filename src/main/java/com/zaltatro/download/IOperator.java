/*
 * The record store DownloadManager writes through. It loads every record with queryFile(null,
 * null) when constructed, keeps the id that insertFile returns, and calls updateFile with the
 * whole record on each state change.
 */
package com.zaltatro.download;

import java.util.HashMap;
import java.util.List;

/**
 * Where the engine keeps its DownloadFile records.
 */
public interface IOperator {
	long insertFile(DownloadFile file);

	boolean updateFile(DownloadFile file);

	boolean updateFile(HashMap<String, Object> fields, String selection, String[] selectionArgs);

	boolean deleteFile(long id);

	boolean deleteFile(String key);

	DownloadFile queryFile(long id);

	List<DownloadFile> queryFile(String selection, String[] selectionArgs);

	List<DownloadFile> queryFile(String selection, String[] selectionArgs, String orderBy);

	int getCount(String selection, String[] selectionArgs);
}
