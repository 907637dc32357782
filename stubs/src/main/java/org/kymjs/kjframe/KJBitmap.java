// A small working replacement for KJFrame's KJBitmap: loads an image from a URL or a file into a view off the main thread.
package org.kymjs.kjframe;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * display shows the placeholder, then decodes the image at url (http/https, file: or a plain path) on a
 * worker thread and shows it; on failure the callback's onFailure runs on the main thread. A view shows
 * only the image it was last asked for. width and height 0 keep the image's own size; others scale to them.
 */
public class KJBitmap {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "KJBitmap");
		t.setDaemon(true);
		return t;
	});
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void display(final View view, final String url, int loadingResId, final int width, final int height,
			final BitmapCallBack callBack) {
		if (loadingResId != 0) show(view, loadingResId, null);
		synchronized (WANTED) {
			WANTED.put(view, url);
		}
		POOL.execute(() -> {
			try {
				Bitmap bitmap = load(url);
				if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				final Bitmap shown = bitmap;
				main.post(() -> {
					if (isWanted(view, url)) show(view, 0, shown);
				});
			} catch (final Exception e) {
				main.post(() -> {
					if (isWanted(view, url) && callBack != null) callBack.onFailure(e);
				});
			}
		});
	}

	private static boolean isWanted(View view, String url) {
		synchronized (WANTED) {
			String wanted = WANTED.get(view);
			return wanted == null ? url == null : wanted.equals(url);
		}
	}

	private static Bitmap load(String url) throws IOException {
		if (url == null || url.length() == 0) throw new FileNotFoundException("no image url");
		Bitmap bitmap;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
				InputStream in = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} else {
			String path = url.startsWith("file://") ? url.substring(7) : url;
			if (!new java.io.File(path).isFile()) throw new FileNotFoundException(path);
			bitmap = BitmapFactory.decodeFile(path);
		}
		if (bitmap == null) throw new IOException("not an image: " + url);
		return bitmap;
	}

	private static void show(View view, int resId, Bitmap bitmap) {
		if (view instanceof ImageView) {
			if (bitmap != null) ((ImageView) view).setImageBitmap(bitmap);
			else ((ImageView) view).setImageResource(resId);
		} else {
			if (bitmap != null) view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
			else view.setBackgroundResource(resId);
		}
	}
}
