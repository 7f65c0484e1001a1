/*
 * Unchecked application exception that also stores an integer code fixed at construction.
 */
package app.exception;

public class ErrorCodeException extends AppRuntimeException {

    private static final long serialVersionUID = 1L;

    private final int code;

    public ErrorCodeException(String message, int code) {
        super(message);
        this.code = code;
    }
}
