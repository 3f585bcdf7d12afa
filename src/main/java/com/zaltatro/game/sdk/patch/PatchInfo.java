/*
 * Holds one patch's description: the app version code it targets, its patch code, a download URL
 * and the expected MD5. HotFixHelper reads server values through it and builds one for the newest
 * local jar, leaving the URL unset.
 */
package com.zaltatro.game.sdk.patch;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class PatchInfo {
	private int versionCode;
	private int patchCode;
	private String url;
	private String md5;

	public PatchInfo() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getPatchCode() {
		return this.patchCode;
	}

	public void setPatchCode(int patchCode) {
		this.patchCode = patchCode;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return this.md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
