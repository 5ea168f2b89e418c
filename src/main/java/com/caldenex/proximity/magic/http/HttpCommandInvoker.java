/*
 * Sends HTTP commands only once an access token exists, logging in on demand. addCommand sends
 * login commands at once and sends other commands directly when a token is held and no login is
 * running; otherwise it queues them in pendingCommands and starts a login. The invoker observes
 * each command it sends. A successful login stores the token as a Bearer Authorization header and
 * resends the queue, a 401 on another command re-queues it and logs in again, and a failed login
 * fails every queued command. The headers and the queue are static.
 */
package com.caldenex.proximity.magic.http;

import android.content.Context;

import com.caldenex.proximity.magic.CAMagicProximityManager;
import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.http.command.LoginCommand;
import com.caldenex.proximity.magic.model.JSON.request.ClientInfo;
import com.caldenex.proximity.magic.model.JSON.response.LoginResult;
import com.caldenex.proximity.magic.util.CacheUtil;
import com.caldenex.proximity.magic.util.ModelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * HttpCommandInvoker
 * <pre>
 *     singleton object.
 *     Ensures all operations will be taken after auth.
 * </pre>
 */
public class HttpCommandInvoker implements Observer {

    private static HttpCommandInvoker instance;
    /**
     * Guarded by synchronizing on this list in addCommand and update; the same thread re-enters
     * that lock through addLoginCommand.
     */
    private static List<IHttpCommand> pendingCommands = new ArrayList<IHttpCommand>();
    /**
     * Copied into each command before it is sent. Content-Type is set in the constructor, and
     * Authorization after each login that returns a non-empty token.
     */
    private static Map<String, String> headers = new HashMap<String, String>();
    private Boolean loginInProgress = false;
    private String accessToken = null;
    private Context context;

    public static HttpCommandInvoker getDefault(Context context) {
        if (instance == null) {
            instance = new HttpCommandInvoker(context);
        }
        return instance;
    }

    private HttpCommandInvoker(Context context) {
        this.context = context;
        this.headers.put("Content-Type", "application/json");
    }

    public void addCommand(IHttpCommand cmd) {

        synchronized (pendingCommands) {
            if (cmd instanceof LoginCommand) {
                sendCommand(cmd);
            } else if (accessToken == null || loginInProgress) {
                // Queue the command until login has completed.
                pendingCommands.add(cmd);
                // Only the first command queued without a token starts a login; later ones wait
                // for the login already running.
                if (accessToken == null && !loginInProgress) {
                    addLoginCommand();
                }
            } else {
                sendCommand(cmd);
            }
        }
    }

    public void addLoginCommand() {

        // Set before the login is sent so that commands added meanwhile are queued instead of
        // starting a second login.
        loginInProgress = true;

        ClientInfo clientInfo = ModelUtil.makeClientInfo(CAMagicProximityManager.getInstance().getContext());
        LoginCommand loginCmd = new LoginCommand(new HttpCommandReceiver(), clientInfo);
        loginCmd.addObserver(this);
        addCommand(loginCmd);
    }

    private void sendCommand(IHttpCommand cmd) {

        for (String key : headers.keySet()) {
            cmd.addRequestProperties(key, headers.get(key));
        }
        // Observable ignores an observer that is already registered, so a command resent after
        // login is not observed twice.
        cmd.addObserver(this);
        cmd.execute();
    }

    @Override
    public void update(Observable observable, Object data) {

        if (data instanceof Exception) {
            List<IHttpCommand> failed = new ArrayList<IHttpCommand>();
            synchronized (pendingCommands) {
                // Receivers report a 401 as UnauthorizedException. The failed command is re-queued
                // and a new login is started unless one is running. Other exceptions stop here; a
                // failed login fails the queued commands and lets the next command start another.
                if (!(observable instanceof LoginCommand) && data instanceof UnauthorizedException) {
                    pendingCommands.add((IHttpCommand) observable);
                    if (!loginInProgress)
                        addLoginCommand();
                } else if (observable instanceof LoginCommand) {
                    loginInProgress = false;
                    failed.addAll(pendingCommands);
                    pendingCommands.clear();
                }
            }
            // Runs outside the lock, so the observers of the failed commands are notified without
            // holding pendingCommands.
            for (IHttpCommand cmd : failed) {
                // Each queued command gets a plain Exception wrapping the login error, with code
                // -1. Because this is not an UnauthorizedException, a command the invoker already
                // observes cannot re-enter the 401 branch and start another login.
                cmd.parseError(new Exception((Exception) data), -1);
            }
        } else {
            if (data instanceof String) {
                if (observable instanceof LoginCommand) {
                    handleLoginResponse((String) data);

                    CacheUtil.setCurrentAppList(context, ModelUtil.getmAppInfo());

                }
            }
        }
    }

    /**
     * Retry the pending commands in queue except login commands.
     */
    private void retryPendingCommands() {
        while (pendingCommands.size() > 0) {
            IHttpCommand cmd = pendingCommands.remove(0);
            if (!(cmd instanceof LoginCommand)) {
                // With the token now set and loginInProgress false, addCommand sends each command
                // straight away instead of queueing it again.
                addCommand(cmd);
            }
        }
    }

    /**
     * Parse the login response and store the access token for subsequent usage.
     *
     * @param responseString
     */
    private void handleLoginResponse(String responseString) {
        loginInProgress = false;
        LoginResult loginResult = new LoginResult();
        loginResult.deserialize(responseString);
        accessToken = loginResult.accessToken;
        // Only a non-empty token updates the header and resends the queue; otherwise the queued
        // commands are left where they are.
        if (accessToken != null && accessToken.length() > 0) {
            headers.put("Authorization", "Bearer " + accessToken);
            if (loginResult.config != null) {
                ServerConfig.getServerConfig().initConfigFromServer(loginResult.config);
            }
            // send all the pending commands.
            retryPendingCommands();
        }
    }
}
