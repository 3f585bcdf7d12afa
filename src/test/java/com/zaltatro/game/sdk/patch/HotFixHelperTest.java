/*
 * Runs the hot-fix patch flow end to end against TestGame's server. A zipped patch offered for
 * version 553 is downloaded, kept in the app's kgpatch directory and recorded under
 * "usepatchcode", and its failed load is reported as stat 1000. HotFixHelper.needsUpdate is then
 * checked with a matching and a differing md5, and a download whose file does not match its md5 is
 * not kept. Waits poll file lengths and flags with real sleeps while stepping the main looper.
 */
package com.zaltatro.game.sdk.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.download.DownloadService;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.utils.EncodeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotFixHelperTest {

	/**
	 * Polls until the file reaches the expected length or 10 s have passed, stepping the main
	 * looper by 100 ms on each pass. It does not fail on timeout, so callers assert the content
	 * afterwards.
	 */
	private static void await(File file, long length) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; file.length() != length && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Builds an in-memory zip with a single classes.dex entry holding the one byte given, so
	 * zip(7) and zip(8) differ in content and in md5.
	 */
	private static byte[] zip(int content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("classes.dex"));
		out.write(content);
		out.close();
		return bytes.toByteArray();
	}

	@Test
	public void initDownloadsThePatchChecksItsMd5AndKeepsItForTheLoader() throws Exception {
		// Registers the binder of a created DownloadService, so bindService calls for that
		// component connect to it in this test.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		TestGame game = new TestGame();
		try {
			byte[] jar = zip(7);
			game.server.offerPatch(553, 7, jar);
			// The kept file is named patch_<version>_<patch code>.jar, here patch_553_7.jar in the
			// app's data directory.
			File kept = new File(game.app.getApplicationInfo().dataDir, "kgpatch/patch_553_7.jar");
			await(kept, jar.length);
			assertArrayEquals(jar, Files.readAllBytes(kept.toPath()));
			assertEquals(7, SettingPrefs.getIntByKey(game.app, "usepatchcode"));
			// it can't be loaded here (no dex class loader): Stat 1000 names the patch and carries the trace
			assertTrue(TestGame.await(() -> {
				synchronized (game.server.statHits) {
					return game.server.statHits.stream().anyMatch(hit -> "1000".equals(hit.get("statid"))
							&& "7".equals(hit.get("id")) && hit.get("errorlog").contains("IOException"));
				}
			}, 5000));
			// The temporary jar must be removed once the patch is handled; the loop waits up to 2
			// s for that before asserting.
			for (long end = System.currentTimeMillis() + 2000; new File(StoragePaths.tempJarFile).exists() && System.currentTimeMillis() < end; ) {
				Thread.sleep(20);
			}
			assertFalse(new File(StoragePaths.tempJarFile).exists());

			// the same patch again is not fetched; another sign for the same id is
			PatchInfo info = new PatchInfo();
			info.setVersionCode(553);
			info.setPatchCode(7);
			info.setMd5(EncodeUtils.getFileMd5(kept));
			// The same version, patch code and md5 as the kept file means no update is needed;
			// changing only the md5 makes the same patch code need one.
			assertFalse(HotFixHelper.needsUpdate(info));
			info.setMd5("00000000000000000000000000000000");
			assertTrue(HotFixHelper.needsUpdate(info));

			// a patch whose file does not match its sign is refused
			byte[] other = zip(8);
			game.server.offerPatch(553, 8, other);
			info.setPatchCode(8);
			info.setUrl(game.server.url() + "/files/patch_553_8.jar");
			HotFixHelper.downloadPatch(info);
			// Waits for the temporary file to reach the new zip's length, then for the download to
			// finish, then 300 ms more before checking that nothing was kept under the patch 8
			// name.
			await(new File(StoragePaths.tempJarFile), other.length);
			for (long end = System.currentTimeMillis() + 5000; DownloadServiceClient.isDownloading(info.getUrl()) && System.currentTimeMillis() < end; ) {
				Thread.sleep(20);
			}
			Thread.sleep(300);
			assertFalse(new File(kept.getParentFile(), "patch_553_8.jar").exists());
		} finally {
			game.stop();
		}
	}
}
