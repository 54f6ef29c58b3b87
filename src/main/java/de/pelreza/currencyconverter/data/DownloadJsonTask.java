/*
 * Fetches a JSON document with an HTTP GET on the background thread and passes the parsed
 * JSONObject to the subclass's onPostExecute. doInBackground delegates to downloadJSON, which
 * checks the URL argument, checks for cancellation before and after building the client, reads the
 * whole response body into one string and parses it. A missing URL, a cancellation or any failure
 * gives null, so onPostExecute must handle a null result.
 */
package de.pelreza.currencyconverter.data;

import android.os.AsyncTask;
import android.util.Log;

import de.pelreza.currencyconverter.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public abstract class DownloadJsonTask extends AsyncTask<String, Integer, JSONObject> {

	@Override
	protected JSONObject doInBackground(String... webUrl) {
		return downloadJSON(webUrl);
	}

	@Override
	abstract protected void onPostExecute(JSONObject result);

	private synchronized JSONObject downloadJSON(String... webUrl) {
		JSONObject jObject = null;
		// A null or empty first URL returns null before any network work is done.
		if (webUrl == null || webUrl.length == 0 || webUrl[0] == null || webUrl[0].length() == 0) {
			// robustness test
			return jObject;
		}

		// cancel download
		if (isCancelled()) {
			return jObject;
		}

		String wholeWebUrl = "";
		if (webUrl.length == 1) {
			wholeWebUrl = webUrl[0];
		}

		HttpGet getRequest = new HttpGet(wholeWebUrl);

		HttpParams httpParameters = new BasicHttpParams();
		// Both timeouts are in milliseconds: 10 s to open the connection and 20 s of silence while
		// waiting for data.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		// cancel request
		if (isCancelled()) {
			return jObject;
		}

		try {
			HttpResponse response = httpclient.execute(getRequest);
			Log.i(Utils.getLogTag(this, "downloadJSON"), "HttpResponse: " + response.getStatusLine().toString());
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inStream = entity.getContent();

				// put into String
				BufferedReader buffer = new BufferedReader(new InputStreamReader(inStream));
				StringBuilder sbResponse = new StringBuilder();
				String line = null;
				// readLine drops the line breaks, which JSON parsing does not need between tokens.
				while ((line = buffer.readLine()) != null) {
					sbResponse.append(line);
				}

				// create JSONObject from String
				String json = sbResponse.toString();
				jObject = new JSONObject(json);

				inStream.close();
			}
		} catch (Exception e) {
			// Every exception ends here, whether from the request, the read or parsing a body that
			// is not JSON, and jObject stays null.
			Log.w(Utils.getLogTag(this, "downloadJSON"), "Connection timeout!", e);
			e.printStackTrace();
		} finally {
			// releases the response stream and the connection, also after a failed read
			httpclient.getConnectionManager().shutdown();
		}

		return jObject;
	}
}
