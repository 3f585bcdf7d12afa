/*
 * Finds or unpacks dex archives, one per PatchLoader.DexType. For a type, load reuses <apk file
 * name>.<type file name>.zip in dexDir. When that archive is missing, invalid or yields nothing,
 * load extracts assets/<type file name>.jar from the installed APK under that name. For downloaded
 * patches, loadPatch picks the highest-numbered jar for the current version code, deletes jars of
 * other versions, and records the chosen code in SettingPrefs under usepatchcode. Any file in a
 * returned list has passed isValidZip.
 */
package com.zaltatro.game.sdk.patch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zaltatro.game.sdk.storage.SettingPrefs;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

final class MultiDexExtractor {
	static List<File> load(Context context, ApplicationInfo applicationInfo,
			File dexDir, PatchLoader.DexType type) throws IOException {

		Log.d("MultiDex", "MultiDexExtractor.load("
				+ applicationInfo.sourceDir + ")");

		File sourceApk = new File(applicationInfo.sourceDir);

		// Extraction is used when the reload throws or finds nothing. An empty result from the
		// catch branch triggers a second extraction below. The final list is still empty when the
		// APK has no matching asset entry.
		List<File> files = null;
		try {
			files = loadExistingDexFiles(context, sourceApk, dexDir, type);
		} catch (IOException ioe) {
			Log.w("MultiDex",
					"Failed to reload existing extracted secondary dex files, falling back to fresh extraction",
					ioe);
			files = extractDexFiles(sourceApk, dexDir, type);
		}

		if (files == null || files.size() == 0) {
			files = extractDexFiles(sourceApk, dexDir, type);
		}

		Log.d("MultiDex", "load found " + files.size() + " secondary dex files");

		return files;
	}

	/**
	 * load补丁文件
	 */
	static List<File> loadPatch(Context context,
			ApplicationInfo applicationInfo, File patchDexFile,
			int currentVersionCode) throws IOException {

		Log.d("MultiDex", "MultiDexExtractor.loadPatch");

		// Unlike load, this has no fallback. When loadExistingPatches throws, for example after
		// deleting an invalid jar, this returns null, so callers must handle null as well as an
		// empty list.
		List<File> files = null;
		try {
			files = loadExistingPatches(context, patchDexFile, currentVersionCode);
		} catch (IOException ioe) {
			Log.w("MultiDex",
					"Failed to reload existing extracted patch files, falling back to fresh extraction",
					ioe);
		}

		Log.d("MultiDex", "load found " + (files == null ? 0 : files.size()) + " patch files");

		return files;
	}

	private static List<File> loadExistingPatches(Context context,
			File patchDexFile, int currentVersionCode) throws IOException {

		Log.d("MultiDex", "loading existing patch start...");

		List<File> files = new ArrayList<File>();

		// A missing or empty patch directory returns an empty list and leaves the stored
		// usepatchcode unchanged.
		if (!patchDexFile.exists() || patchDexFile.list().length == 0) {
			return files;
		}

		File[] patchs = patchDexFile.listFiles();
		int nowPatchCode = -1;
		File secondDexFile = null;

		for (File f : patchs) {
			try {
				String name = f.getName();
				if (name.endsWith(".jar")) {
					name = name.substring(0, name.length() - 4);
					// Names are split on underscores, so patch_12_3.jar yields version 12 and
					// patch 3. Jars of any other version are deleted, and a name that fails to
					// parse is skipped.
					int versionCode = Integer.valueOf(name.split("_")[1]);
					if (versionCode != currentVersionCode) {
						f.delete(); // 删除不是当前版本的补丁文件
						continue;
					}
					int patchCode = Integer.valueOf(name.split("_")[2]);
					if (patchCode > nowPatchCode) {
						nowPatchCode = patchCode;
						secondDexFile = f;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (secondDexFile != null) {
			files.add(secondDexFile);

			// The chosen file is already in the list, but the exception discards the list. The
			// invalid jar is deleted first, so the next load cannot pick it again, and
			// usepatchcode keeps its previous value.
			if (!isValidZip(secondDexFile)) {
				Log.d("MultiDex", "Invalid zip file: " + nowPatchCode
						+ "--" + secondDexFile);
				secondDexFile.delete();
				Log.d("MultiDex", "patch:" + nowPatchCode
						+ " delete.. ");
				throw new IOException("Invalid ZIP file.");
			}

			// 记录当前使用的patch
			SettingPrefs.saveIntByKey(context,
					"usepatchcode", nowPatchCode);

		} else {
			// 0 is stored when no jar matches the current version code.
			SettingPrefs.saveIntByKey(context,
					"usepatchcode", 0);
		}

		Log.d("MultiDex", "loading existing patch end...");

		return files;
	}

	private static List<File> loadExistingDexFiles(Context context,
			File sourceApk, File dexDir, PatchLoader.DexType type) throws IOException {

		Log.d("MultiDex", "loading existing secondary dex files");

		final String extractedFilePrefix = sourceApk.getName();

		// types holds only the requested type, so the loop runs once. Example: for an APK named
		// base.apk and a type file name x, the archive looked for is base.apk.x.zip.
		PatchLoader.DexType[] types = { type };
		List<File> files = new ArrayList<File>(types.length);

		for (int secondaryNumber = 0; secondaryNumber < types.length; secondaryNumber++) {
			String fileName = extractedFilePrefix + "."
					+ types[secondaryNumber].getFileName() + ".zip";
			File extractedFile = new File(dexDir, fileName);

			if (extractedFile.isFile()) {
				files.add(extractedFile);

				if (!isValidZip(extractedFile)) {
					Log.d("MultiDex", "Invalid zip file: " + extractedFile);
					throw new IOException("Invalid ZIP file.");
				}
			} else {
				// With no extracted file, the asset is probed by opening it. If it cannot be
				// opened there is nothing to extract, so the type is skipped and the list stays
				// empty. If it opens, the exception makes load extract it.
				Log.d("MultiDex", "check file in assets");
				try {
					closeQuietly(context.getAssets().open(types[secondaryNumber].getFileName() + ".jar"));
				} catch (Exception e) {
					Log.d("MultiDex",
							"check file in assets by open failed");
					continue;
				}
				Log.d("MultiDex", "check file in assets by open success");

				throw new IOException("Missing extracted secondary dex file '"
						+ extractedFile.getPath() + "'");
			}
		}
		return files;
	}

	private static List<File> extractDexFiles(File sourceApk, File dexDir,
			PatchLoader.DexType type) throws IOException {
		final String extractedFilePrefix = sourceApk.getName();

		// Only the HACK type empties dexDir before extracting; other types leave earlier archives
		// in place.
		if (PatchLoader.DexType.HACK == type) {
			clearOldDexFiles(dexDir, extractedFilePrefix);
		}

		List<File> files = new ArrayList<File>();

		ZipFile apk = new ZipFile(sourceApk);
		try {
			int secondaryNumber = 0;

			ArrayList<PatchLoader.DexType> types = new ArrayList<PatchLoader.DexType>();
			types.add(type);

			for (int i = 0; i < types.size(); i++) {
				// The entry is read straight from the APK. When it is absent, nothing is added and
				// an empty list is returned.
				ZipEntry dexFile = apk.getEntry("assets/"
						+ types.get(i).getFileName() + ".jar");
				if (dexFile != null) {
					String fileName = extractedFilePrefix + "."
							+ types.get(i).getFileName()
							+ ".zip";
					File extractedFile = new File(dexDir, fileName);
					files.add(extractedFile);

					print("Extraction is needed for file " + extractedFile);

					int numAttempts = 0;
					boolean isExtractionSuccessful = false;
					// Makes up to three attempts. Each one rewrites the target, checks it with
					// isValidZip and deletes it when invalid. After three failures an IOException
					// is thrown, and secondaryNumber in its message stays 0.
					while (numAttempts < 3 && !isExtractionSuccessful) {
						numAttempts++;

						// 更新文件内容
						extractEntry(apk, dexFile, extractedFile,
								extractedFilePrefix);

						isExtractionSuccessful = isValidZip(extractedFile);

						print("Extraction "
								+ (isExtractionSuccessful ? "success"
										: "failed") + " - length "
								+ extractedFile.getAbsolutePath() + ": "
								+ extractedFile.length());

						if (!isExtractionSuccessful) {

							// 如果更新没成功则删除该文件
							boolean isFileDeleted = extractedFile.delete();
							if (extractedFile.exists()) {
								Log.w("MultiDex",
										"Failed to delete corrupted secondary dex '"
												+ extractedFile.getPath()
												+ "'");
							}
						}
					}

					if (!isExtractionSuccessful) {
						throw new IOException(
								"Could not create zip file "
										+ extractedFile.getAbsolutePath()
										+ " for secondary dex ("
										+ secondaryNumber + ")");
					}
				}
			}
		} finally {
			try {
				apk.close();
			} catch (IOException e) {
				Log.w("MultiDex", "Failed to close resource", e);
			}
		}

		return files;
	}

	private static void clearOldDexFiles(File dexDir,
			final String extractedFilePrefix) throws IOException {
		// Creates the parent dir and dexDir if needed, then deletes every file in dexDir whatever
		// its name, since extractedFilePrefix filters nothing. Failed deletions are only logged.
		final File cache = dexDir.getParentFile();

		ensureDirectory(cache);
		ensureDirectory(dexDir);

		File[] files = dexDir.listFiles();
		if (files == null) {
			Log.w("MultiDex", "Failed to list secondary dex dir content ("
					+ dexDir.getPath() + ").");
			return;
		}

		for (File oldFile : files) {
			print("Trying to delete old file " + oldFile.getPath()
					+ " of size " + oldFile.length());

			boolean isFileDeleted = oldFile.delete();
			if (!isFileDeleted) {
				Log.w("MultiDex", "Failed to delete old file "
						+ oldFile.getPath());
			} else {
				print("Deleted old file " + oldFile.getPath());
			}
		}
	}

	private static void ensureDirectory(File dir) throws IOException {
		// mkdir returns false for a directory that already exists, so only a path that was neither
		// created nor is a directory throws. The log records the parent's state to show why.
		boolean created = dir.mkdir();
		if (!created && !dir.isDirectory()) {
			File parent = dir.getParentFile();
			if (parent == null) {
				Log.w("MultiDex", "Failed to create dir " + dir.getPath()
						+ ". Parent file is null.");
			} else {
				Log.w("MultiDex",
						"Failed to create dir " + dir.getPath()
								+ ". parent file is a dir "
								+ parent.isDirectory() + ", a file "
								+ parent.isFile() + ", exists "
								+ parent.exists() + ", readable "
								+ parent.canRead() + ", writable "
								+ parent.canWrite());
			}
			throw new IOException("Failed to create cache directory "
					+ dir.getPath());
		}
	}

	private static void extractEntry(ZipFile apk, ZipEntry dexFile,
			File extractTo, String extractedFilePrefix) throws IOException,
			FileNotFoundException {

		// The entry is written to a temporary file beside the target, closed, then renamed onto
		// the target, with copyFile as the fallback when renaming fails. The temporary file is
		// deleted at the end, which does nothing after a successful rename.
		File tmp = File.createTempFile(extractedFilePrefix, ".zip",
				extractTo.getParentFile());

		print("Extracting " + tmp.getPath());
		InputStream in = apk.getInputStream(dexFile);

		FileOutputStream out = new FileOutputStream(tmp);

		try {
			try {
				byte[] buffer = new byte[16384];

				for (int length = in.read(buffer); length != -1; length = in
						.read(buffer)) {
					out.write(buffer, 0, length);
				}
			} finally {
				// Closing before the rename makes sure every written byte is in the file that gets
				// moved or copied.
				out.close();
			}

			print("Renaming to " + extractTo.getPath());
			if (!tmp.renameTo(extractTo)) {
				try {
					copyFile(tmp, extractTo);
				} catch (Exception e) {
					throw new IOException("Failed to rename "
							+ "\"" + tmp.getAbsolutePath() + "\"" + " to "
							+ "\"" + extractTo.getAbsolutePath() + "\"");
				}
			}
		} finally {
			closeQuietly(in);

			tmp.delete();
		}
	}

	/**
	 * Copies an existing file to a new location.
	 * 
	 * @param srcFile
	 *            an existing file to copy, must not be null
	 * @param destFile
	 *            the new file, must not be null
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException {
		copyFileInternal(srcFile, destFile, true);
	}

	/**
	 * copy files
	 */
	private static void copyFileInternal(File srcFile, File destFile,
			boolean preserveFileDate) throws IOException {

		// An existing directory at the destination is rejected; any other destination is created
		// or overwritten.
		if (destFile.exists() && destFile.isDirectory()) {
			throw new IOException("Destination '" + destFile
					+ "' exists but is a directory");
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel input = null;
		FileChannel output = null;
		try {
			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(destFile);
			input = fis.getChannel();
			output = fos.getChannel();
			long size = input.size();
			long pos = 0;
			long count = 0;
			while (pos < size) {
				// Transfers at most 10485760 bytes (10 MiB) per call and advances by the amount
				// actually moved. For example, a 25 MiB file takes calls of 10, 10 and 5 MiB, or
				// more calls if one moves less.
				count = size - pos > 10485760L ? 10485760L : size - pos;
				pos += output.transferFrom(input, pos, count);
			}
		} finally {
			closeQuietly(output);
			closeQuietly(fos);
			closeQuietly(input);
			closeQuietly(fis);
		}

		// The length check catches a copy that stopped short, and only a full copy gets the
		// source's modification time.
		if (srcFile.length() != destFile.length()) {
			throw new IOException("Failed to copy full contents from '"
					+ srcFile + "' to '" + destFile + "'");
		}
		if (preserveFileDate) {
			destFile.setLastModified(srcFile.lastModified());
		}
	}

	private static void print(String msg) {
		Log.d("MultiDex", msg);
	}

	/**
	 * Returns <tt>true</tt> if the file can be opened and closed as a zip file.
	 */
	public static boolean isValidZip(File file) {
		// Only checks that ZipFile can open the archive; entry contents are not read. A failure to
		// close also returns false.
		try {
			ZipFile zipFile = new ZipFile(file);
			try {
				zipFile.close();
				return true;
			} catch (IOException e) {
				Log.w("MultiDex", "Failed to close zip file: "
						+ file.getAbsolutePath());
			}
		} catch (ZipException ex) {
			Log.w("MultiDex", "File " + file.getAbsolutePath()
					+ " is not a valid zip file.", ex);
		} catch (IOException ex) {
			Log.w("MultiDex",
					"Got an IOException trying to open zip file: "
							+ file.getAbsolutePath(), ex);
		}
		return false;
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			Log.w("MultiDex", "Failed to close resource", e);
		}
	}
}
