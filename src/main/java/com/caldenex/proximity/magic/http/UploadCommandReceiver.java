/*
 * Uploads one file as a multipart/form-data body on an AsyncTask for any command routed to this
 * receiver. processCommand sets the multipart Content-Type with the boundary the body uses.
 * UploadTask then opens the connection, writes the boundary, the part headers, the file bytes and
 * the closing boundary, and reads the reply. On success the command gets the file's name rather
 * than the response body. Status handling matches HttpCommandReceiver, so a 401 becomes an
 * UnauthorizedException that the invoker reacts to.
 */
package com.caldenex.proximity.magic.http;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class UploadCommandReceiver implements IHttpCommandReceiver {
    /**
     * Shared by every task this receiver starts, so each upload sends this same file.
     */
    private File file;

    public UploadCommandReceiver(File file) {
        this.file = file;
    }

    @Override
    public void processCommand(IHttpCommand command) {
        // Added after the invoker's sendCommand copies its headers and before the task runs, so it
        // replaces the application/json Content-Type. A resend after login puts both again in the
        // same order, so multipart still wins. The boundary here must match the ***** markers
        // written in the body.
        command.addRequestProperties("Content-Type", "multipart/form-data;boundary=*****");
        new UploadTask(command).execute();
    }

    private class UploadTask extends AsyncTask<Void, Void, Integer> {

        private final IHttpCommand command;
        private String fileName;
        private Exception error;

        public UploadTask(IHttpCommand command) {
            this.command = command;
        }

        protected Integer doInBackground(Void... params) {
            return uploadFile(params);
        }

        protected Integer uploadFile(Void... params) {
            // Stays -1 when the URL is empty or an exception comes before getResponseCode; -1 /
            // 100 is 0, so handleResult takes the default branch.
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
                        // The multipart body is built only for POST, PUT and PATCH. Other methods
                        // send no file but still report its name on success.
                        con.setDoOutput(true);
                        OutputStream out = con.getOutputStream();
                        DataOutputStream dos = new DataOutputStream(out);
                        // The body opens with -- plus the boundary, then the part headers naming
                        // the form field data and the file, then an empty line before the raw
                        // bytes.
                        dos.writeBytes("--*****\r\n");
                        dos.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"%s", "data", file.getName(), "\r\n"));
                        dos.writeBytes("Content-Type: application/octet-stream;\r\n");
                        dos.writeBytes("\r\n");

                        FileInputStream fis = new FileInputStream(file);
                        byte[] buf = new byte[1024];
                        int length = 0;
                        // Copies the file in 1024-byte chunks until read returns -1.
                        while ((length = fis.read(buf)) > 0) {
                            dos.write(buf, 0, length);
                            dos.flush();
                        }
                        dos.writeBytes("\r\n");
                        // A trailing CRLF ends the file part, and the boundary followed by --
                        // closes the multipart body.
                        dos.writeBytes("--*****--\r\n");
                        fis.close();
                        dos.close();
                        out.close();
                    }

                    // Taken before getInputStream, which throws for error statuses. A 500, for
                    // example, sets error and yields parseError(error, 500).
                    statusCode = con.getResponseCode();

                    InputStream in = con.getInputStream();
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    StringBuilder sb = new StringBuilder();
                    // The reply is read to its end, but its text is not kept.
                    while ((count = in.read(buffer)) > 0) {
                        sb.append(new String(buffer, 0, count, "UTF-8"));
                    }
                    // The uploaded file's name is reported as the result.
                    fileName = file.getName();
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
         * Runs on the UI thread, so the command's observers are notified there.
         */
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        protected void handleResult(Integer statusCode) {
            if (command == null) return;
            // This uses the same mapping as HttpCommandReceiver: 2xx/3xx succeed, 401 is
            // unauthorized, other 4xx and anything else are errors.
            int category = statusCode / 100;
            switch (category) {
                case 2:
                case 3:
                    command.parseResponse(fileName);
                    break;
                case 4:
                    command.parseError(statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? new UnauthorizedException(null) : error, statusCode);
                    break;
                default:
                    // If the reply was read without error but the status is outside 2xx to 4xx,
                    // the file name becomes the error message. With an empty URL, error and
                    // fileName are both null and no callback is made.
                    if (error != null) {
                        command.parseError(error, statusCode);
                    } else if (fileName != null) {
                        command.parseError(new Exception(fileName), statusCode);
                    }
                    break;
            }
        }
    }
}
