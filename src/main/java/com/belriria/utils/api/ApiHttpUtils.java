/*
 * HTTP client for the app's API: doPost starts a worker thread, post sends the request and turns
 * the JSON reply into an AppResponse, and the result is posted back to the main thread for the
 * callback. Each call ends in one callback, with status -1 for network or parsing failure.
 */
package com.belriria.utils.api;

import android.os.Handler;
import android.os.Looper;

import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口请求：参数拼在 URL 上以 POST 发送，在后台线程请求，在主线程回调。
 */
public class ApiHttpUtils {

	private static final int TIMEOUT = 10000;

	private static ApiHttpUtils instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ApiHttpUtils getInstance() {
		if (instance == null) {
			instance = new ApiHttpUtils();
		}
		return instance;
	}

	/**
	 * A new thread per call, with no pooling; callBack must be non-null or the main thread throws.
	 */
	public void doPost(final String url, final RequestParams params, final IOAuthCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AppResponse response = post(url, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.getIOAuthCallBack(response);
					}
				});
			}
		}).start();
	}

	private AppResponse post(String url, RequestParams params) {
		String body;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url + query(url, params)).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// The body is empty: parameters travel in the query string, and the output stream is
			// opened and closed at once, so a zero-length POST is sent.
			conn.setDoOutput(true);
			conn.getOutputStream().close();
			// HTTP error statuses make getInputStream throw IOException, so they also come back as
			// the network failure response.
			body = read(conn.getInputStream());
		} catch (IOException e) {
			return new AppResponse(-1, "网络连接失败", null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		try {
			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			JsonElement status = json.get("status");
			JsonElement msg = json.get("msg");
			JsonElement data = json.get("data");
			// Missing or JSON-null fields fall back to status 0 and null msg or data; string or
			// number data is unwrapped, so "abc" gives abc and 5 gives "5", while objects and
			// arrays keep their JSON text.
			return new AppResponse(status == null || status.isJsonNull() ? 0 : status.getAsInt(),
					msg == null || msg.isJsonNull() ? null : msg.getAsString(),
					data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString());
		} catch (RuntimeException e) {
			// A body that is not a JSON object, or a status that is not numeric, throws here and
			// is reported as status -1.
			return new AppResponse(-1, "数据解析失败", null);
		}
	}

	// 参数按 UTF-8 编码拼成查询串，值为 null 的参数不发送
	private String query(String url, RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.getParams()) {
				if (param.getValue() == null) {
					continue;
				}
				// The first parameter starts with ? unless url already has one, then &; for a url
				// ending in ?a=1 and k="x y", this adds &k=x+y.
				sb.append(sb.length() == 0 ? (url.contains("?") ? "&" : "?") : "&");
				sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	/**
	 * Reads everything in 4 KB chunks, decodes it as UTF-8 and always closes the stream.
	 */
	private String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
