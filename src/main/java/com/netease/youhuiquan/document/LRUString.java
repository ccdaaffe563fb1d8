/*
 * Keeps a capped, newest-first list of strings as the keys of an access-ordered LinkedHashMap
 * whose values are all null, and converts it to and from a JSON string array through JsonMapper.
 */
package com.netease.youhuiquan.document;

import com.netease.common.json.JsonMapper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LRUString extends LinkedHashMap {
	private int maxLength = -1;

	public LRUString() {
		super(100, 0.75f/* default */, true);
	}

	public static LRUString fromJSONString(String string) {
		String[] array = JsonMapper.getInstance().fromJson(string,
		        String[].class);
		if (array != null) {
			LRUString lru = new LRUString();
			// Inserting from the end makes array[0] the newest entry, so with a max of 2 the array
			// ["a","b","c"] evicts "c" and getStrings returns ["a","b"].
			for (int p = array.length - 1; p >= 0; p--) {
				lru.put(array[p], null);
			}
			return lru;
		} else {
			return null;
		}

	}

	public static LRUString fromJSONString(String string, int maxLength) {
		String[] array = JsonMapper.getInstance().fromJson(string,
		        String[].class);
		if (array != null) {
			LRUString lru = new LRUString();
			lru.setMax(maxLength);
			for (int p = array.length - 1; p >= 0; p--) {
				lru.put(array[p], null);
			}
			return lru;
		} else {
			return null;
		}

	}

	public String[] getStrings() {
		Set set = this.keySet();
		String[] a = new String[set.size()];
		Iterator it = set.iterator();
		// Map order runs oldest to newest, so filling the array from the end puts the newest
		// first.
		int p = a.length - 1;
		while (it.hasNext()) {
			a[p--] = (String) it.next();
		}
		return a;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// A maxLength of 0 or below, including the default -1, means no limit.
		return maxLength > 0 && size() > maxLength;
	}

	public void setMax(int maxLength) {
		this.maxLength = maxLength;
	}

	public String toJSONString() {
		String[] a = getStrings();
		String[] a2;
		if (maxLength > 0 && a.length > maxLength) {
			a2 = new String[maxLength];
			System.arraycopy(a, 0, a2, 0, maxLength);
		} else {
			a2 = a;
		}
		return JsonMapper.getInstance().toJson(a2);
	}
}
