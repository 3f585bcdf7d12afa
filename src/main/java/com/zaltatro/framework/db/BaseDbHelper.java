package com.zaltatro.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that the subclass names, creating or upgrading it through the subclass's
 * hooks. The name and version are read once, during construction.
 */
public abstract class BaseDbHelper {

	private final SQLiteOpenHelper openHelper;

	public BaseDbHelper(Context context) {
		openHelper = new SQLiteOpenHelper(context, getDatabaseName(), null, getDatabaseVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				onDatabaseCreate(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				onDatabaseUpgrade(db, oldVersion, newVersion);
			}
		};
	}

	protected abstract String getDatabaseName();

	protected abstract int getDatabaseVersion();

	protected abstract void onDatabaseCreate(SQLiteDatabase db);

	protected abstract void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public SQLiteDatabase getReadableDatabase() {
		return openHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return openHelper.getWritableDatabase();
	}
}
