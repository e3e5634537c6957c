/*
 * Checked exception whose four constructors pass an optional detail message and cause straight to
 * Exception, adding no state of its own.
 */
package cn.vallador.bon.push;

public class PushDisposerNoFoundException extends Exception {
	private static final long serialVersionUID = -413750605620443829L;

	public PushDisposerNoFoundException() {
		super();
	}

	public PushDisposerNoFoundException(String detailMessage) {
		super(detailMessage);
	}

	public PushDisposerNoFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PushDisposerNoFoundException(Throwable throwable) {
		super(throwable);
	}

}
