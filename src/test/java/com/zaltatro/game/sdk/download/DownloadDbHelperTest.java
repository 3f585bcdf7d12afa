package com.zaltatro.game.sdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDbHelperTest {

	@Test
	public void downloadTableIsCreatedOnFirstOpenAndRowsRoundTrip() {
		SQLiteDatabase db = DownloadDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("KugouPay.db").exists());
		ContentValues cv = new ContentValues();
		cv.put("key", "hash1");
		cv.put("haveRead", 4096L);
		cv.put("state", 4);
		cv.put("ext16", "last");
		long id = db.insert("Download", null, cv);
		Cursor c = DownloadDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().query("Download",
				new String[] { "_id", "haveRead", "state", "ext16" }, "key = ?", new String[] { "hash1" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(id, c.getLong(0));
		assertEquals(4096L, c.getLong(1));
		assertEquals(4, c.getInt(2));
		assertEquals("last", c.getString(3));
		c.close();
	}
}
