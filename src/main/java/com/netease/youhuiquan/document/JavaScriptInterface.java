/*
 * Pulls a numeric PIN out of page HTML and hands it to a listener. getHTML stores what getPin
 * returns and calls onGetString only when it is non-empty. getPin chooses the digit count from the
 * type given at construction.
 */
package com.netease.youhuiquan.document;

import com.netease.common.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaScriptInterface {
	int currentWeiboType;

	HTMLParserListener listener;

	String currentAuthPin;

	public JavaScriptInterface(int weibo_type, HTMLParserListener listener) {
		currentWeiboType = weibo_type;
		this.listener = listener;
		currentAuthPin = "";
	}

	// PIN码
	public void getHTML(String html) {
		currentAuthPin = getPin(html, currentWeiboType);

		if (!StringUtils.isEmpty(currentAuthPin) && listener != null) {
			listener.onGetString(currentAuthPin);
		}
	}

	/**
	 * Type 0 looks for 7 or 8 digits and type 1 for 6, first matched with a non-word character on
	 * each side; a match that begins with '=' or '#' is skipped for the next one. The second
	 * pattern then cuts the bare digits out of that match, so "a=1234567&b (7654321) " gives
	 * "7654321". Other types leave both patterns null, which Pattern.compile rejects with a
	 * NullPointerException.
	 */
	public String getPin(String html, int currentWeiboType) {
		String result = "";

		String a1 = null, a2 = null;

		if (currentWeiboType == 0) {
			a1 = "\\W[0-9]{7,8}\\W";
			a2 = "[0-9]{7,8}";
		} else if (currentWeiboType == 1) {
			a1 = "\\W[0-9]{6}\\W";
			a2 = "[0-9]{6}";
		}

		String src = html;
		for (String regex : new String[] { a1, a2 }) {
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(src);

			boolean isContinue = false;
			if (m.find()) {
				result = m.group(0);
				if (!StringUtils.isEmpty(result)
						&& (result.charAt(0) == '=' || result.charAt(0) == '#')) {
					isContinue = true;
				}

				if (isContinue) {
					result = "";
					while (m.find()) {
						result = m.group(0);
						if (StringUtils.isEmpty(result)
								|| (result.charAt(0) != '=' && result
										.charAt(0) != '#')) {
							break;
						}
						result = "";
					}
				}
			}

			if (StringUtils.isEmpty(result)) {
				break;
			} else {
				src = result;
			}
		}

		return result == null ? "" : result;
	}

	/**
	 * 页面获取字符串时的回调
	 */
	public interface HTMLParserListener {
		
		/**
		 * @param s  抓取到的字符串
		 */
		void onGetString(String s);
		
	}

}
