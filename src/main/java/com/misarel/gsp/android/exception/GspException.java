package com.misarel.gsp.android.exception;

/**
 * Checked failure of a GSP service call: a bad state, a bad setting or an answer that can't be
 * used.
 */
public class GspException extends Exception {
    public GspException(String message) {
        super(message);
    }

    public GspException(String message, Throwable cause) {
        super(message, cause);
    }
}
