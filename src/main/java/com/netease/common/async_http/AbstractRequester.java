/*
 * Runs one HTTP request on an AsyncTask. StartRequest stores the listener and builds the request
 * through createSendData. doInBackground opens the stream through the shared HttpConnector and
 * hands it to the subclass parser. onPostExecute returns the result to the listener on the UI
 * thread. Network and server failures are not thrown on; each becomes a BaseResponse whose retcode
 * and description mark the error.
 */
package com.netease.common.async_http;

import android.os.AsyncTask;

import com.netease.common.Log.Logger;
import com.netease.common.http.HttpConnector;
import com.netease.common.http.HttpRequest;
import com.netease.common.http.NetworkException;
import com.netease.common.http.NetTimeoutException;
import com.netease.common.http.ResponseException;
import com.netease.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public abstract class AbstractRequester extends AsyncTask<HttpRequest, Integer, BaseResponse> {
	protected abstract HttpRequest createSendData();
	protected abstract AbstractParser createParser();
	IResponseListener listener = null;
	public int length = -1;
	
	protected BaseResponse doInBackground(HttpRequest... params) {
		BaseResponse data;
		AbstractParser parser = this.createParser();
		HttpConnector connector = HttpConnector.getInstance();
		try {
			
			InputStream is;
			Logger.debug("system.out", params[0].getUrl() + "&" + params[0].getParams(true));
			if(params[0].isGzip()) {
				try {
					is = new GZIPInputStream(connector.openStream(params[0]));
				} catch (IOException e) {
					e.printStackTrace();
					is = null;
					data = new BaseResponse();
					data.setRetcode(BaseResponse.ERR_NET);
					data.setRetDesc("网络错误");
					return data;
				}
			} else {
				is = connector.openStream(params[0]);
			}
			// Content length is read after the stream opens and is narrowed to int in the public
			// length field.
			this.length = (int) connector.getContentLength();
			data = parser.parse(is);
			
		} catch (NetTimeoutException e) {
			e.printStackTrace();
			data = new BaseResponse();
			// No retcode is set here, so it keeps the default -1, the same value as ERR_NET.
			data.setRetDesc("网络请求超时");

		} catch (NetworkException e) {
			e.printStackTrace();
			data = new BaseResponse();
			data.setRetcode(BaseResponse.ERR_NET);
			data.setRetDesc("网络错误");
			
		} catch (ResponseException e) {
			e.printStackTrace();
			data = new BaseResponse();
			// The exception is attached only when it carries a non-empty error body, so callers
			// can read the server's error text.
			if (!StringUtils.isEmpty((CharSequence) e.getErrorBody())) {
				data.setException(e);
			}
			data.setRetcode(BaseResponse.ERR_SERVER);
			data.setRetDesc("连接服务器错误");
		}

		return data;
	}

	@Override
	protected void onPostExecute(BaseResponse result) {
		super.onPostExecute(result);
		if(this.listener != null) {
			this.listener.onRequestComplete(result);
		}
	}
	
	public void setListener(IResponseListener listener) {
		this.listener = listener;
	}
	
	public void StartRequest(IResponseListener inlistener) {
		listener = inlistener;
		
		HttpRequest[] params = new HttpRequest[1];
		params[0] = this.createSendData();
		try {
			if(params[0] != null) {
				// AsyncTask refuses a second execute on the same instance; that exception is
				// caught and printed, so each requester runs once.
				this.execute(params);
			}
			
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(this.listener != null) {
			this.listener.onProgress(values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(this.listener != null) {
			BaseResponse data = new BaseResponse();
			// -2 equals ERR_USER_CANCEL; the listener is cleared afterwards, so it gets no further
			// callbacks.
			data.setRetCode( -2);
			this.listener.onRequestComplete(data);
		}
		listener = null;
	}	
}
