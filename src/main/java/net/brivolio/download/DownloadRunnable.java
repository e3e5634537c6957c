package net.brivolio.download;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import cn.vallador.bon.utils.OkHttpUtil;
import net.brivolio.download.error.DownloadException;

/**
 * Downloads one url into filePath. Bytes go to filePath + ".zdt" first, which is renamed to
 * filePath once complete; a later run continues the temp file from the given position with an
 * HTTP Range request. Requests go through the app's OkHttp client.
 */
public class DownloadRunnable implements Runnable {
	/** Error code for a failed read or write; HTTP errors report their status code. */
	public static final int ERROR_IO = -1;

	private static final int BUFFER_SIZE = 8192;

	private volatile String  url;
	private volatile long    fileSize;
	private volatile long    position;
	/**
	 * Only passed on to the hooks. The isFinished check here ignores it.
	 */
	private final long       threadCount;
	private final String     filePath;
	private volatile boolean stopped;
	private volatile boolean enabled = true;
	private volatile Call    call;
	private boolean          urlChanged;

	/**
	 * fileSize 0 means unknown; a position below 1 starts at byte 0.
	 */
	public DownloadRunnable(String url, long fileSize, long position, int threadCount, String filePath) {
		this.url = url;
		this.fileSize = fileSize;
		this.position = position;
		this.threadCount = threadCount;
		this.filePath = filePath;
	}

	/** A disabled worker downloads nothing and reports cancelled. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Asks the worker to stop; it reports onCancelled. */
	public void stop() {
		// The flag is checked after each buffer is written. Cancelling the call also ends a
		// blocked execute or read, which then throws and is reported as cancelled.
		stopped = true;
		// Read once, so the null check and the cancel use the same call.
		Call current = call;
		if (current != null) {
			current.cancel();
		}
	}

	public int getProgress() {
		return BaseDownloadManager.calculateProgress(fileSize, position);
	}

	/** Takes the size and url the server answered with. */
	public void updateFileSizeAndUrl(String fileSize, String url) {
		// A fileSize that is not a number throws NumberFormatException.
		this.fileSize = Long.parseLong(fileSize);
		if (url != null && !url.equals(this.url)) {
			this.url = url;
			urlChanged = true;
		}
	}

	/** True once the server moved the download to another url. */
	protected boolean shouldPersistUrl() {
		return urlChanged;
	}

	protected boolean isFinished(long fileSize, long threadCount, long position) {
		// Done once position reaches a known size. With an unknown size (0) this is never true.
		return fileSize > 0 && position >= fileSize;
	}

	protected void onFileSizeChanged(long fileSize) {
	}

	protected void onPrepared() {
	}

	/** readLength bytes are already on disk out of fileSize. */
	protected void onStarted(long readLength, long threadCount, long fileSize) {
	}

	protected void onProgressChanged(long readLength, long threadCount, long fileSize) {
	}

	protected void onCompleted() {
	}

	protected void onFailed(int code) {
	}

	protected void onCancelled() {
	}

	@Override
	public void run() {
		// A worker stopped before it begins reports onCancelled without onPrepared.
		if (stopped || !enabled) {
			onCancelled();
			return;
		}
		onPrepared();
		File tmpFile = new File(filePath + ".zdt");
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			File dir = tmpFile.getParentFile();
			if (dir != null && !dir.exists()) {
				// If this fails, opening the temp file throws later and the run reports ERROR_IO.
				dir.mkdirs();
			}
			// The temp file decides where to continue: never past its end.
			long pos = position > 0 && tmpFile.exists() ? Math.min(position, tmpFile.length()) : 0L;
			// A temp file that already holds the whole size is renamed without any request.
			if (fileSize > 0 && isFinished(fileSize, threadCount, pos)) {
				finish(tmpFile, pos);
				return;
			}
			Request.Builder builder = new Request.Builder().url(url);
			if (pos > 0) {
				// The range is open-ended, so from 3000 the header is "bytes=3000-".
				builder.header("Range", "bytes=" + pos + "-");
			}
			call = OkHttpUtil.mOkHttpClient.newCall(builder.build());
			// Catches a stop() that came before call was assigned, when there was no call to
			// cancel.
			if (stopped) {
				onCancelled();
				return;
			}
			Response response = call.execute();
			ResponseBody body = response.body();
			int code = response.code();
			// Any other status, 416 included, fails with that status as the error code.
			if (code != 200 && code != 206) {
				body.close();
				throw new DownloadException(code, "HTTP " + code + " for " + url);
			}
			// A 200 answer to a Range request means the server ignored the range. Restarting at 0
			// keeps the new bytes from being appended after the old ones.
			if (code == 200) {
				// the server sent the whole file
				pos = 0;
			}
			long length = body.contentLength();
			// For a 206 answer the length counts only the remaining bytes: pos 3000 plus 7000
			// gives a fileSize of 10000. -1 means unknown.
			if (length >= 0 && pos + length != fileSize) {
				fileSize = pos + length;
				onFileSizeChanged(fileSize);
			}
			// priorResponse is set only when OkHttp followed a redirect.
			if (response.priorResponse() != null) {
				// redirected: later runs go straight to the new url
				updateFileSizeAndUrl(String.valueOf(fileSize), response.request().urlString());
			}

			out = new RandomAccessFile(tmpFile, "rw");
			// Cuts off anything past pos, such as stale bytes from a longer earlier attempt or the
			// old data after a 200.
			out.setLength(pos);
			out.seek(pos);
			// Set only now, so getProgress follows a restart at 0.
			position = pos;
			onStarted(pos, threadCount, fileSize);

			in = body.byteStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int lastPercent = -1;
			long lastReported = pos;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				pos += read;
				position = pos;
				// Checked after writing, so the bytes already read are kept and position is right
				// for resuming.
				if (stopped || !enabled) {
					break;
				}
				int percent = getProgress();
				// Reports once per percent change. While the size is unknown it reports every
				// 65536 bytes (64 KiB) instead.
				if (percent != lastPercent || (fileSize <= 0 && pos - lastReported >= 65536)) {
					lastPercent = percent;
					lastReported = pos;
					onProgressChanged(pos, threadCount, fileSize);
				}
			}
			// Closed before any rename. Setting out to null stops the finally block from closing
			// it twice.
			out.close();
			out = null;
			// A final progress report goes out on every path that reaches here, stop included.
			onProgressChanged(pos, threadCount, fileSize);
			if (stopped || !enabled) {
				onCancelled();
				return;
			}
			if (length < 0) {
				// no Content-Length: the file ends where the stream ends
				fileSize = pos;
				onFileSizeChanged(pos);
			}
			// A stream that ends short of a known size keeps the temp file, so a later run can
			// continue from pos.
			if (isFinished(fileSize, threadCount, pos)) {
				finish(tmpFile, pos);
			} else {
				onFailed(ERROR_IO);
			}
		} catch (DownloadException e) {
			// The error code is the HTTP status.
			onFailed(e.getErrorCode());
		} catch (Exception e) {
			// A cancelled call makes execute or read throw, and after stop() that counts as a
			// cancel, not a failure.
			if (stopped) {
				onCancelled();
			} else {
				onFailed(ERROR_IO);
			}
		} finally {
			// Runs on every path. close() ignores null.
			close(out);
			close(in);
		}
	}

	private void finish(File tmpFile, long pos) {
		File file = new File(filePath);
		if (file.exists()) {
			// Any existing file at filePath is replaced. A failed rename reports ERROR_IO and
			// leaves the temp file in place.
			file.delete();
		}
		if (tmpFile.renameTo(file)) {
			position = pos;
			onCompleted();
		} else {
			onFailed(ERROR_IO);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to release
			}
		}
	}
}
