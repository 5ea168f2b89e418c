package com.caldenex.proximity.magic.http;

/**
 * Raised by the receivers for any 4xx status. The invoker reacts by logging in again and retrying.
 */
public class UnauthorizedException extends Exception {

    public UnauthorizedException(Throwable cause) {
        super(cause);
    }
}
