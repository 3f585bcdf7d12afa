/*
 * Checks a server for a newer hot-fix patch and installs it. checkForPatch requests patch info on
 * a pooled thread. needsUpdate compares that info with the highest-numbered patch jar already kept
 * in the app data dir's kgpatch folder. downloadPatch fetches the jar to a temporary path, checks
 * its MD5, copies it into kgpatch and passes the version code to PatchLoader. The stored name
 * patch_<versionCode>_<patchCode>.jar is the only record of a local patch, so the writer and the
 * parser below must keep the same format.
 */
package com.zaltatro.game.sdk.patch;

import android.util.Log;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.game.sdk.account.PatchInfoApi;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.utils.EncodeUtils;
import com.zaltatro.game.sdk.utils.FileUtils;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HotFixHelper {
	public HotFixHelper() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Cached pool: execute hands the work to an idle or new thread and returns at once, so the
	 * network request does not block the caller.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static void checkForPatch() {
		executor.execute(new Runnable() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				// A null response is logged as a network failure, and a response that is not ok
				// only has its prompt logged; neither case downloads anything.
				PatchInfoApi task = new PatchInfoApi();
				PatchInfoApi.PatchInfoResponse patchInfoResponse = task.requestPatchInfo();

				if (patchInfoResponse != null && patchInfoResponse.isOk()) {
					Log.d("HotFixHelper", "get patch info success");

					if (needsUpdate(patchInfoResponse.getPatchInfo())) {
						Log.d("HotFixHelper", "need download patch");
						// 下载补丁并执行
						downloadPatch(patchInfoResponse.getPatchInfo());
					} else {
						Log.d("HotFixHelper", "do not need download patch");
					}
				} else if (patchInfoResponse != null) {
					Log.d("HotFixHelper", patchInfoResponse.getPrompt());
				} else {
					Log.d("HotFixHelper", "network failed");
				}
			}
		});
	}

	/**
	 * 下载补丁
	 */
	public static void downloadPatch(final PatchInfo info) {
		// The remaining work runs in the listener. Only state 5 leads to verifying and installing
		// the file, state 3 is only logged, and every other state is ignored.
		Log.d("HotFixHelper", "download the remote patch");

		try {
			DownloadServiceClient.download(info.getUrl(), StoragePaths.tempJarFile, new IProgressListener() {
				{
					if (ClassVerifier.preventVerify) {
						System.out.println(Hack.class);
					}
				}

				public void onProgressChanged(DownloadFile file, int state) {
					if (state == 5) {
						Log.d("HotFixHelper", "download the remote patch success");
						try {
							Log.d("HotFixHelper", "check md5");
							// The comparison with the server MD5 ignores case. On a mismatch the
							// listener does nothing further, so no patch is copied or loaded.
							if (EncodeUtils.getFileMd5(new File(StoragePaths.tempJarFile))
									.equalsIgnoreCase(info.getMd5())) {
								Log.d("HotFixHelper", "move patch file");
								// Example: version code 12 and patch code 3 give patch_12_3.jar,
								// which getLocalPatchInfo and
								// MultiDexExtractor.loadExistingPatches split on underscores.
								String patchFileName = "patch_" + info.getVersionCode() + "_"
										+ info.getPatchCode() + ".jar";
								FileUtils.writeFile(SDKCore.getAppContext().getApplicationInfo().dataDir
										+ File.separator + "kgpatch" + File.separator + patchFileName,
										new FileInputStream(new File(StoragePaths.tempJarFile)));
								Log.d("HotFixHelper", "delete sdcard patch file");
								FileUtils.deleteFile(StoragePaths.tempJarFile);
								Log.d("HotFixHelper", "move success");
								// Loading happens only after the copy and the temporary-file
								// removal succeed; an IOException from hashing or copying skips it
								// and is reported instead.
								PatchLoader.loadPatch(SDKCore.getAppContext(), info.getVersionCode());
								Log.d("HotFixHelper", "load patch");
							}
						} catch (IOException e) {
							e.printStackTrace();
							// Stat 1000: the patch that failed, optype 1 (the SDK's own fault, as for crashes)
							StatReporter.reportPatch(SDKCore.getAppContext(), 1, info.getPatchCode(),
									SdkUtils.getStackTraceString(e));
						}
					} else if (state == 3) {
						Log.d("HotFixHelper", "downloading the remote patch");
					}
				}

				public void onError(DownloadFile file, int errorCode) {
					// The partial temporary file is removed so that nothing from a failed download
					// stays at the shared temporary path.
					FileUtils.deleteFile(StoragePaths.tempJarFile);
					Log.d("HotFixHelper", "download the remote patch failed");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否需要下载
	 */
	public static boolean needsUpdate(PatchInfo patchInfo) {
		PatchInfo localPatchInfo = null;

		try {
			localPatchInfo = getLocalPatchInfo(patchInfo.getVersionCode());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Example: if the highest local jar is patch_12_3.jar and the server sends patch code 3,
		// this returns true only when the MD5s differ; patch code 4 or 2 returns true. A missing
		// local patch or an IOException while reading it also returns true.
		if (localPatchInfo == null) {
			return true;
		}
		if (localPatchInfo.getPatchCode() == patchInfo.getPatchCode()) {
			return !localPatchInfo.getMd5().equals(patchInfo.getMd5());
		}
		return true;
	}

	/**
	 * 获取当前补丁的信息
	 */
	private static PatchInfo getLocalPatchInfo(int currentVersionCode) throws IOException {
		// Picks the highest patch code among the jars for currentVersionCode and returns it with
		// that jar's MD5; names that fail to parse are skipped by the catch. If no jar matches,
		// the first listed file stays selected, so the result carries patch code -1 and that
		// file's MD5.
		PatchInfo info = new PatchInfo();
		File file = new File(SDKCore.getAppContext().getApplicationInfo().dataDir, "kgpatch");

		if (!file.exists() || file.list().length == 0) {
			return null;
		}
		File[] files = file.listFiles();
		int largestPatchCode = -1;
		File secondDexFile = null;

		if (files.length > 0) {
			secondDexFile = files[0];
		}
		for (File f : files) {
			try {
				String name = f.getName();
				if (name.endsWith(".jar")) {
					name = name.substring(0, name.length() - 4);
					int versionCode = Integer.valueOf(name.split("_")[1]);
					int patchCode = Integer.valueOf(name.split("_")[2]);
					if (versionCode == currentVersionCode) {
						if (patchCode > largestPatchCode) {
							largestPatchCode = patchCode;
							secondDexFile = f;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (secondDexFile == null) {
			return null;
		}

		info.setVersionCode(currentVersionCode);
		info.setPatchCode(largestPatchCode);
		info.setMd5(EncodeUtils.getFileMd5(secondDexFile));
		return info;
	}

}
