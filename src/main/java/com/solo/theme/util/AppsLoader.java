/*
 * Loads one page of the online apps list on a new thread. It builds the request URL from the
 * configured server, the page number and the caller's parameters, reads the whole response as
 * UTF-8, parses it as a JSON array of apps and hands the list to the callback. An IOException or
 * JSONException leads to onFailed instead of onLoaded. Each call starts its own thread and shares
 * no state with other calls.
 */
package com.solo.theme.util;

import android.content.Context;
import android.net.Uri;

import com.solo.theme.R;
import com.solo.theme.model.AppItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches pages of the online apps list from the apps server named by the apps_server_url setting.
 */
public class AppsLoader {

	/** Loads one page off the main thread; the callback runs on the loading thread. */
	public static void loadApps(Context context, final int page, final Map<String, String> params,
			final LoadCallback callback) {
		// The URL is read on the calling thread, before the worker starts, so the worker never
		// touches the Context.
		final String url = context.getString(R.string.apps_server_url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<AppItem> items;
				try {
					// Parsing runs inside the try as well, so a malformed page fails the load just
					// like a network error, and no partial list is ever delivered.
					items = parse(fetch(url, page, params));
				} catch (IOException | JSONException e) {
					// This runs on the worker thread, so a callback that touches views must post
					// to the main thread itself.
					callback.onFailed();
					return;
				}
				// The call sits outside the try, so an exception thrown by onLoaded is never
				// turned into an onFailed call.
				callback.onLoaded(items);
			}
		}).start();
	}

	private static String fetch(String url, int page, Map<String, String> params) throws IOException {
		// Example: page 2 with params {package, locale} gives
		// <server>?page=2&package=...&locale=..., and appendQueryParameter encodes each value. The
		// order of the params follows the map's iteration order, which a HashMap does not fix.
		Uri.Builder uri = Uri.parse(url).buildUpon().appendQueryParameter("page", String.valueOf(page));
		for (Map.Entry<String, String> param : params.entrySet()) {
			uri.appendQueryParameter(param.getKey(), param.getValue());
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
		// Allows five seconds to connect and ten between reads. A timeout raises
		// SocketTimeoutException, which is an IOException and so ends in onFailed.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		// getInputStream throws for an HTTP error status, so that case also counts as a failed
		// load.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// The bytes are gathered first and decoded once, so a multi-byte character split
			// across two reads stays intact.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static ArrayList<AppItem> parse(String json) throws JSONException {
		// The body must be a top-level JSON array, and an object or an empty body throws here.
		JSONArray array = new JSONArray(json);
		ArrayList<AppItem> items = new ArrayList<AppItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject app = array.getJSONObject(i);
			// name, package and link_type are required, so one entry that lacks any of them fails
			// the whole page. The three links are optional and read with optString.
			items.add(new AppItem(app.getString("name"), app.getString("package"), app.getInt("link_type"),
					app.optString("market_link"), app.optString("web_link"), app.optString("download_url")));
		}
		return items;
	}
}
