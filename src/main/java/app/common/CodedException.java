/*
 * Application exception that also carries an integer code, set once in the constructor and read
 * back through getCode; the message and cause go to AppException.
 */
package app.common;

public class CodedException extends AppException {
    private final int code;

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
