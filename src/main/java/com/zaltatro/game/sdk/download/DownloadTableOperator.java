/*
 * Maps DownloadFile records to rows of the Download table and back. Writes go through insert,
 * update or delete, and each of these notifies the observer when one is set. Queries run through
 * cursorToList, which copies every mapped column into a new DownloadFile and closes the cursor.
 * The key-based and id-based helpers only build a "= ?" selection with one argument and delegate
 * to those core methods. A database is fetched from the DownloadDbHelper singleton on every call
 * rather than being cached here.
 */
package com.zaltatro.game.sdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.framework.db.BaseDbTableOperator;
import com.zaltatro.framework.db.IContentObserver;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

public class DownloadTableOperator extends BaseDbTableOperator<DownloadFile>{

	private static DownloadTableOperator instance;
	private IContentObserver<DownloadFile> observer;
	
	/**
	 * The first call needs SDKCore's app context to be set. A context set later does not replace
	 * the one captured here.
	 */
	public static synchronized DownloadTableOperator getInstance(){
		if (instance == null){
			instance = new DownloadTableOperator(SDKCore.getAppContext());
		}
		return instance;
	}
	
	private DownloadTableOperator(Context context){
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected SQLiteDatabase getReadableDatabase() {
		// Asks the helper on every call. The helper singleton keeps the context from its own first
		// call.
		return DownloadDbHelper.getInstance(getContext()).getReadableDatabase();
	}

	@Override
	protected SQLiteDatabase getWritableDatabase() {
		return DownloadDbHelper.getInstance(getContext()).getWritableDatabase();
	}
	
	@Override
	public long insert(DownloadFile record) {
		// Copies every mapped field except _id, which SQLite assigns. createAt and modifiedAt are
		// also left out, so they are stored as NULL.
		ContentValues cv = new ContentValues();
		cv.put("resUrl", record.getResUrl());
		cv.put("filePath", record.getFilePath());
		cv.put("fileName", record.getFileName());
		cv.put("fileSize", record.getFileSize());
		cv.put("mimeType", record.getMimeType());
		cv.put("haveRead", record.getHaveRead());
		cv.put("state", record.getState());
		cv.put("key", record.getKey());
		cv.put("classid", record.getClassId());
		cv.put("isDelete", record.isDelete());
		cv.put("ext1", record.getExt1());
		cv.put("ext2", record.getExt2());
		cv.put("ext3", record.getExt3());
		cv.put("ext4", record.getExt4());
		cv.put("ext5", record.getExt5());
		cv.put("ext6", record.getExt6());
		cv.put("ext7", record.getExt7());
		cv.put("ext8", record.getExt8());
		cv.put("ext9", record.getExt9());
		cv.put("ext10", record.getExt10());
		cv.put("ext11", record.getExt11());
		cv.put("ext12", record.getExt12());
		cv.put("ext13", record.getExt13());
		cv.put("ext14", record.getExt14());
		cv.put("ext15", record.getExt15());
		cv.put("ext16", record.getExt16());
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails. The observer is notified
		// with code 16 in either case.
		long id = getWritableDatabase().insert("Download", null, cv);
		if (observer != null){
			observer.onChange(record, 16);
		}
		return id;
	}

	public long update(ContentValues cv,String selection,String[] selectionArgs){
		// Returns the number of rows changed. The observer receives no record, only code 17.
		long id = getWritableDatabase().update("Download", cv, selection, selectionArgs);
		if (observer != null){
			observer.onChange(null, 17);
		}
		return id;
	}
	
	public long delete(String selection,String[] selectionArgs){
		// Returns the number of rows removed, and a null selection deletes every row. The observer
		// receives code 18.
		long id = getWritableDatabase().delete("Download", selection, selectionArgs);
		if (observer != null){
			observer.onChange(null, 18);
		}
		return id;
	}
	
	public List<DownloadFile> query(String selection,String[] selectionArgs,String orderby){
		// A null column list selects every column, which cursorToList needs because it looks up
		// each column by name.
		Cursor c = getReadableDatabase().query("Download", null, selection, selectionArgs, null,
                null, orderby);
		return cursorToList(c);
	}
	
	public List<DownloadFile> query(String selection,String[] selectionArgs,String orderby,int limit){
		Cursor c = getReadableDatabase().query("Download", null, selection, selectionArgs, null,
				null, orderby, String.valueOf(limit));
		return cursorToList(c);
	}
	
	@Override
	public DownloadFile query(String selection, String[] selectionArgs) {
		// Returns the first matching row, or null when none match. With no order given, "first" is
		// whichever row SQLite returns first.
		List<DownloadFile> ret = query(selection,selectionArgs,null);
		if (ret != null && ret.size() > 0){
			return ret.get(0);
		}
		return null;
	}
	
	public int getCount(String selection,String[] selectionArgs){
		int count = 0;
		// Selecting count(*) yields one row with one column. The count stays 0 when the cursor is
		// null or empty.
		String[] columns = new String[]{" count(*) "};
		Cursor c = getReadableDatabase().query("Download", columns, selection, selectionArgs, null,
                null, "_id");
		if (c != null){
			if (c.moveToFirst()){
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}
	
	
	public static List<DownloadFile> cursorToList(Cursor c){
		if (c != null){
			// Each column is read by name, and getColumnIndexOrThrow throws if a column is
			// missing. An empty cursor gives an empty list, because isAfterLast is true right
			// after moveToFirst. A null cursor gives null.
			List<DownloadFile> ret = new ArrayList<DownloadFile>(c.getCount());
			DownloadFile file = null;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				file = new DownloadFile();
				file.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
				file.setResUrl(c.getString(c.getColumnIndexOrThrow("resUrl")));
				file.setFilePath(c.getString(c.getColumnIndexOrThrow("filePath")));
				file.setFileName(c.getString(c.getColumnIndexOrThrow("fileName")));
				file.setFileSize(c.getLong(c.getColumnIndexOrThrow("fileSize")));
				file.setHaveRead(c.getLong(c.getColumnIndexOrThrow("haveRead")));
				file.setMimeType(c.getString(c.getColumnIndexOrThrow("mimeType")));
				file.setState(c.getInt(c.getColumnIndexOrThrow("state")));
				file.setKey(c.getString(c.getColumnIndexOrThrow("key")));
				file.setClassId(c.getInt(c.getColumnIndexOrThrow("classid")));
				file.setDelete(c.getInt(c.getColumnIndexOrThrow("isDelete")));
				file.setExt1(c.getString(c.getColumnIndexOrThrow("ext1")));
				file.setExt2(c.getString(c.getColumnIndexOrThrow("ext2")));
				file.setExt3(c.getString(c.getColumnIndexOrThrow("ext3")));
				file.setExt4(c.getString(c.getColumnIndexOrThrow("ext4")));
				file.setExt5(c.getString(c.getColumnIndexOrThrow("ext5")));
				file.setExt6(c.getString(c.getColumnIndexOrThrow("ext6")));
				file.setExt7(c.getString(c.getColumnIndexOrThrow("ext7")));
				file.setExt8(c.getString(c.getColumnIndexOrThrow("ext8")));
				file.setExt9(c.getString(c.getColumnIndexOrThrow("ext9")));
				file.setExt10(c.getString(c.getColumnIndexOrThrow("ext10")));
				file.setExt11(c.getString(c.getColumnIndexOrThrow("ext11")));
				file.setExt12(c.getString(c.getColumnIndexOrThrow("ext12")));
				file.setExt13(c.getString(c.getColumnIndexOrThrow("ext13")));
				file.setExt14(c.getString(c.getColumnIndexOrThrow("ext14")));
				file.setExt15(c.getString(c.getColumnIndexOrThrow("ext15")));
				file.setExt16(c.getString(c.getColumnIndexOrThrow("ext16")));
				ret.add(file);
			}
			// The cursor is closed here, so callers receive a list that no longer depends on it.
			c.close();
			return ret;
		}
		return null;
	}
	
	public long updateByKey(DownloadFile record, String key){
		// The key is the match condition, so it is left out of the values. Every other mapped
		// column of each matching row is rewritten.
		String selection = "key" + " = ? ";
		String[] selectionArgs = {key};
		ContentValues cv = new ContentValues();
		cv.put("resUrl", record.getResUrl());
		cv.put("filePath", record.getFilePath());
		cv.put("fileName", record.getFileName());
		cv.put("fileSize", record.getFileSize());
		cv.put("mimeType", record.getMimeType());
		cv.put("haveRead", record.getHaveRead());
		cv.put("state", record.getState());
		cv.put("classid", record.getClassId());
		cv.put("isDelete", record.isDelete());
		cv.put("ext1", record.getExt1());
		cv.put("ext2", record.getExt2());
		cv.put("ext3", record.getExt3());
		cv.put("ext4", record.getExt4());
		cv.put("ext5", record.getExt5());
		cv.put("ext6", record.getExt6());
		cv.put("ext7", record.getExt7());
		cv.put("ext8", record.getExt8());
		cv.put("ext9", record.getExt9());
		cv.put("ext10", record.getExt10());
		cv.put("ext11", record.getExt11());
		cv.put("ext12", record.getExt12());
		cv.put("ext13", record.getExt13());
		cv.put("ext14", record.getExt14());
		cv.put("ext15", record.getExt15());
		cv.put("ext16", record.getExt16());
		return update(cv,selection,selectionArgs);
	}
	
	public long deleteByKey(String key){
		String	selection = "key" + " = ? ";
		String[] selectionArgs = {key};
		return delete(selection, selectionArgs);
	}
	
	public long deleteById(long id){
		// The id is passed as a string argument, so 42 becomes "42". SQLite applies the integer
		// affinity of _id when comparing.
		String	selection = "_id" + " = ? ";
		String[] selectionArgs = {String.valueOf(id)};
		return delete(selection, selectionArgs);
	}
	
	public DownloadFile queryByKey(String key){
		String	selection = "key" + " = ? ";
		String[] selectionArgs = {key};
		return query(selection, selectionArgs);
	}
	
	public DownloadFile queryById(long id){
		String	selection = "_id" + " = ? ";
		String[] selectionArgs = {String.valueOf(id)};
		return query(selection, selectionArgs);
	}
	
	public long updateDownloadCompleteTime(long id,long downloadCompleteTime){
		String	selection = "_id" + " = ? ";
		String[] selectionArgs = {String.valueOf(id)};
		ContentValues cv = new ContentValues();
		// The completion time goes into the text column ext8 as a decimal string, so 1500 becomes
		// "1500".
		cv.put("ext8", String.valueOf(downloadCompleteTime));
		return update(cv,selection,selectionArgs);
	}
	
	public long updateAutoDownloadFlag(String key,int autoDownloadFlag){
		String	selection = "key" + " = ? ";
		String[] selectionArgs = {key};
		ContentValues cv = new ContentValues();
		// The int flag goes into the text column ext9, and SQLite's TEXT affinity stores it as
		// text, so 1 becomes "1". The result is the number of rows with that key.
		cv.put("ext9", autoDownloadFlag);
		long ret = update(cv,selection,selectionArgs);
		return ret;
	}
}
