/*
 * Implemented by the classes that carry out a command's request.
 */
package com.caldenex.proximity.magic.http;

public interface IHttpCommandReceiver {

    void processCommand(IHttpCommand command);

}
