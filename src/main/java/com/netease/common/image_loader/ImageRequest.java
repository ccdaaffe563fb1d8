/*
 * Describes one image download as a streamed GET of the given URL and supplies an ImagePaser to
 * read the body. cacheImage is shared by all requests and picks whether the parser keeps and saves
 * the bytes or only decodes them.
 */
package com.netease.common.image_loader;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class ImageRequest extends AbstractRequester{
	public static boolean cacheImage = true;
	/**
	 * 服务器图片地址
	 */
	String imageUrl = null;
	public ImageRequest(String url){
		imageUrl = url;
	}

	@Override
	protected AbstractParser createParser() {
		return new ImagePaser(this, imageUrl);
	}

	@Override
	protected HttpRequest createSendData() {
		HttpRequest reqData = new HttpRequest();
		reqData.setUrl(imageUrl);
		reqData.setStreamResponse(true);
		reqData.setPost(false);
		return reqData;
	}

	/**
	 * Widened to public so ImagePaser can report read progress.
	 */
	public void publishProgress(int percent) {
		super.publishProgress(percent);
	}



}
