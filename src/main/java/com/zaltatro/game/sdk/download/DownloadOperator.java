/*
 * Adapts the download library's storage callbacks to the Download table. Each override forwards to
 * the shared DownloadTableOperator singleton, which is fetched once in the constructor. Where the
 * library expects success flags, row counts are turned into booleans. The map-based update turns a
 * loosely typed field map into ContentValues before handing it to the table operator.
 */
package com.zaltatro.game.sdk.download;

import android.content.ContentValues;
import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DefaultOperator;
import com.zaltatro.download.DownloadFile;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 下载数据库
 */
public class DownloadOperator extends DefaultOperator{

	private Context context;
	private DownloadTableOperator tableOperator;
	
	public DownloadOperator(Context context){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		this.context = context;
		// On its first use, getInstance builds the table operator from SDKCore's app context, so
		// that context must be set before the first DownloadOperator is made.
		tableOperator = DownloadTableOperator.getInstance();
	}
	
	@Override
	public long insertFile(DownloadFile file) {
		return tableOperator.insert(file);
	}

	@Override
	public boolean updateFile(DownloadFile file) {
		// Rows are matched by the file's key, not its id. The result is true when at least one row
		// changed, so a file that was never inserted yields false.
		return tableOperator.updateByKey(file, file.getKey()) > 0;
	}
	
	@Override
	public boolean updateFile(HashMap<String,Object> updateFileds,String selection,String[] selectionArgs){
		// A null or empty map skips the database entirely and returns false.
		if (updateFileds != null && updateFileds.size() > 0){
			ContentValues cv = new ContentValues();
			Set<String> keys = updateFileds.keySet();
			// Only the listed column names are copied, and any other key, such as createAt, is
			// silently dropped. Each value is cast to the type its column expects. fileSize and
			// haveRead must be Long, and classid, state and isDelete must be Integer, otherwise a
			// ClassCastException is thrown. For example, {fileSize: 1024L, foo: 1} writes only
			// fileSize.
			for (String key : keys) {
				if ("key".equals(key)){
					cv.put("key", (String)updateFileds.get(key));
				}else if("classid".equals(key)){
					cv.put("classid", (Integer)updateFileds.get(key));
				}else if ("fileName".equals(key)){
					cv.put("fileName", (String)updateFileds.get(key));
				}else if ("filePath".equals(key)) {
					cv.put("filePath", (String)updateFileds.get(key));
				}else if("fileSize".equals(key)){
					cv.put("fileSize", (Long)updateFileds.get(key));
				}else if("resUrl".equals(key)){
					cv.put("resUrl", (String)updateFileds.get(key));
				}else if("haveRead".equals(key)){
					cv.put("haveRead", (Long)updateFileds.get(key));
				}else if ("mimeType".equals(key)) {
					cv.put("mimeType", (String)updateFileds.get(key));
				}else if("state".equals(key)){
					cv.put("state", (Integer)updateFileds.get(key));
				}else if("isDelete".equals(key)){
					cv.put("isDelete", (Integer)updateFileds.get(key));
				}else if("ext1".equals(key)){
					cv.put("ext1", (String)updateFileds.get(key));
				}else if("ext2".equals(key)){
					cv.put("ext2", (String)updateFileds.get(key));
				}else if("ext3".equals(key)){
					cv.put("ext3", (String)updateFileds.get(key));
				}else if("ext4".equals(key)){
					cv.put("ext4", (String)updateFileds.get(key));
				}else if("ext5".equals(key)){
					cv.put("ext5", (String)updateFileds.get(key));
				}else if("ext6".equals(key)){
					cv.put("ext6", (String)updateFileds.get(key));
				}else if("ext7".equals(key)){
					cv.put("ext7", (String)updateFileds.get(key));
				}else if("ext8".equals(key)){
					cv.put("ext8", (String)updateFileds.get(key));
				}else if("ext9".equals(key)){
					cv.put("ext9", (String)updateFileds.get(key));
				}else if("ext10".equals(key)){
					cv.put("ext10", (String)updateFileds.get(key));
				}else if("ext11".equals(key)){
					cv.put("ext11", (String)updateFileds.get(key));
				}else if("ext12".equals(key)){
					cv.put("ext12", (String)updateFileds.get(key));
				}else if("ext13".equals(key)){
					cv.put("ext13", (String)updateFileds.get(key));
				}else if("ext14".equals(key)){
					cv.put("ext14", (String)updateFileds.get(key));
				}else if("ext15".equals(key)){
					cv.put("ext15", (String)updateFileds.get(key));
				}else if("ext16".equals(key)){
					cv.put("ext16", (String)updateFileds.get(key));
				}
			}
			// If the map held no recognised keys, cv is empty, and SQLiteDatabase.update throws
			// IllegalArgumentException on empty values.
			return tableOperator.update(cv, selection, selectionArgs) > 0;
		}
		return false;
	}

	@Override
	public boolean deleteFile(long id) {
		// Both delete variants succeed only when at least one row was removed, so false means no
		// row matched.
		return tableOperator.deleteById(id) > 0;
	}

	@Override
	public boolean deleteFile(String key) {
		return tableOperator.deleteByKey(key) > 0;
	}

	@Override
	public DownloadFile queryFile(long id) {
		return tableOperator.queryById(id);
	}

	@Override
	public List<DownloadFile> queryFile(String selection, String[] selectionArgs) {
		// Passing null for orderby leaves the row order to SQLite.
		return tableOperator.query(selection, selectionArgs, null);
	}

	@Override
	public List<DownloadFile> queryFile(String selection,
			String[] selectionArgs, String orderby) {
		return tableOperator.query(selection, selectionArgs, orderby);
	}

	@Override
	public int getCount(String selection, String[] selectionArgs) {
		return tableOperator.getCount(selection, selectionArgs);
	}
}
