/*
 * Base for JSON parsers: it reads the whole response stream into a string and hands it to the
 * subclass's parser, turning any failure into an error response instead of null.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseParser extends AbstractParser {
	
	@Override
	public BaseResponse parse(InputStream stream) {
		BaseResponse rs = null;
		ByteArrayOutputStream tempByteArrayOutputStream = new ByteArrayOutputStream();
		try {
			while (true) {
				int i = stream.read();
				if (i == -1) {
					break;
				}
				tempByteArrayOutputStream.write(i);
			}
			
			byte[] tempByteArray = tempByteArrayOutputStream.toByteArray();
			// The bytes are decoded with the platform default charset.
			String result=new String(tempByteArray);
			try {
				rs = this.parser(result);
			} catch (Exception e) {
			    e.printStackTrace();
			}
			if (rs != null) {
				return rs;
			}

		} catch (IOException e) {
		    e.printStackTrace();
		}catch (Exception ioe) {
		    ioe.printStackTrace();
		}
		// Reached when reading failed or when parser threw or returned null. Callers then get
		// retCode -3 with an empty description.
		rs = new BaseResponse();
		rs.setRetCode(-3);
		rs.setRetDesc("");
		return rs;
	}

	@Override
	protected abstract BaseResponse parser(String result);
}
