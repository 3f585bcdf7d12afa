/*
 * Creates and hands out the single SQLite helper behind the download table. DownloadTableOperator
 * asks getInstance for it each time it needs a readable or writable database, and the base helper
 * calls onDatabaseCreate to build the Download table. DownloadTableOperator reads and writes that
 * table's columns by name.
 */
package com.zaltatro.game.sdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.db.BaseDbHelper;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * 下载表的数据库帮助类
 */
class DownloadDbHelper extends BaseDbHelper{
	private final String databaseName;
	private final int databaseVersion;
	private static DownloadDbHelper instance;
	
	private DownloadDbHelper(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		databaseName = "KugouPay.db";
		databaseVersion = 1;
	}
	
	/**
	 * Builds one shared helper on first use. It is synchronized so that two threads cannot each
	 * create one. Only the context from the first call is kept, and contexts passed later are
	 * ignored.
	 */
	public static synchronized DownloadDbHelper getInstance(Context context){
		if(instance == null){
			instance = new DownloadDbHelper(context);
		}
		return instance;
	}

	@Override
	protected String getDatabaseName() {
		return "KugouPay.db";
	}

	@Override
	protected int getDatabaseVersion() {
		return 1;
	}
	
	@Override
	protected void onDatabaseCreate(SQLiteDatabase db) {
		// The column names here must match the strings used in DownloadTableOperator and
		// DownloadOperator. Declaring _id as INTEGER PRIMARY KEY lets SQLite assign the row id
		// that insert returns, and IF NOT EXISTS keeps a repeated create from failing.
		String createDownloadTable = "CREATE TABLE IF NOT EXISTS "
				+ "Download"
				+ " (_id INTEGER PRIMARY KEY,"
				+ "key TEXT,"
				+ "resUrl TEXT,"
				+ "filePath TEXT,"
				+ "fileName TEXT,"
				+ "fileSize INTEGER,"
				+ "haveRead INTEGER,"
				+ "mimeType TEXT,"
				
				+ "state INTEGER,"
				+ "classid INTEGER,"
				+ "isDelete INTEGER,"
				
				+ "ext1 TEXT,"
				+ "ext2 TEXT,"
				+ "ext3 TEXT,"
				+ "ext4 TEXT,"
				+ "ext5 TEXT,"
				+ "ext6 TEXT,"
				+ "ext7 TEXT,"
				
				+ "ext8 TEXT,"
				+ "ext9 TEXT,"
				+ "ext10 TEXT,"
				+ "ext11 TEXT,"
				+ "ext12 TEXT,"
				+ "ext13 TEXT,"
				+ "ext14 TEXT,"
				+ "ext15 TEXT,"
				+ "ext16 TEXT,"
				+ "createAt INTEGER,"
				+ "modifiedAt INTEGER);";

		db.execSQL(createDownloadTable);
	}
	
	@Override
	protected void onDatabaseUpgrade(SQLiteDatabase db, int oldversion,
			int newVersion) {
	}
}
