package com.alravia.ezoutdoor.net;

import android.util.LruCache;

/**
 * In-memory LRU cache. Entries weigh 1 each unless a subclass measures them (measureBitmap);
 * entryRemoved is inherited from LruCache.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}

	protected int measureBitmap(K key, V value) {
		return 1;
	}

	@Override
	protected int sizeOf(K key, V value) {
		return measureBitmap(key, value);
	}

	public boolean isEmpty() {
		return size() == 0;
	}
}
