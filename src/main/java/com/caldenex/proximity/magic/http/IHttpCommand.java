/*
 * Contract between the invoker and the receivers: request data is read through the getters, and
 * results go back through parseResponse or parseError to the observers.
 */
package com.caldenex.proximity.magic.http;

import java.util.Map;
import java.util.Observer;

public interface IHttpCommand {

    void execute();

    String getMethod();

    String getUrl();

    String getContent();

    void addRequestProperties(String key, String value);

    Map<String, String> getRequestProperties();

    void addObserver(Observer observer);

    void parseResponse(String response);

    void parseError(Exception error, int code);

}
