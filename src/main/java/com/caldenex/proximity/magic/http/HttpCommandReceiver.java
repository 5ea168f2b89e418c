/*
 * Runs each command's HTTP request on an AsyncTask. doInBackground opens an HttpURLConnection with
 * the command's URL, properties, method and body and reads the reply as UTF-8. onPostExecute then
 * maps the status code to parseResponse or parseError. One RequestTask is created per
 * processCommand call, so its response, error and status belong to a single request.
 */
package com.caldenex.proximity.magic.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HttpCommandReceiver implements IHttpCommandReceiver {

    private class RequestTask extends AsyncTask<Void, Void, Integer> {

        private final IHttpCommand command;
        private String response;
        private Exception error;

        public RequestTask(IHttpCommand command) {
            this.command = command;
        }

        protected Integer doInBackground(Void... params) {
            return executeRequest(params);
        }

        protected Integer executeRequest(Void... params) {
            // Stays -1 if the URL is empty or an exception is thrown before getResponseCode; in
            // integer division -1 / 100 is 0, which reaches the default branch of handleResult.
            int statusCode = -1;

            String url = command != null ? command.getUrl() : null;
            if (url != null && url.length() > 0) {
                URL requestUrl = null;
                HttpURLConnection con = null;
                try {
                    requestUrl = new URL(url);
                    con = (HttpURLConnection) requestUrl.openConnection();
                    Map<String, String> properties = command.getRequestProperties();
                    for (String key : properties.keySet()) {
                        con.addRequestProperty(key, properties.get(key));
                    }
                    String httpMethod = command.getMethod();
                    if (HttpCommand.HttpMethod.PATCH.equalsIgnoreCase(httpMethod)) {
                        // Send PATCH as POST with a method-override header.
                        con.setRequestMethod("POST");
                        con.addRequestProperty("X-HTTP-Method-Override", "PATCH");
                    } else {
                        con.setRequestMethod(httpMethod);
                    }
                    if (HttpCommand.HttpMethod.POST.equalsIgnoreCase(httpMethod) || "PUT".equalsIgnoreCase(httpMethod)
                            || HttpCommand.HttpMethod.PATCH.equalsIgnoreCase(httpMethod)) {
                        // Output is enabled and the body is written only for POST, PUT and PATCH.
                        // This happens before getResponseCode, since the connection cannot take a
                        // body once the response has been requested.
                        con.setDoOutput(true);
                        String messageContent = command.getContent();
                        if (messageContent != null && messageContent.length() > 0) {
                            con.getOutputStream().write(messageContent.getBytes("UTF-8"));
                        }
                    }

                    // Read before getInputStream so the status is kept even when getInputStream
                    // throws for an error status. For example, a 500 leaves response null, sets
                    // error, and ends in parseError(error, 500).
                    statusCode = con.getResponseCode();

                    InputStream in = con.getInputStream();
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    StringBuilder sb = new StringBuilder();
                    while ((count = in.read(buffer)) > 0) {
                        sb.append(new String(buffer, 0, count, "UTF-8"));
                    }
                    response = sb.toString();
                } catch (MalformedURLException e) {
                    error = e;
                } catch (IOException e) {
                    error = e;
                }
                if (con != null) {
                    con.disconnect();
                }
            }
            return statusCode;
        }

        /**
         * Runs on the UI thread after doInBackground, so the command's observers, the invoker
         * included, are notified there.
         */
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        protected void handleResult(Integer statusCode) {
            // A task made with a null command sent no request and has nobody to report to.
            if (command == null) return;
            // For example, 201 gives 2 (success), 401 or 404 gives 4 (client error), and 500 or -1
            // falls to the default branch.
            int category = statusCode / 100;
            switch (category) {
                case 2:
                case 3:
                    command.parseResponse(response);
                    break;
                case 4:
                    // Only 401 is reported as unauthorized, so the invoker logs in and retries.
                    // Other 4xx statuses fail the command with the error getInputStream threw.
                    command.parseError(statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? new UnauthorizedException(null) : error, statusCode);
                    break;
                default:
                    // An empty URL leaves both error and response null, so no callback is made.
                    if (error != null) {
                        command.parseError(error, statusCode);
                    } else if (response != null) {
                        command.parseError(new Exception(response), statusCode);
                    }
                    break;
            }
        }
    }

    @Override
    public void processCommand(IHttpCommand command) {
        // A fresh task is made per command, since an AsyncTask instance can only be executed once.
        new RequestTask(command).execute();
    }

}
