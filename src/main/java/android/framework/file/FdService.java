package android.framework.file;

import android.framework.util.AndroidUtil;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个下载任务：文件长度由服务器给出，分threadNum段用Range同时下载到同一个文件；
 * 服务器不支持Range时用一个连接下载
 */
public class FdService {

	/**
	 * Connect and read timeout in milliseconds, that is 15 s.
	 */
	private static final int TIMEOUT = 15000;

	private String url;
	private String fileName;
	private int threadNum;
	private FdProgressListener fdProgressListener;
	private String adId;
	private int id;

	/**
	 * started guards startDownTask. stopped and failed are volatile because every part thread
	 * reads them.
	 */
	private boolean started = false;
	private volatile boolean stopped = false;
	private volatile boolean failed = false;
	/**
	 * -1 until the size is known. progress reports nothing while it is not positive.
	 */
	private int totalSize = -1;
	private int lastProgress = -1;
	private AtomicInteger downSize = new AtomicInteger();

	public FdService(String url, String saveDir, int threadNum, FdProgressListener fdProgressListener, String adId, int id) {
		this.url = url;
		this.fileName = new File(saveDir, Uri.parse(url).getLastPathSegment()).getAbsolutePath();
		this.threadNum = threadNum;
		this.fdProgressListener = fdProgressListener;
		this.adId = adId;
		this.id = id;
	}

	/**
	 * 开始下载，已开始的任务不再重复
	 */
	public synchronized void startDownTask() {
		if (started) {
			return;
		}
		started = true;
		AndroidUtil.postReallyNewThread("fdService" + id, new Runnable() {
			@Override
			public void run() {
				try {
					downFile();
				} catch (Exception e) {
					error(e.toString());
				}
			}
		});
	}

	public void stop() {
		stopped = true;
	}

	public String getAdId() {
		return adId;
	}

	private void downFile() throws Exception {
		// One-byte range probe. 206 means ranges work and Content-Range holds the total. 200 means
		// the whole body follows.
		HttpURLConnection conn = open("bytes=0-0");
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_PARTIAL) {
			String contentRange = conn.getHeaderField("Content-Range");
			// The total follows the last '/', e.g. "bytes 0-0/65536" gives 65536.
			totalSize = Integer.parseInt(contentRange.substring(contentRange.lastIndexOf('/') + 1));
			conn.disconnect();
			// The file gets its full size first, so each part can seek to its own offset.
			setLength(totalSize);
			// Ceiling division: 10 bytes over 3 threads gives block 4 and parts 0-3, 4-7, 8-9.
			int block = (totalSize + threadNum - 1) / threadNum;
			List<Thread> threads = new ArrayList<Thread>();
			// There may be fewer parts than threadNum. A zero-length file starts no part.
			for (int i = 0; i * block < totalSize; i++) {
				final int start = i * block;
				final int end = Math.min(totalSize, start + block) - 1;
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							downPart(start, end);
						} catch (Exception e) {
							error(e.toString());
						}
					}
				}, "fdService" + id + "-" + i);
				threads.add(thread);
				thread.start();
			}
			for (Thread thread : threads) {
				// Completion is reported only after every part has ended.
				thread.join();
			}
		} else if (code == HttpURLConnection.HTTP_OK) {
			// 不支持Range，一个连接下载
			totalSize = conn.getContentLength();
			// Truncates any leftover file, since the single stream writes from offset 0.
			setLength(0);
			write(conn.getInputStream(), 0);
			conn.disconnect();
			// The bytes actually read replace the header length, which is -1 when unknown.
			totalSize = downSize.get();
		} else {
			throw new IOException("HTTP " + code + " " + url);
		}
		// Skipped after a stop or an error, so the listener sees either completion or one error.
		if (!stopped && !failed) {
			fdProgressListener.postProgress(this, adId, id, totalSize, totalSize, fileName);
		}
	}

	private void downPart(int start, int end) throws IOException {
		HttpURLConnection conn = open("bytes=" + start + "-" + end);
		// A 200 would write the whole file at this part's offset, so only 206 is accepted.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		write(conn.getInputStream(), start);
		conn.disconnect();
	}

	/**
	 * Every request carries a Range header, the probe included.
	 */
	private HttpURLConnection open(String range) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Range", range);
		return conn;
	}

	private void setLength(int length) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(fileName, "rw");
		raf.setLength(length);
		raf.close();
	}

	/**
	 * Each caller opens its own RandomAccessFile, so parts write at their offsets without sharing
	 * a file pointer.
	 */
	private void write(InputStream is, int start) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(fileName, "rw");
		try {
			raf.seek(start);
			byte[] buffer = new byte[4096];
			int len;
			// Stop and failure are checked before each 4 KB read. Both streams close either way.
			while (!stopped && !failed && (len = is.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				progress(downSize.addAndGet(len));
			}
		} finally {
			raf.close();
			is.close();
		}
	}

	/**
	 * 百分比变化时报告进度；下载完成由downFile报告
	 */
	private void progress(int size) {
		// Unknown size and completion are left to downFile.
		if (totalSize <= 0 || size >= totalSize) {
			return;
		}
		// Long arithmetic: 30000000 × 100 would overflow an int.
		int progress = (int) (size * 100L / totalSize);
		// Only the percent check is locked. Racing parts give one report per percent.
		synchronized (this) {
			if (progress == lastProgress) {
				return;
			}
			lastProgress = progress;
		}
		if (!stopped) {
			fdProgressListener.postProgress(this, adId, id, size, totalSize, fileName);
		}
	}

	/**
	 * Synchronized so that two failing parts report once. Errors after stop are dropped.
	 */
	private synchronized void error(String error) {
		if (!failed && !stopped) {
			failed = true;
			fdProgressListener.postError(this, error);
		}
	}
}
