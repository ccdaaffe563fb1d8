/*
 * Reads a whole response stream into text and hands it to the subclass's parser. parse never
 * returns null, and substitutes a fallback response when reading or parsing fails.
 */
package com.netease.common.weibo.request;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract  class BaseParser extends AbstractParser{
	public BaseResponse parse(InputStream inputStream){
		BaseResponse response = null;
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		try {
			int ch = 0;
			while((ch = inputStream.read()) != -1){
				out.write(ch);
			}
			byte[] result = out.toByteArray();
			// Decodes the bytes with the platform default charset.
			String resultText = new String(result);
			
			try{
				response = parser(resultText);
			}catch(Exception pe){
				pe.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

		// This is reached with null after any caught exception or a null result from parser, and
		// retcode -3 marks that case.
		if(response == null){
			response = new BaseResponse();
			response.setRetCode(-3);
			response.setRetDesc("");
		}

		return response;
	}
	
	@Override
	protected abstract  BaseResponse parser(String resultText);
}
