/*
 * Carries a download's result to ImageManager: a decoded bitmap when ImageRequest.cacheImage is
 * off, otherwise the raw bytes, which ImageManager decodes and then clears.
 */
package com.netease.common.image_loader;

import android.graphics.Bitmap;

import com.netease.common.async_http.BaseResponse;

public class ImageResponse extends BaseResponse{
	Bitmap image = null;

	byte data[] = null;

	public byte[] getData() {
		return data;
	}

	public Bitmap getImage() {
		return image;
	}


	public void setData(byte[] data) {
		this.data = data;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
	
}
