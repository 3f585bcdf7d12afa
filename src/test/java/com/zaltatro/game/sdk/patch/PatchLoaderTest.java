/*
 * Checks that PatchLoader.loadVersionPatch, given a patch directory holding jars named
 * patch_<version>_<code>.jar, records the highest code of the requested version under the setting
 * usepatchcode and deletes the jars of other versions, while keeping every jar of the requested
 * version. The jars hold no loadable dex, so the test swallows the IOException from the load step
 * and asserts only the choice and the clean-up.
 */
package com.zaltatro.game.sdk.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltatro.game.sdk.storage.SettingPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatchLoaderTest {

	/**
	 * Writes a zip with a single classes.dex entry of three bytes, enough for the file to count as
	 * a patch jar; the bytes are not a real dex.
	 */
	private static File zip(File dir, String name) throws IOException {
		File file = new File(dir, name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		out.putNextEntry(new ZipEntry("classes.dex"));
		out.write(new byte[] { 1, 2, 3 });
		out.closeEntry();
		out.close();
		return file;
	}

	@Test
	public void loadVersionPatchPicksTheNewestPatchOfThisVersionAndDropsOtherVersions() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Patches go under the app's data directory in kgpatch; mkdirs must run first or the
		// FileOutputStream in zip cannot create the files.
		File dir = new File(context.getApplicationInfo().dataDir, "kgpatch");
		dir.mkdirs();
		File older = zip(dir, "patch_553_1.jar");
		File newest = zip(dir, "patch_553_3.jar");
		File otherVersion = zip(dir, "patch_552_9.jar");

		try {
			PatchLoader.loadVersionPatch(context, 553);
		} catch (IOException notADexRuntime) {
			// the JVM's class loader takes no dex; the choice below is made before that
		}

		// 3 comes from patch_553_3 beating patch_553_1; patch_552_9 has the larger code but the
		// wrong version, so it is deleted instead of chosen.
		assertEquals(3, SettingPrefs.getIntByKey(context, "usepatchcode"));
		assertFalse(otherVersion.exists());
		assertTrue(older.exists() && newest.exists());
	}
}
