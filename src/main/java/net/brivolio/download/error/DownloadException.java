/*
 * Checked exception that carries an integer error code besides the usual message and cause; each
 * constructor stores the code and getErrorCode returns it.
 */
package net.brivolio.download.error;

public class DownloadException extends Exception {
	private static final long serialVersionUID = 5979789125474339514L;
	/**
	 * Fixed at construction, since every constructor requires it.
	 */
	private final int         errorCode;

	public DownloadException(int errorCode) {
		this.errorCode = errorCode;
	}

	public DownloadException(int errorCode, String message, Throwable javaCause) {
		super(message, javaCause);
		this.errorCode = errorCode;
	}

	public DownloadException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public DownloadException(int errorCode, Throwable javaCause) {
		super(javaCause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}
}
