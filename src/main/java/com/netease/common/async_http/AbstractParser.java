/*
 * Base for parsers that turn the response stream that AbstractRequester opens into a BaseResponse.
 */
package com.netease.common.async_http;

import java.io.InputStream;

public abstract class AbstractParser {

	protected abstract AbstractParser createParser();
	
	public abstract BaseResponse parse(InputStream source);

	/**
	 * 所有的子类必须实现这个函数保证，在JSON与BASERESPONSE不一致时，要保证正常格式化。
	 */
	protected abstract BaseResponse parser(String jsonStr);
}
