/*
 * An LruCache with an added clear that evicts every entry at once.
 */
package net.brivolio.util;

import android.util.LruCache;

/**
 * 内存缓存：按 sizeOf 计量、超出容量时淘汰最久未用的项
 */
public class MemoryCache<K, V> extends LruCache<K, V> {

	public MemoryCache(int maxSize) {
		super(maxSize);
	}

	public void clear() {
		evictAll();
	}
}
