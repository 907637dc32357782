/*
 * An ImageView that shows a bitmap fetched over HTTP, with a placeholder shown while it loads. A
 * request first checks a process-wide LRU memory cache keyed by URL. On a hit the bitmap is shown
 * at once; otherwise the placeholder is shown and a BitmapLoadTask downloads, decodes and caches
 * the image on the shared thread pool, then shows it on the UI thread. The view's tag holds the
 * latest requested URL, so a task that finishes late for an older URL is discarded. Placeholders
 * are decoded from resources into a static soft-reference map keyed by resource id, and onDraw
 * falls back to them when the current bitmap is missing or recycled.
 */
package com.alravia.ezoutdoor.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.HttpClientHelper;
import com.alravia.ezoutdoor.net.LruMemoryCache;
import com.alravia.ezoutdoor.net.Logger;
import com.alravia.ezoutdoor.net.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * @description 带自动缓存的视图
 */
public class CacheView extends ImageView {
	private Context context;
	/**
	 * Static, so one cache serves every CacheView. The first constructed view creates it in init,
	 * and the static helpers below need that to have happened.
	 */
	private static LruMemoryCache<String, Bitmap> memoryCache;  // LRU 内存缓存
	private static HashMap<Integer, SoftReference<Bitmap>> softBitmapCache; // 小容量的软引用缓存
	/**
	 * 0 means no placeholder, so showPlaceholder leaves the current image as it is.
	 */
	private int placeholderResId = 0;
	/**
	 * Set by setImageFromUrlWithHandler and never cleared, so every later image set on this view
	 * also notifies it; useFadeIn behaves the same way.
	 */
	private Handler callbackHandler;
	private boolean useFadeIn;
	private Logger logger = Logger.forClass(CacheView.class);

	public CacheView(Context context) {
		super(context);
		init(context);
	}

	public CacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CacheView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private final Bitmap decodeStream(InputStream stream, String url) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		stream = new SkipFullyInputStream(stream);
		// BitmapFactory returns null when the data can't be decoded; cacheBitmap then skips it and
		// the task reports failure.
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);

		return bitmap;
	}
	
	/**
	 * 缓存图片
	 * @param url
	 * @param bitmap
	 */
	public final static void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
			Runtime.getRuntime().gc();
		}
	}
	
	/**
	 * @description 获取缓存的图片
	 */
	public static Bitmap getCachedBitmap(String url) {
		return memoryCache.get(url);
	}
	
	/**
	 * @description 显示默认的占位图片
	 */
	private void showPlaceholder() {
		if (placeholderResId != 0) setImageBitmap(loadPlaceholderBitmap(context));
	}
	
	private void init(Context context) {
		this.context = context;
		if (memoryCache == null) {
			int maxSize = computeCacheSize(context);
			memoryCache = new CircleBitmapCache(this, maxSize); 
		}
		if (softBitmapCache == null) softBitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();	
	}
	
	/**
	 * 从软引用缓存中或者直接从资源文件中解析默认图片
	 * @param context
	 * @return
	 */
	private Bitmap loadPlaceholderBitmap(Context context) {
		SoftReference<Bitmap> softRef = softBitmapCache.get(placeholderResId);
		// The placeholder is decoded again when it was never cached, when its soft reference was
		// cleared under memory pressure, or when the bitmap was recycled.
		if (softRef == null || softRef.get() == null || softRef.get().isRecycled()) {
			softRef = new SoftReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), placeholderResId));
			softBitmapCache.put(placeholderResId, softRef);
		}
		return softRef.get();
	}
	
	/**
	 * 从网络下载图片并放入内存缓存
	 * @param url
	 * @return
	 */
	Bitmap downloadBitmap(String url) {
		InputStream stream = null;
		Bitmap bitmap = null;
		// Any IOException from the request or the stream reaches the catch below while bitmap is
		// still null, so the method returns null; the stream is closed in every case.
		try {
			HttpGet getRequest = new HttpGet(url);
			HttpResponse response = HttpClientHelper.executeGet(context, getRequest);
			// Any status other than 200 aborts the request and returns null without caching.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				stream = response.getEntity().getContent();
			} else {
				getRequest.abort();
				return bitmap;
			}

			try {
				bitmap = decodeStream(stream, url);
			} catch (OutOfMemoryError e) {
				// Decoding is retried once after a gc, on a freshly requested stream. A second
				// OutOfMemoryError is not caught here.
				Runtime.getRuntime().gc();
				StreamUtils.closeQuietly(stream);
				stream = HttpClientHelper.executeGet(context, new HttpGet(url)).getEntity().getContent();
				bitmap = decodeStream(stream, url);
			}

			cacheBitmap(url, bitmap);

		} catch (IOException e) {
			// swallow
		} finally {
			StreamUtils.closeQuietly(stream);
		}
		return bitmap;
	}
	
	/**
	 * 从缓存中移除指定的图片及占位图
	 */
	public static void removeCachedBitmap(String url, int placeholderResId) {
		if (memoryCache != null && !memoryCache.isEmpty()) memoryCache.remove(url);
		if (softBitmapCache != null && softBitmapCache.size() > 0) { 
			softBitmapCache.remove(placeholderResId);
		}
	}
	
	/**
	 * 获取可用缓存空间
	 * @param context
	 * @return
	 */
	private int computeCacheSize(Context context) {
		// Cache size scales with the app's memory class in MB and takes a larger share on bigger
		// heaps: divide by 24 up to 24, by 18 up to 36, by 12 up to 48, otherwise one eighth.
		// Example: memClass 32 gives 33554432 / 18 = 1864135; memClass 64 gives 67108864 >> 3 =
		// 8388608.
		final int memClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		int memoryCacheSize;
		if (memClass <= 24) {
			memoryCacheSize = (1024 * 1024 * memClass) / 24;
		} else if (memClass <= 36) {
			memoryCacheSize = (1024 * 1024 * memClass) / 18;
		} else if (memClass <= 48) {
			memoryCacheSize = (1024 * 1024 * memClass) / 12;
		} else {
			memoryCacheSize = (1024 * 1024 * memClass) >> 3;
		}
		logger.debug("cacheSize == " + memoryCacheSize);
		System.out.println("cacheSize == " + memoryCacheSize);
		return memoryCacheSize;
	}
	
	/**
	 * 从指定URL中缓存或加载图片
	 * @param url
	 * @param placeholderResId 占位图的id
	 */
	public void setImageFromUrl(String url, int placeholderResId) {
		// The tag records the latest requested URL, and BitmapLoadTask compares its own URL
		// against it before showing a result.
		setTag(url);
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			setBestImageBitmap(bitmap);
		} else {
			this.placeholderResId = placeholderResId;
			showPlaceholder();
			try {
				// If the pool rejects the task, the placeholder stays in place.
				new BitmapLoadTask(this).executeOnExecutor(BaseApplication.cachedThreadPool, url);
			} catch (RejectedExecutionException e) {
				// swallow
			}
		}
	}
	
	/**
	 * 从指定URL中缓存或加载图片并拉伸到指定的宽高
	 * @param url
	 * @param targetWidth
	 * @param targetHeight
	 * @param placeholderResId 占位图id
	 */
	public void setImageFromUrlResized(final String url, final int targetWidth, final int targetHeight,
			int placeholderResId) {
		setTag(url);
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			// A non-positive target size falls back to the bitmap's own dimension. A downloaded
			// bitmap is converted the same way by BitmapLoadTask.
			bitmap = CommonUtils.toCircleBitmap(bitmap, targetWidth <= 0 ? bitmap.getWidth() : targetWidth, 
					targetHeight <= 0 ? bitmap.getHeight() : targetHeight);
			setBestImageBitmap(bitmap);
		} else { 
			this.placeholderResId = placeholderResId;
			showPlaceholder();
			try {
				BitmapLoadTask task = new BitmapLoadTask(this);
				// onPostExecute reads these fields to convert the downloaded bitmap on the UI
				// thread.
				task.resize = true;
				task.targetWidth = targetWidth;
				task.targetHeight = targetHeight;
				task.executeOnExecutor(BaseApplication.cachedThreadPool, url);
			} catch (RejectedExecutionException e) {
				// swallow
			}
		}
	}
	
	/**
	 * 从指定URL中缓存或加载图片，在加载完成后通知
	 * @param url
	 * @param placeholderResId 占位图id
	 * @param handler
	 */
	public void setImageFromUrlWithHandler(String url, int placeholderResId, Handler handler) {
		callbackHandler = handler;
		setImageFromUrl(url, placeholderResId);
	}
	
	/**
	 * 从指定URL中缓存或加载图片，使用淡入淡出的动画效果
	 * @param url
	 * @param placeholderResId 占位图id
	 * @param useFadeIn
	 */
	public void setImageFromUrlWithFade(String url, int placeholderResId, boolean useFadeIn) {
		this.useFadeIn = useFadeIn;
		setImageFromUrl(url, placeholderResId);
	}

	/**
	 * 当图片为空或已被回收时显示默认的占位图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The cast expects the drawable to be a BitmapDrawable or null; any other drawable type
		// throws ClassCastException here.
		BitmapDrawable bitmapDrawable = (BitmapDrawable)getDrawable();
		if (bitmapDrawable == null) { // 尝试使用占位图
			showPlaceholder();
		} else if (bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled()) {
			showPlaceholder();
		}
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) { // Can't draw a recycled bitmap
			// swallow
		}
	}

	/**
	 * 异步任务加载网络图片
	 */
	private static class BitmapLoadTask extends AsyncTask<String, Integer, Integer> {
		private String url;
		private CacheView imageView;
		private Bitmap bitmap;
		private boolean resize;
		private int targetWidth;
		private int targetHeight;
		private final static int FAIL = 0;
		private final static int SUCCESS = 1;

		public BitmapLoadTask(CacheView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				url = params[0];
				bitmap = imageView.downloadBitmap(url);
				if (bitmap != null) { // 下载成功
					return SUCCESS;
				}
			} catch (Exception e) {
				// swallow
			}
			return FAIL;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Stale results are dropped. If the view asked for URL A and then B, and A finishes
			// first, the tag is B, so A's bitmap is not shown, although downloadBitmap has already
			// cached it.
			String currentTag = (String) imageView.getTag();
			if (currentTag == null) return;
			if (!currentTag.equals(url)) { // 请求时的url和最后展示的url不一致
				return;
			}
			// On FAIL nothing changes, so the placeholder stays visible.
			switch (result) {
			case SUCCESS:
				if (resize) {
					bitmap = CommonUtils.toCircleBitmap(bitmap, targetWidth <= 0 ? bitmap.getWidth() : targetWidth,
							targetHeight <= 0 ? bitmap.getHeight() : targetHeight);
				}
				imageView.setBestImageBitmap(bitmap);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * @description 设置图片，可选使用淡入淡出动画
	 */
	@SuppressLint("NewApi")
	public void setBestImageBitmap(Bitmap bmp) {
		// 如果先前有注册通知，则发送通知
		if (callbackHandler != null) { //　进度百分百了
			// Message what 0 is sent on every call, including cache hits, and before the bitmap is
			// applied.
			Message mgs = callbackHandler.obtainMessage();
			mgs.what = 0;
			callbackHandler.sendMessage(mgs);
		}
		setVisibility(VISIBLE);
		if (useFadeIn) { // 可选的淡入淡出
			// With fade on, the bitmap is handed to a CacheViewLayoutListener registered for the
			// next pre-draw pass instead of being set here.
			getViewTreeObserver().addOnPreDrawListener(
					(new CacheViewLayoutListener(this, bmp)));
		} else {
			super.setImageBitmap(bmp);
		}
	}

}
