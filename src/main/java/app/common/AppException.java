/*
 * Application exception that passes its message, and optionally a cause, straight up to
 * BaseException.
 */
package app.common;

import n2.BaseException;

public class AppException extends BaseException {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
