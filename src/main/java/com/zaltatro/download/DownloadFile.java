/*
 * A mutable record of one download that DownloadManager creates, fills from ParamsWrapper, stores
 * through IOperator and updates from its transfer thread. Its fields are plain and unsynchronized.
 * The transfer writes state, haveRead, fileSize and newDownload while listeners and cache readers
 * see the same object. The DownloadStatis is created once with the record and reset at the start
 * of each transfer, so the speed always covers only the current transfer.
 */
package com.zaltatro.download;

/**
 * One download: what to fetch and where to, how far it got and its state, ten ext slots of the
 * caller's own data (16 in the table), and the speed of the current transfer.
 * States: 1 waiting, 3 downloading, 4 stopped, 5 finished, 6 failed.
 */
public class DownloadFile {
	/**
	 * No state uses the value 2.
	 */
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOADING = 3;
	public static final int STATE_STOPPED = 4;
	public static final int STATE_FINISHED = 5;
	public static final int STATE_FAILED = 6;
	private long id;
	private String key;
	private String resUrl;
	private String filePath;
	private String fileName;
	/**
	 * Set from the caller's params, then replaced during a transfer by bytes already held plus the
	 * server's Content-Length when the server sends one.
	 */
	private long fileSize;
	/**
	 * Bytes in the target file so far. A transfer starts it at the file's length on disk and adds
	 * each chunk it writes.
	 */
	private long haveRead;
	private String mimeType;
	private int state;
	/**
	 * Copied from ParamsWrapper on each download call.
	 */
	private int classId;
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;
	private String ext6;
	private String ext7;
	private String ext8;
	private String ext9;
	private String ext10;
	/**
	 * ext11 to ext16 have no counterpart in ParamsWrapper, so DownloadManager.copy never
	 * overwrites them; only their own setters change them.
	 */
	private String ext11;
	private String ext12;
	private String ext13;
	private String ext14;
	private String ext15;
	private String ext16;
	private int delete;
	/**
	 * Stays true until a transfer finds bytes already in the file. A 200 reply to a resumed
	 * request sets it back to true.
	 */
	private boolean newDownload = true;
	/**
	 * Final and owned by this record. DownloadStatis.start resets it per transfer rather than
	 * replacing it.
	 */
	private final DownloadStatis statis = new DownloadStatis();

	public DownloadFile() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getHaveRead() {
		return haveRead;
	}

	public void setHaveRead(long haveRead) {
		this.haveRead = haveRead;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public String getExt4() {
		return ext4;
	}

	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public String getExt5() {
		return ext5;
	}

	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}

	public String getExt6() {
		return ext6;
	}

	public void setExt6(String ext6) {
		this.ext6 = ext6;
	}

	public String getExt7() {
		return ext7;
	}

	public void setExt7(String ext7) {
		this.ext7 = ext7;
	}

	public String getExt8() {
		return ext8;
	}

	public void setExt8(String ext8) {
		this.ext8 = ext8;
	}

	public String getExt9() {
		return ext9;
	}

	public void setExt9(String ext9) {
		this.ext9 = ext9;
	}

	public String getExt10() {
		return ext10;
	}

	public void setExt10(String ext10) {
		this.ext10 = ext10;
	}

	public String getExt11() {
		return ext11;
	}

	public void setExt11(String ext11) {
		this.ext11 = ext11;
	}

	public String getExt12() {
		return ext12;
	}

	public void setExt12(String ext12) {
		this.ext12 = ext12;
	}

	public String getExt13() {
		return ext13;
	}

	public void setExt13(String ext13) {
		this.ext13 = ext13;
	}

	public String getExt14() {
		return ext14;
	}

	public void setExt14(String ext14) {
		this.ext14 = ext14;
	}

	public String getExt15() {
		return ext15;
	}

	public void setExt15(String ext15) {
		this.ext15 = ext15;
	}

	public String getExt16() {
		return ext16;
	}

	public void setExt16(String ext16) {
		this.ext16 = ext16;
	}

	public int isDelete() {
		return delete;
	}

	public void setDelete(int delete) {
		this.delete = delete;
	}

	/** False when the current transfer resumed from bytes already in the file. */
	public boolean isNewDownload() {
		return newDownload;
	}

	public void setNewDownload(boolean newDownload) {
		this.newDownload = newDownload;
	}

	public DownloadStatis getStatis() {
		return statis;
	}
}
