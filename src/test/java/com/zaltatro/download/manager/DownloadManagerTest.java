/*
 * Tests the download manager against a local HTTP server that serves 200 KB of seeded random bytes
 * and understands an open-ended Range header. The listener puts every reported state into one
 * queue, with errors negated. The in-memory operator records the state carried by each update. A
 * limit of one running download forces a second request to wait in the queue. The gate lets a test
 * freeze a whole-file response halfway, so it can stop the download and resume it.
 */
package com.zaltatro.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IConfig;
import com.zaltatro.download.IOperator;
import com.zaltatro.download.IProgressListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final byte[] content = new byte[200 * 1024];
	private HttpServer server;
	/**
	 * Each request's Range header in arrival order, or "null" when absent. The resume test checks
	 * this to prove the second request asked only for the missing bytes.
	 */
	private final List<String> ranges = new ArrayList<String>();
	/** While held, a whole-file request sends half the file and waits. */
	private final CountDownLatch gate = new CountDownLatch(1);
	/**
	 * Volatile because the server's handler threads read it after the test thread sets it.
	 */
	private volatile boolean gated;
	private final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
	private final IProgressListener listener = new IProgressListener() {
		public void onProgressChanged(DownloadFile file, int state) { states.add(state); }
		// Errors are negated so they share the queue with progress states and stay
		// distinguishable, e.g. error type 2 arrives as -2.
		public void onError(DownloadFile file, int errorType) { states.add(-errorType); }
	};
	private final List<DownloadFile> updates = new ArrayList<DownloadFile>();
	private DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		// The fixed seed 7 gives every test the same bytes to compare against.
		new Random(7).nextBytes(content);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Strips every non-digit, so "bytes=51200-" parses to 51200.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// The declared length is what remains from the offset, e.g. 204800 - 51200 = 153600. A
			// ranged request gets 206 and a whole-file request gets 200.
			exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
			try {
				// A gated whole-file request flushes the first half and then blocks on the gate
				// for up to 5 s. The client therefore sees a partial file it can stop.
				if (gated && range == null) {
					exchange.getResponseBody().write(content, 0, content.length / 2);
					exchange.getResponseBody().flush();
					gate.await(5, TimeUnit.SECONDS);
				}
				exchange.getResponseBody().write(content, from, content.length - from);
			} catch (Exception ignored) {
			}
			exchange.close();
		});
		server.start();
		// One running download at a time is what sends the second request of the first test to the
		// waiting queue.
		manager = new DownloadManager(new Operator(), new IConfig() {
			public int getMaxDownloadCount() { return 1; }
		});
	}

	@After
	public void tearDown() {
		// Opening the gate releases any handler still blocked, so no server thread stays waiting
		// after the test.
		gate.countDown();
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
	}

	@Test
	public void downloadCompletesWithProgressAndWaitsItsTurnInTheQueue() throws Exception {
		File first = new File(folder.getRoot(), "a/first.apk");
		File second = new File(folder.getRoot(), "second.apk");
		assertTrue(manager.download(url(), first.getPath(), listener));
		assertTrue(manager.download(url() + "?2", second.getPath(), listener));
		// The second url differs only by its query, so it counts as a separate download and waits
		// behind the first.
		assertTrue(manager.isInWaitingQueue(url() + "?2"));
		// The same url and path asked for again while already queued or running is refused.
		assertFalse(manager.download(url(), first.getPath(), listener));
		List<Integer> seen = new ArrayList<Integer>();
		// Reads states until two downloads have reported 5. A poll that times out returns null,
		// and unboxing it throws, which fails the test.
		for (int finished = 0; finished < 2; ) {
			Integer state = states.poll(5, TimeUnit.SECONDS);
			seen.add(state);
			finished += state == 5 ? 1 : 0;
		}
		// Besides the finishing state 5, states 1 and 3 must each have been reported at least
		// once.
		assertTrue(seen.toString(), seen.contains(1) && seen.contains(3));
		assertArrayEquals(content, Files.readAllBytes(first.toPath()));
		assertArrayEquals(content, Files.readAllBytes(second.toPath()));
		DownloadFile file = manager.getDownloadFileFromCache(url());
		assertEquals(content.length, file.getFileSize());
		assertEquals(content.length, file.getHaveRead());
		// A download that started from an empty file is flagged as new, unlike the resumed one
		// below.
		assertTrue(file.isNewDownload());
		// The last update written through the operator carries the finishing state.
		assertEquals(5, updates.get(updates.size() - 1).getState());
	}

	@Test
	public void stoppedDownloadResumesFromTheBytesInItsFile() throws Exception {
		gated = true;
		File target = new File(folder.getRoot(), "patch.jar");
		manager.download(url(), target.getPath(), listener);
		long deadline = System.currentTimeMillis() + 5000;
		// Waits up to 5 s until at least half the file is on disk, i.e. until the gated response
		// has delivered its first half.
		while (target.length() < content.length / 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		manager.stopDownload(url());
		// Discards states until 4 arrives, which is the one reported after the stop.
		while (states.poll(5, TimeUnit.SECONDS) != 4) {
		}
		assertFalse(manager.isDownloading(url()));
		long have = target.length();
		// The gate opens only after the length is measured, so the figure is taken while the first
		// request is held.
		gate.countDown();
		assertTrue(have > 0 && have < content.length);
		manager.download(url(), target.getPath(), listener);
		while (states.poll(5, TimeUnit.SECONDS) != 5) {
		}
		// Exactly two requests reach the server: the first without Range, the second from the
		// bytes already held, e.g. "bytes=102400-" if half the file was kept.
		assertEquals("[null, bytes=" + have + "-]", ranges.toString());
		assertArrayEquals(content, Files.readAllBytes(target.toPath()));
		// Resuming into existing bytes clears the new-download flag.
		assertFalse(manager.getDownloadFileFromCache(url()).isNewDownload());
	}

	/** Keeps the records in memory; only insert and update are used by the engine's jobs. */
	class Operator implements IOperator {
		/**
		 * Ids count up from one with the number of updates so far. Nothing is stored here.
		 */
		public long insertFile(DownloadFile file) { return updates.size() + 1; }
		public boolean updateFile(DownloadFile file) {
			synchronized (updates) {
				// Only the state is copied. Later changes to the engine's object therefore leave
				// the recorded history as it was.
				DownloadFile copy = new DownloadFile();
				copy.setState(file.getState());
				updates.add(copy);
			}
			return true;
		}
		public boolean updateFile(HashMap<String, Object> fields, String selection, String[] args) { return false; }
		public boolean deleteFile(long id) { return false; }
		public boolean deleteFile(String key) { return false; }
		public DownloadFile queryFile(long id) { return null; }
		public List<DownloadFile> queryFile(String selection, String[] args) { return null; }
		public List<DownloadFile> queryFile(String selection, String[] args, String orderBy) { return null; }
		public int getCount(String selection, String[] args) { return 0; }
	}
}
