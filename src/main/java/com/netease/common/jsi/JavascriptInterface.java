/*
 * Bridges Java code and the JavaScript of one shared static WebView. call turns a function name
 * and arguments into a "javascript:" URL and posts it to a Handler, which loads it into webView.
 * objectTable lets script refer to Java objects by an integer handle through addObject, getObject
 * and delObject, and clearObjects empties it. webView must be assigned before add or any posted
 * call is handled.
 */
package com.netease.common.jsi;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.netease.common.Log.Logger;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;

public class JavascriptInterface {
	/**
	 * Maps an Integer hash code to its object. Entries stay here until delObject or clearObjects
	 * removes them.
	 */
	static HashMap objectTable = new HashMap();
	public static WebView webView = null;
	static int messageType = 1;

	/**
	 * helper class used to load url, this methods must run in main thread.
	 */
	static class UrlLoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.loadUrl(msg.obj.toString());
		}
	};

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that first loads this
	 * class, so loadUrl runs on that thread.
	 */
	static Handler handler = new UrlLoadHandler();

	/**
	 * Returns null for null input, for text starting with '{', for an empty array or on any parse
	 * error. An empty string also ends up as null, because charAt(0) throws and the catch handles
	 * it. For example, ["a",1] gives {"a","1"}.
	 */
	static String[] String2Array(String s) {
		String[] r = null;
		Logger.debug("js", "String2Array " + s);
		if (s != null) {
			try {
				if (s.charAt(0) != '{') {
					JSONArray array = new JSONArray(s);
					int len = array.length();
					if (len > 0) {
						r = new String[len];
						for (int i = 0; i < len; i++) {
							r[i] = array.getString(i);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	static int addObject(Object o) {
		// Equal hash codes share one key, so a later object replaces an earlier one under the same
		// handle.
		Integer code = o.hashCode();
		objectTable.put(code, o);
		return code;
	}

	/**
	 * call js function; the url is loaded through the handler.
	 */
	public static void call(String func, Object... args) {
		if (func == null) {
			Log.w("js", "call function: null");
			return;
		}
		if (func.equals("undefined")) {
			Log.w("js", "call function: undefined");
			return;
		}

		StringBuffer sb = new StringBuffer();
		boolean first = true;
		for (Object o : args) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(param(o));
		}
		String s = null;
		// A name starting with "function" is an inline function expression, so it is prefixed with
		// void. For example, call("cb", "it's", 3) posts javascript:cb('it\'s',3).
		if (func.startsWith("function")) {
			s = "javascript:void " + func + "(" + sb.toString() + ")";
		} else {
			s = "javascript:" + func + "(" + sb.toString() + ")";
		}

		Message msg = new Message();
		msg.obj = s;
		msg.what = messageType;
		handler.sendMessage(msg);
		Logger.debug("js", s);
	}

	static void clearObjects() {
		for (Integer i : (Set<Integer>) objectTable.keySet()) {
			Object o = objectTable.get(i);
			Log.w("js", String.format("remain object %s id:%d", o.getClass().getName(), i));

			Class clz = o.getClass();
			// Only objects whose class is exactly SQLiteDatabase or SQLiteCursor are closed.
			// Subclasses and all other objects are just dropped from the table.
			if (clz.equals(SQLiteDatabase.class)) {
				((SQLiteDatabase) o).close();
			} else if (clz.equals(SQLiteCursor.class)) {
				((SQLiteCursor) o).close();
			}
		}
		objectTable.clear();
	}

	static int delObject(int code) {
		Object o = objectTable.remove(code);
		// Returns -1 when no object had that handle and 0 when one was removed.
		if (o == null) {
			return -1;
		} else {
			return 0;
		}
	}

	static Object getObject(int code) {
		Object o = objectTable.get(code);
		if (o == null) {
			Logger.debug("js", "object not found: " + code);
		}
		return o;
	}

	private static String param(Object o) {
		if (o == null) {
			return "null";
		}

		Class cls = o.getClass();
		if (cls.equals(String.class)) {
			return "'" + safeJsString((String) o) + "'";
		} else {
			// Arrays become JavaScript array literals by recursing on each element, so int[]{1,2}
			// gives [1,2]. Any other non-string uses toString().
			if (cls.isArray()) {
				int len = Array.getLength(o);
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				for (int i = 0; i < len; i++) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(param(Array.get(o, i)));
				}
				sb.append("]");
				return sb.toString();
			} else {
				return o.toString();
			}

		}
	}

	static String safeJsString(String s) {
		// The input is trimmed, then backslashes are doubled, quotes become \' and newlines become
		// \n, so the result can sit inside single quotes.
		s = s.trim().replace("\\", "\\\\").replaceAll("'", "\\\\'").replaceAll("\n", "\\\\n");
		return s;
	}

	public JavascriptInterface add(String s) {
		if (webView != null) {
			webView.addJavascriptInterface(this, s);
		}
		return this;
	}
}
