/*
 * Shows the placeholder at once, then, for a non-empty URL, downloads the bitmap on a new thread
 * and posts it to the main thread. The requests map holds the latest URL asked for each ImageView,
 * and the posted task sets the bitmap only if it still matches, so a recycled view does not show
 * an older download. Nothing is cached: every call downloads again.
 */
package com.belriria.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载：先显示默认图，再在后台下载 URL 的图片并在主线程显示；失败时保留默认图。
 */
public class ImageLoaderUtils {

	private static final int TIMEOUT = 10000;

	private static ImageLoaderUtils instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 最后一次要显示的 URL（列表复用时只显示最新的）
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	public static synchronized ImageLoaderUtils getInstance() {
		if (instance == null) {
			instance = new ImageLoaderUtils();
		}
		return instance;
	}

	public void display(final ImageView imageView, final String url, int defaultResId) {
		imageView.setImageResource(defaultResId);
		// Storing even a null or empty URL replaces the view's earlier entry, so a download still
		// running for it is dropped when it arrives.
		requests.put(imageView, url);
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(requests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any connection, HTTP or decode failure gives null, and display then keeps the
			// placeholder.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
