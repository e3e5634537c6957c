/*
 * Checked exception that PushHandlerRegistry.get throws for an unregistered type; its four
 * constructors mirror those of Exception.
 */
package cn.vallador.bon.push;

public class PushHandlerNotFoundException extends Exception {

    private static final long serialVersionUID = -413750605620443829L;

    public PushHandlerNotFoundException() {
	super();
    }

    public PushHandlerNotFoundException(String detailMessage,
	    Throwable throwable) {
	super(detailMessage, throwable);
    }

    public PushHandlerNotFoundException(String detailMessage) {
	super(detailMessage);
    }

    public PushHandlerNotFoundException(Throwable throwable) {
	super(throwable);
    }
}
