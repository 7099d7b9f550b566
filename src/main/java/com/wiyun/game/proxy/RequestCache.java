/*
 * Process-wide string cache keyed by a base key joined with extra parts, where any "call_id"
 * marker and the value after it are left out. put always stores, but lookup returns null until
 * enable has been called.
 */
package com.wiyun.game.proxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestCache {
	private static boolean enabled = false;
	private static Map cache = new HashMap();
	
	public static String lookup(String key, String... parts) {
		String ret = null;
		if (enabled) {
			StringBuffer buf = new StringBuffer(key);
			if (parts != null) {
				for (int i = 0; i < parts.length; i++) {
					if ("call_id".equals(parts[i])) {
						// Also skips the value after the marker, so lookup("k", "a", "call_id",
						// "77", "b") uses the key "kab".
						i++;
					} else {
						buf.append(parts[i]);
					}
				}
			}
			ret = (String)cache.get(buf.toString());
		}
		return ret;
	}
	
	public static void enable() {
		RequestCache.enabled = true;
	}
	
	public static void removeByPrefix(String prefix) {
		// Matching keys are collected first, because removing from a HashMap while iterating its
		// entry set throws ConcurrentModificationException.
		List<String> keys = new ArrayList<String>();
		for (Object obj : cache.entrySet()) {
			Map.Entry e = (Map.Entry)obj;
			String key = (String)e.getKey();
			if (key.startsWith(prefix)) {
				keys.add(key);
			}
		}
		for (String key : keys) {
			cache.remove(key);
		}
	}
	
	public static void put(String value, String key, String... parts) {
		StringBuffer buf = new StringBuffer(key);
		if (parts != null) {
			for (int i = 0; i < parts.length; i++) {
				if ("call_id".equals(parts[i])) {
					i++;
				} else {
					buf.append(parts[i]);
				}
			}
		}
		cache.put(buf.toString(), value);
	}
	
	public static void clear() {
		cache.clear();
	}
}
