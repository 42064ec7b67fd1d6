package com.misarel.gsp.android.exception;

/**
 * Text that can't be decoded in the format it is meant to have.
 */
public class GspFormatException extends GspException {
    public GspFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
