package im.sns.xl.jw_tuan.ui.asynctaska;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.interfaces.OnReqFinishedListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL in the background and hands the answer's text (or "" when nothing came back) to the
 * context, an OnReqFinishedListener. The setting R.string.book_api_server, when not empty, replaces
 * the URL's scheme and host.
 */
public class ReqAsyncTask extends AsyncTask<Void, Void, String> {

	private final OnReqFinishedListener listener;
	private final String url;

	public ReqAsyncTask(Context context, String url) {
		this.listener = (OnReqFinishedListener) context;
		String server = context.getString(R.string.book_api_server);
		this.url = TextUtils.isEmpty(server) ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			connection.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onReqFinished(result);
	}
}
