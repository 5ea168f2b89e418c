/*
 * Base for HTTP requests that a receiver carries out: execute hands the command to its receiver,
 * which builds the request from getUrl, getMethod, getContent and the request properties, then
 * calls parseResponse or parseError. Both callbacks publish the result to every registered
 * Observer, so callers learn the outcome by observing the command.
 */
package com.caldenex.proximity.magic.http;

import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class HttpCommand extends Observable implements IHttpCommand {

    public class HttpMethod {
        public static final String DELETE = "DELETE";
        public static final String GET = "GET";
        public static final String PATCH = "PATCH";
        public static final String POST = "POST";
    }

    private final IHttpCommandReceiver receiver;
    private final Map<String, String> requestProperties = new HashMap<String, String>();
    protected BaseModelObject model;

    public HttpCommand(IHttpCommandReceiver receiver, BaseModelObject model) {
        this.receiver = receiver;
        this.model = model;
    }

    @Override
    public void execute() {
        receiver.processCommand(this);
    }

    @Override
    public void parseError(Exception error, int code) {
        // Observable.notifyObservers does nothing unless setChanged was called first, so each
        // callback marks the change before notifying.
        setChanged();
        notifyObservers(error);
    }

    @Override
    public void parseResponse(String response) {
        setChanged();
        notifyObservers(response);
    }

    protected String baseUrl() {
        return ServerConfig.getServerConfig().getServerUrl();
    }

    @Override
    public final String getUrl() {
        // The two parts are joined with no separator, so getPath has to supply any slash between
        // the server URL and the path.
        return baseUrl() + getPath();
    }

    /**
     * Get the http message content. The default will be the serialization of associated model object.
     */
    @Override
    public String getContent() {
        return model != null ? model.serialize() : null;
    }

    @Override
    public void addRequestProperties(String name, String value) {
        // The map is a HashMap, so a repeated name replaces the earlier value. The invoker re-adds
        // its headers on every send, which refreshes Authorization after a new login.
        requestProperties.put(name, value);
    }

    @Override
    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    protected abstract String getPath();
}
