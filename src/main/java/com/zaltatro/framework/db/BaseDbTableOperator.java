package com.zaltatro.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the records of one table.
 */
public abstract class BaseDbTableOperator<T> {

	private final Context context;

	public BaseDbTableOperator(Context context) {
		this.context = context;
	}

	protected Context getContext() {
		return context;
	}

	protected abstract SQLiteDatabase getReadableDatabase();

	protected abstract SQLiteDatabase getWritableDatabase();

	public abstract long insert(T record);

	/** The first record that matches, or null. */
	public abstract T query(String selection, String[] selectionArgs);
}
