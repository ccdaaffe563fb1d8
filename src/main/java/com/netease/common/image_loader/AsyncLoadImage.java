/*
 * Reads a disk-cached image off the main thread for ImageManager.getImage, which starts it only
 * after finding a file under the URL's MD5 name. The background step fills the Holder's bitmap;
 * the main-thread step records it in the shared RAM cache and hands it to the listener.
 */
package com.netease.common.image_loader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.netease.common.util.StringUtils;

import java.lang.ref.WeakReference;

class AsyncLoadImage extends AsyncTask<Holder, Void, Holder> {
	
	@Override
	protected Holder doInBackground(Holder... params) {
		try{
			String url = StringUtils.md5LowerCase(params[0].url);
			Bitmap bmp = LocalImageManager.loadImage(url);
			// A file kept under the upper-case digest, which getImage also accepts, is read too.
			if(bmp == null){
				bmp = LocalImageManager.loadImage(url.toUpperCase());
			}
			params[0].bitmap = bmp;
		}catch(Exception e){
			e.printStackTrace();
		}
		return params[0];
	}
	
	@Override
	protected void onPostExecute(Holder holder){
		super.onPostExecute(holder);
		if(holder!=null){
			// A null bitmap is cached too; getImage treats a null reference as a miss and falls
			// through to disk.
			ImageManager.ramCache.put(holder.url, new WeakReference(holder.bitmap));
		}
		if(holder!=null && holder.listener!=null){
			holder.listener.onRecievedImage(holder.bitmap);
		}
	}
}
