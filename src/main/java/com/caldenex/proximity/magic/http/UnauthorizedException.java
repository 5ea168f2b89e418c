package com.caldenex.proximity.magic.http;

/**
 * Raised by the receivers for a 401 status. The invoker reacts by logging in again and retrying.
 */
public class UnauthorizedException extends Exception {

    public UnauthorizedException(Throwable cause) {
        super(cause);
    }
}
