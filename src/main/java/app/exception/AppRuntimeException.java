/*
 * Unchecked application exception, built from either a message or a wrapped cause.
 */
package app.exception;

public class AppRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 475022994858770424L;

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }
}
