/*
 * Callers go through download, which checks the request under the manager's lock, fills the cached
 * DownloadFile from ParamsWrapper, and then either starts a Task thread or queues the key. A
 * Task's run ends in finish for any IOException or RuntimeException result. finish, under the same
 * lock, drops the task from running, stores its final state and starts queued keys until the limit
 * is reached again. After construction, cache, running and waiting are touched only while holding
 * the manager's monitor. Listener callbacks are never made while holding it. Failed ends go to
 * onError with the result code, other ends to onProgressChanged.
 */
package com.zaltatro.download.manager;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IConfig;
import com.zaltatro.download.IOperator;
import com.zaltatro.download.IProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download engine. Each download fetches its URL over HTTP into its file on a thread of its
 * own, resuming from the bytes the file already holds; at most IConfig.getMaxDownloadCount() run
 * at once and the others wait in a queue, in order. Every record is kept in the IOperator and in
 * a cache by key, loaded from the IOperator at start. Listeners hear of each state change, and of
 * progress about twice a second, on the download's thread.
 */
public class DownloadManager {
	/**
	 * These are the error results of a Task and the codes passed to onError. ERROR_HTTP_STATUS
	 * covers any reply other than 200 or 206. DONE and STOPPED are the two other results, and
	 * finish maps them to states.
	 */
	public static final int ERROR_NETWORK = 10;
	public static final int ERROR_HTTP_STATUS = 11;
	public static final int ERROR_FILE = 12;
	private static final int DONE = 0;
	private static final int STOPPED = -1;
	/**
	 * This is the least gap between progress notices. A notice is only sent after a read, so slow
	 * reads make the gap longer.
	 */
	private static final long PROGRESS_MILLIS = 500;

	private final IOperator operator;
	private final IConfig config;
	/**
	 * Keeps insertion order, so getDownloadFilesFromCache lists stored records in load order, then
	 * new keys in the order first downloaded.
	 */
	private final LinkedHashMap<String, DownloadFile> cache = new LinkedHashMap<String, DownloadFile>();
	/**
	 * Its size is what the limit from getMaxDownloadCount is checked against.
	 */
	private final HashMap<String, Task> running = new HashMap<String, Task>();
	/** Waiting keys in order, each with the listener its download call gave (or null). */
	private final LinkedHashMap<String, IProgressListener> waiting = new LinkedHashMap<String, IProgressListener>();
	/**
	 * Copy-on-write, so a callback loop works on a snapshot while other threads add or remove
	 * listeners.
	 */
	private final CopyOnWriteArrayList<IProgressListener> listeners = new CopyOnWriteArrayList<IProgressListener>();
	private volatile IProgressListener globalListener;
	private volatile String logFile;

	public DownloadManager(IOperator operator, IConfig config) {
		this.operator = operator;
		this.config = config;
		// A null result leaves the cache empty. Records without a key are skipped, and a later
		// record with the same key replaces an earlier one.
		List<DownloadFile> stored = operator.queryFile(null, null);
		if (stored != null) {
			for (DownloadFile file : stored) {
				if (file.getKey() != null) {
					cache.put(file.getKey(), file);
				}
			}
		}
	}

	/** Downloads under the URL as key. */
	public boolean download(String resUrl, String filePath, IProgressListener listener) {
		ParamsWrapper params = new ParamsWrapper();
		params.setKey(resUrl);
		params.setResUrl(resUrl);
		params.setFilePath(filePath);
		// The name is the path's last segment, so "/sd/games/a.apk" gives "a.apk".
		params.setFileName(filePath == null ? null : new File(filePath).getName());
		return download(params, listener);
	}

	/**
	 * Starts the download, or queues it when enough are running. False when the key, URL or path
	 * is missing, or the key is already running or waiting. A finished key downloads anew.
	 */
	public boolean download(ParamsWrapper params, IProgressListener listener) {
		DownloadFile file;
		synchronized (this) {
			String key = params.getKey();
			if (key == null || params.getResUrl() == null || params.getFilePath() == null
					|| running.containsKey(key) || waiting.containsKey(key)) {
				// A rejected request sends no notice to any listener.
				return false;
			}
			file = cache.get(key);
			// A new key is inserted once and keeps the id the operator returns. A stored key keeps
			// its id and is only updated later.
			boolean stored = file != null;
			if (!stored) {
				file = new DownloadFile();
				cache.put(key, file);
			}
			// Overwrites the record with every param, including a fileSize or classId of 0 and
			// null ext slots the caller left unset.
			copy(params, file);
			if (!stored) {
				file.setState(DownloadFile.STATE_WAITING);
				file.setId(operator.insertFile(file));
			}
			// With a limit of 2 and two running, a third call is queued. A started finished record
			// has its file deleted by transfer itself.
			if (running.size() < config.getMaxDownloadCount()) {
				start(file, listener);
				return true;
			}
			waiting.put(key, listener);
			if (file.getState() == DownloadFile.STATE_FINISHED) {
				// A finished record being queued loses its old file now, because its state becomes
				// WAITING below and transfer deletes only when it still sees FINISHED; otherwise
				// it would resume from the full length.
				new File(file.getFilePath()).delete();
			}
			file.setState(DownloadFile.STATE_WAITING);
			operator.updateFile(file);
		}
		// Sent outside the lock and only for queued downloads. A started one reports DOWNLOADING
		// from its own thread.
		notifyProgress(file, DownloadFile.STATE_WAITING, listener);
		return true;
	}

	/** Stops a running download; what it has read stays in its file. */
	public synchronized void stopDownload(String key) {
		// A key that is only waiting is not affected here; removeFromWaitingQueue handles that.
		Task task = running.get(key);
		if (task != null) {
			// cancel only signals the thread. The Task's finish later removes it from running and
			// reports STOPPED.
			task.cancel();
		}
	}

	public void removeFromWaitingQueue(String key) {
		DownloadFile file;
		IProgressListener listener;
		synchronized (this) {
			// Checked with containsKey because the stored listener may be null, which remove alone
			// could not tell apart from an absent key.
			if (!waiting.containsKey(key)) {
				return;
			}
			listener = waiting.remove(key);
			file = cache.get(key);
			// A key whose record was dropped from the cache leaves the queue without any notice.
			if (file == null) {
				return;
			}
			file.setState(DownloadFile.STATE_STOPPED);
			operator.updateFile(file);
		}
		notifyProgress(file, DownloadFile.STATE_STOPPED, listener);
	}

	public synchronized boolean isDownloading(String key) {
		return running.containsKey(key);
	}

	public synchronized boolean isInWaitingQueue(String key) {
		return waiting.containsKey(key);
	}

	public void addListener(IProgressListener listener) {
		// The same listener object is held once, however often it is added.
		listeners.addIfAbsent(listener);
	}

	public void removeListener(IProgressListener listener) {
		listeners.remove(listener);
	}

	public void setGlobalListener(IProgressListener listener) {
		globalListener = listener;
	}

	/** Empties the queue and stops every running download. */
	public void stopAll() {
		// The stopped records and their listeners go into two index-aligned lists so the notices
		// can be sent after the lock is released.
		ArrayList<DownloadFile> dropped = new ArrayList<DownloadFile>();
		ArrayList<IProgressListener> droppedListeners = new ArrayList<IProgressListener>();
		synchronized (this) {
			for (Map.Entry<String, IProgressListener> entry : waiting.entrySet()) {
				DownloadFile file = cache.get(entry.getKey());
				if (file != null) {
					file.setState(DownloadFile.STATE_STOPPED);
					operator.updateFile(file);
					dropped.add(file);
					droppedListeners.add(entry.getValue());
				}
			}
			waiting.clear();
			// Cancelled tasks stay in running until their own finish. By then the queue is empty,
			// so nothing new starts.
			for (Task task : running.values()) {
				task.cancel();
			}
		}
		for (int i = 0; i < dropped.size(); i++) {
			notifyProgress(dropped.get(i), DownloadFile.STATE_STOPPED, droppedListeners.get(i));
		}
	}

	public synchronized DownloadFile getDownloadFileFromCache(String key) {
		return cache.get(key);
	}

	public synchronized ArrayList<DownloadFile> getDownloadFilesFromCache() {
		return new ArrayList<DownloadFile>(cache.values());
	}

	public synchronized void removeDownloadFileFromCache(String key) {
		// Removes the record from the cache only; the operator still holds it, so a new manager
		// loads it again.
		cache.remove(key);
	}

	/** Appends a line per ended download to this file; null writes none. */
	public void setLogFile(String path) {
		logFile = path;
	}

	/**
	 * The id, state, haveRead and ext11 to ext16 are not copied and keep the record's values.
	 */
	private static void copy(ParamsWrapper params, DownloadFile file) {
		file.setKey(params.getKey());
		file.setResUrl(params.getResUrl());
		file.setFilePath(params.getFilePath());
		file.setFileName(params.getFileName());
		file.setFileSize(params.getFileSize());
		file.setClassId(params.getClassId());
		file.setExt1(params.getExt1());
		file.setExt2(params.getExt2());
		file.setExt3(params.getExt3());
		file.setExt4(params.getExt4());
		file.setExt5(params.getExt5());
		file.setExt6(params.getExt6());
		file.setExt7(params.getExt7());
		file.setExt8(params.getExt8());
		file.setExt9(params.getExt9());
		file.setExt10(params.getExt10());
	}

	private void start(DownloadFile file, IProgressListener listener) {
		Task task = new Task(file, listener);
		// The task goes into running before its thread starts. The caller holds the lock, so
		// finish on that thread waits until the entry is in place.
		running.put(file.getKey(), task);
		task.start();
	}

	private void finish(Task task, int result) {
		DownloadFile file = task.file;
		// A result of 0 becomes FINISHED, -1 becomes STOPPED, and the error codes 10 to 12 become
		// FAILED.
		int state = result == DONE ? DownloadFile.STATE_FINISHED
				: result == STOPPED ? DownloadFile.STATE_STOPPED : DownloadFile.STATE_FAILED;
		synchronized (this) {
			running.remove(file.getKey());
			file.setState(state);
			operator.updateFile(file);
			Iterator<Map.Entry<String, IProgressListener>> next = waiting.entrySet().iterator();
			// Each queued entry taken is removed even when its record is no longer cached, in
			// which case nothing starts for it.
			while (running.size() < config.getMaxDownloadCount() && next.hasNext()) {
				Map.Entry<String, IProgressListener> entry = next.next();
				next.remove();
				DownloadFile waitingFile = cache.get(entry.getKey());
				if (waitingFile != null) {
					start(waitingFile, entry.getValue());
				}
			}
		}
		// For example, "k state 5 result 0 read 10096" for a finished download.
		log(file.getKey() + " state " + state + " result " + result + " read " + file.getHaveRead());
		if (state == DownloadFile.STATE_FAILED) {
			// A failed end calls onError with its error code and sends no onProgressChanged.
			for (IProgressListener listener : listenersOf(task.listener)) {
				listener.onError(file, result);
			}
		} else {
			notifyProgress(file, state, task.listener);
		}
	}

	private void notifyProgress(DownloadFile file, int state, IProgressListener own) {
		for (IProgressListener listener : listenersOf(own)) {
			listener.onProgressChanged(file, state);
		}
	}

	/**
	 * The own listener comes first, then the global one, then the added ones. A listener reached
	 * more than one way is called once.
	 */
	private LinkedHashSet<IProgressListener> listenersOf(IProgressListener own) {
		LinkedHashSet<IProgressListener> all = new LinkedHashSet<IProgressListener>();
		if (own != null) {
			all.add(own);
		}
		if (globalListener != null) {
			all.add(globalListener);
		}
		all.addAll(listeners);
		return all;
	}

	private void log(String line) {
		String path = logFile;
		if (path == null) {
			return;
		}
		// Appends one line per call. An IOException is dropped so that logging cannot change how a
		// download ends.
		try (FileWriter writer = new FileWriter(path, true)) {
			writer.write(System.currentTimeMillis() + " " + line + "\n");
		} catch (IOException ignored) {
		}
	}

	private class Task extends Thread {
		final DownloadFile file;
		final IProgressListener listener;
		/**
		 * Written by cancel on another thread and read by the transfer loop, hence volatile.
		 */
		private volatile boolean stopped;
		private volatile HttpURLConnection connection;

		Task(DownloadFile file, IProgressListener listener) {
			super("download " + file.getKey());
			this.file = file;
			this.listener = listener;
		}

		/** Ends the transfer at once, even one blocked on a read. */
		void cancel() {
			stopped = true;
			// The volatile is read once so the null check and the disconnect use the same
			// connection.
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}

		@Override
		public void run() {
			int result;
			try {
				result = transfer();
			} catch (IOException | RuntimeException e) {
				// a disconnect from cancel() while connecting surfaces as a RuntimeException
				result = stopped ? STOPPED : ERROR_NETWORK;
			}
			finish(this, result);
		}

		private int transfer() throws IOException {
			File target = new File(file.getFilePath());
			// A finished record downloads anew: deleting its file makes the length 0, so no Range
			// is sent.
			if (file.getState() == DownloadFile.STATE_FINISHED) {
				target.delete();
			}
			File dir = target.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			// A missing file has length 0. With 4096 bytes on disk the request carries "Range:
			// bytes=4096-".
			long have = target.length();
			file.setNewDownload(have == 0);
			file.setHaveRead(have);
			file.setState(DownloadFile.STATE_DOWNLOADING);
			file.getStatis().start();
			HttpURLConnection conn = (HttpURLConnection) new URL(file.getResUrl()).openConnection();
			connection = conn;
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			try {
				int status = conn.getResponseCode();
				if (status == 200) {
					// A 200 reply sends the whole file whatever the Range asked, so the count
					// restarts at 0 and the file is overwritten rather than appended.
					have = 0;
					file.setNewDownload(true);
				} else if (status != 206) {
					return ERROR_HTTP_STATUS;
				}
				// -1 means the length is unknown and fileSize is left as it was. For example, 4096
				// held plus 6000 sent gives 10096.
				long length = conn.getContentLengthLong();
				if (length >= 0) {
					file.setFileSize(have + length);
				}
				file.setHaveRead(have);
				notifyProgress(file, DownloadFile.STATE_DOWNLOADING, listener);
				InputStream in = conn.getInputStream();
				OutputStream out;
				try {
					// Appends only when resuming, that is, when have is still above 0 after a 206.
					out = new FileOutputStream(target, have > 0);
				} catch (IOException e) {
					return ERROR_FILE;
				}
				try {
					byte[] buffer = new byte[8192];
					long lastNotice = System.currentTimeMillis();
					int n;
					while ((n = in.read(buffer)) != -1) {
						// Checked after every read. A cancel during a blocked read ends it either
						// here or through the disconnect's exception, which run turns into
						// STOPPED.
						if (stopped) {
							return STOPPED;
						}
						try {
							out.write(buffer, 0, n);
						} catch (IOException e) {
							return ERROR_FILE;
						}
						file.setHaveRead(file.getHaveRead() + n);
						file.getStatis().add(n);
						long now = System.currentTimeMillis();
						if (now - lastNotice >= PROGRESS_MILLIS) {
							lastNotice = now;
							notifyProgress(file, DownloadFile.STATE_DOWNLOADING, listener);
						}
					}
					// A stream end reached after cancel still counts as STOPPED.
					return stopped ? STOPPED : DONE;
				} finally {
					// These run on every return from the loop, including the error and stop
					// results.
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		}
	}
}
