// A small working replacement for ASimpleCache's ACache: a key/value file cache in the app's cache folder.
package org.afinal.simplecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.util.Log;

/**
 * One file a key in cacheDir/ACache, holding the value in Java serialization (strings, byte arrays and
 * other Serializable objects alike). A value that can't be read back counts as absent.
 */
public class ACache {
	private static final Map<String, ACache> CACHES = new HashMap<String, ACache>();
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		ACache cache = CACHES.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			CACHES.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	public void put(String key, String value) {
		write(key, value);
	}

	public void put(String key, byte[] value) {
		write(key, value);
	}

	public void put(String key, Serializable value) {
		write(key, value);
	}

	public String getAsString(String key) {
		Object value = read(key);
		return value == null ? null : value.toString();
	}

	public Object getAsObject(String key) {
		return read(key);
	}

	public byte[] getAsBinary(String key) {
		Object value = read(key);
		return value instanceof byte[] ? (byte[]) value : null;
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}

	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) f.delete();
		}
	}

	private File file(String key) {
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each value, strings included, is stored by Java serialization, and no file is ever evicted.
	 * ASimpleCache instead writes strings as plain text and drops the oldest files once its size
	 * and count limits are passed.
	 */
	private synchronized void write(String key, Object value) {
		if (value == null) {
			remove(key);
			return;
		}
		dir.mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("ACache", "cannot write " + key, e);
		}
	}

	private synchronized Object read(String key) {
		File f = file(key);
		if (!f.isFile()) return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			Log.e("ACache", "cannot read " + key, e);
			return null;
		}
	}
}
