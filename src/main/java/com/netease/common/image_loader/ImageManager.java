/*
 * Loads images by URL through three layers: a RAM cache of weak bitmap references, files named by
 * the URL's MD5 digest, and a network request. getImage tries them in that order. Disk hits go to
 * AsyncLoadImage, and misses start an ImageRequest whose parser writes the file. Completion fills
 * the RAM cache and calls the listener. The loading table keeps one request per URL while it runs,
 * and the release methods recycle or prune RAM-cache entries.
 */
package com.netease.common.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ImageManager {
	/**
	 * When false, network fetches happen only over Wi-Fi; RAM and disk hits are served regardless.
	 */
	public static boolean load3g = false;
	/**
	 * Maps a URL to a WeakReference of its Bitmap; the garbage collector may clear entries, so
	 * every reader checks the bitmap for null.
	 */
	static Hashtable ramCache = new Hashtable();
	/**
	 * URLs with a network request in flight, each with the listeners waiting for it.
	 */
	static Hashtable loading = new Hashtable();
	/**
	 * Calls the listener synchronously on a RAM hit and later otherwise; a null URL returns
	 * without calling it.
	 */
	static public synchronized void getImage(final String url2, final RequestImageListener listener){
		final String url = url2;
		if(url == null)
			return ;
		if(ramCache.get(url)!=null){
			Bitmap bmp = (Bitmap) ((WeakReference)ramCache.get(url)).get();
			// A recycled bitmap cannot be drawn, so its entry is dropped and the lookup falls
			// through to disk.
			if(bmp!=null && bmp.isRecycled()){
				ramCache.remove(url);
				bmp = null;
			}
			if(bmp != null){
				if(listener != null){
					listener.onRecievedImage(bmp);
				}
				return ;
			}
		}
		String md5 = StringUtils.md5LowerCase(url);
		long size = LocalImageManager.getFileSize(md5);
		if(size == -1){
			size = LocalImageManager.getFileSize(md5.toUpperCase());
		}
		if(size != -1){
			AsyncLoadImage aLoadImage = new AsyncLoadImage();
			Holder holder = new Holder();
			holder.listener = listener;
			holder.url = url;
			try{
				aLoadImage.execute(holder);
			}catch(Exception e){
				e.printStackTrace();
			}
			return ;
		}
		if(!load3g){
			// lastTime throttles network-state refreshes: with lastTime at 10000, a call at 11500
			// reuses the known state and a call at 13500 refreshes it.
			long now = System.currentTimeMillis();
			if(now - lastTime > 3000){
				lastTime = now;
				DeviceInfo.getInstance().updateNetworkState();
			}
			if(DeviceInfo.getInstance().isWifiConnected() == false){
				if(listener != null){
					listener.onRecievedImage(null);
				}
				return;
			}
		}
		// A second call for a URL already loading waits for the first one's image.
		if(loading.get(url) != null){
			((Vector)loading.get(url)).add(listener);
			return ;
		}
		// The empty list marks the URL as in flight; only this first caller's listener is captured
		// by the callback below.
		loading.put(url, new Vector());
		ImageRequest request = new ImageRequest(url);
		request.StartRequest(new IResponseListener(){
			@Override
			public void onProgress(int percent){
				if(listener != null){
					listener.onProgress(percent);
				}
			}
			@Override
			public void onRequestComplete(BaseResponse response) {
				// Removed before any notifying, so the re-issued calls below start fresh instead
				// of queueing behind this finished request.
				Vector waiting = (Vector)loading.remove(url);
				if(response instanceof ImageResponse){
					ImageResponse imagerRes = (ImageResponse)response;
					// With no listener nothing is decoded or cached here; the file the parser
					// saved still serves later calls.
					if(listener != null){
						Bitmap bmp = null;
						ByteArrayInputStream data = null;
						try{
							// With cacheImage off the parser has decoded the bitmap and kept no bytes.
							bmp = imagerRes.getImage();
							if(bmp == null){
								data = new ByteArrayInputStream(imagerRes.getData());
								bmp = BitmapFactory.decodeStream(data);
							}
							ramCache.put(url, new WeakReference(bmp));
							imagerRes.setData(null);
							System.gc();
						}catch(Exception e){
						}catch(java.lang.OutOfMemoryError e){
						}finally{
							try {
								if(data!= null)
									data.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						listener.onRecievedImage(bmp);
					}
				}else{
					if(listener != null){
						listener.onRecievedImage(null);
					}
				}
				// The calls that waited are answered from the caches it filled.
				for(int i = 0; i < waiting.size(); i++)
					getImage(url, (RequestImageListener)waiting.elementAt(i));
			}
		});
	}
	private static long lastTime = 0;
	/**
	 * Recycles every live bitmap before clearing, so callers must stop drawing any bitmap they got
	 * from getImage.
	 */
	static public void releaseAllImage(){
		Enumeration enumer = ramCache.keys();
		while(enumer.hasMoreElements()){
			String key = (String) enumer.nextElement();
			WeakReference ref = (WeakReference)ramCache.get(key);
			Bitmap bmp = (Bitmap)ref.get();
			if(bmp != null){
				if(bmp.isRecycled() == false){
					bmp.recycle();
				}
			}
		}
		ramCache.clear();
	}
	static public void releaseImage(String url){
		WeakReference ref = (WeakReference)ramCache.get(url);
		if(ref != null){
			Bitmap bmp = (Bitmap)ref.get();
			if(bmp != null){
				bmp.recycle();
			}	
		}
		ramCache.remove(url);
	}
	/**
	 * Drops entries whose bitmap was collected or recycled; Hashtable's key Enumeration is not
	 * fail-fast, so removing inside the loop does not throw.
	 */
	static public void releaseRecycledImage(){
		Enumeration enumer = ramCache.keys();
		while(enumer.hasMoreElements()){
			String key = (String) enumer.nextElement();
			WeakReference ref = (WeakReference)ramCache.get(key);
			Bitmap bmp = (Bitmap)ref.get();
			if(bmp != null){
				if(bmp.isRecycled()){
					ramCache.remove(key);
				}
			}else{
				ramCache.remove(key);
			}
		}	
	}

	public interface RequestImageListener {
		void onProgress(int percent);
		void onRecievedImage(Bitmap bmp);
	}
}
