/*
 * Queues APK installs on a background HandlerThread. installApk reads the package name from the
 * archive, marks it pending and posts MSG_INSTALL. The handler thread then calls
 * InstallTask.installPackage, clears the pending mark and records the path in installedPaths. init
 * must run before any install call, because it creates the package manager, both collections and
 * the handler. The pending set is guarded by synchronized blocks, so isInstalling can be called
 * from other threads.
 */
package com.zaltatro.game.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashSet;
import java.util.Hashtable;

@SuppressLint("HandlerLeak")
public class InstallHelper {
	private static Context instance;
	private static PackageManager packageManager;
	
	private final int MSG_INSTALL = 32;
	private final int MSG_CLEANUP = 33;
	private static HandlerThread handlerThread;
	private static InstallHandler handler;
	
	/**
	 * 安装器监听器
	 */
	public static interface InstallListener {
	}
	/**
	 * 等待安装队列
	 */
	private static HashSet<String> pendingPackages;
	
	/**
	 * 已安装路径缓存
	 */
	private static Hashtable<String, String> installedPaths;
	
	private static InstallHelper instance2;
	
	private InstallHelper() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static InstallHelper getInstance() {
		if(instance2 == null) {
			instance2 = new InstallHelper();
		}
		return instance2;
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		// These are static fields assigned through this, and a second init replaces both
		// collections and starts another HandlerThread.
		this.instance = context;
		this.packageManager = instance.getPackageManager();
		this.pendingPackages = new HashSet<String>();
		this.installedPaths = new Hashtable<String, String>();
		handlerThread = new HandlerThread("InstallHelper " + this.getClass().getSimpleName());
		handlerThread.start();
		handler = new InstallHandler(handlerThread.getLooper());
	}
	
	private InstallListener listener;
	
	public void setListener(InstallListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 安装指定文件
	 * @param filePath
	 */
	public void installFile(String filePath) {
		// An empty path or a missing file is ignored. A .gpk file returns with no action. Any
		// other path goes to installApk, which applies its own .apk check.
		if(TextUtils.isEmpty(filePath) || !FileUtils.fileExists(filePath)) {
			return;
		}
		// 判断是否是gpk文件
		if(filePath.toLowerCase().endsWith(".gpk")) {
			return;
		} else {
			installApk(filePath);
		}
	}
	
	/**
	 * 安装Android安装包
	 * @param apkFilePath
	 */
	public void installApk(String apkFilePath) {
		if(TextUtils.isEmpty(apkFilePath) || !apkFilePath.toLowerCase().endsWith(".apk") || !FileUtils.fileExists(apkFilePath)) {
			return;
		}
		// Flag 0 asks only for basic package fields. A null result means the archive could not be
		// parsed, and the user is told so by toast.
		PackageInfo pi = packageManager.getPackageArchiveInfo(apkFilePath, 0);
		if(pi == null) {
			ToastHelper.showToast("安装包已损坏");
			return;
		}
		String packageName = pi.packageName;
		int versionCode = pi.versionCode;
		// A second request for a package that is still pending gets a toast and is dropped, so
		// each package has at most one queued install.
		if(isInstalling(packageName)) {
			ToastHelper.showToast("正在安装，请稍候..");
			return;
		}
		synchronized (pendingPackages) {
			pendingPackages.add(packageName);
		}
		// Path, package name and version code travel in a Bundle that handleMessage reads back by
		// the same keys.
		Message msg = handler.obtainMessage();
		msg.what = MSG_INSTALL;
		Bundle data = new Bundle();
		data.putString("filePath", apkFilePath);
		data.putString("packageName", packageName);
		data.putInt("versionCode", versionCode);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	/**
	 * True from the moment installApk queues the package until onInstallFinished removes it.
	 */
	public boolean isInstalling(String packageName) {
		synchronized (pendingPackages) {
			return pendingPackages.contains(packageName);
		}
	}
	
	/**
	 * Runs on the handler thread. The pending mark is removed only after installPackage returns,
	 * so isInstalling stays true for the whole call.
	 */
	private void onInstallFinished(final String filePath, final String packageName, final int versionCode) {
		InstallTask.installPackage(instance, filePath);
		synchronized (pendingPackages) {
			pendingPackages.remove(packageName);
		}
		// Keeps the latest path for each package, replacing any earlier one.
		installedPaths.put(packageName, filePath);
	}
	
	final class InstallHandler extends Handler {

		InstallHandler(Looper looper) {
			super(looper);
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case MSG_INSTALL:
				Bundle data = msg.getData();
				String filePath = data.getString("filePath");
				String packageName = data.getString("packageName");
				int versionCode = data.getInt("versionCode");
				// A null package name is turned into "", because Hashtable.put would throw on a
				// null key.
				if(TextUtils.isEmpty(packageName)) {
					onInstallFinished(filePath, "", versionCode);
				} else {
					onInstallFinished(filePath, packageName, versionCode);
				}
				break;
		
			case MSG_CLEANUP:
				data = msg.getData();
				data.getString("filePath");
				data.getString("apkFileName");
				break;
			}
		}
	};
}
