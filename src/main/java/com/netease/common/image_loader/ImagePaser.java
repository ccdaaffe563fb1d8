/*
 * Turns an image download stream into an ImageResponse. With ImageRequest.cacheImage off it
 * decodes a bitmap directly. Otherwise it buffers the bytes, reports progress through its request,
 * and saves them under the URL's lower-case MD5 name, where LocalImageManager and ImageManager
 * look for them.
 */
package com.netease.common.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ImagePaser extends AbstractParser {
	
	final ImageRequest request;
	public String url;
	
	public ImagePaser(ImageRequest ImageRequest, String url) {
		super();
		this.request = ImageRequest;
		this.url = url;
	}

	@Override
	protected AbstractParser createParser() {
		return new ImagePaser(request, url);
	}

	@Override
	public BaseResponse parse(InputStream in) {
		BaseResponse response = new ImageResponse();
		if(ImageRequest.cacheImage == false){
			try {
				Bitmap bmp = BitmapFactory.decodeStream(in);
				((ImageResponse)response).setImage(bmp);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ByteArrayOutputStream b_out = new ByteArrayOutputStream();
			byte buffer[] = new byte[256];
			int total = 0;
			try {
				int len = 0;
				try {
					do {
						len = in.read(buffer);
						// stream ended before the expected length
						if(len < 0) {
							break;
						}
						if(len > 0) {
							b_out.write(buffer, 0, len);
							total += len;
							if (request.length > 0) {
								// Progress is a percentage of request.length: 256 bytes read out
								// of 1000 gives 25.
								request.publishProgress((total * 100) / request.length);
							}
						}
						if (request.length > 0 && total >= request.length) {
							break;
						}			
					} while (true);
				}catch(Exception e){ 
					e.printStackTrace();
					return response;
				}
				// A short read against a known length returns a response with no data, so nothing
				// partial reaches the disk.
				if (request.length > 0 && total < request.length) {
					return response;
				}
				byte[] data = b_out.toByteArray();
				b_out.close();
				((ImageResponse)response).setData(data);
				((ImageResponse)response).setSize(request.length);
				// Saved only after the whole body is in memory; an existing file is left as it is.
				LocalImageManager.saveImage(StringUtils.md5LowerCase(url), 
						((ImageResponse)response).getData());	
			} catch (IOException e) {
				e.printStackTrace();
			} catch(java.lang.OutOfMemoryError e){
				
			}
		}
		return response;
	}
	
	@Override
	protected BaseResponse parser(String rawData) {
		return null;
	}

	

}
