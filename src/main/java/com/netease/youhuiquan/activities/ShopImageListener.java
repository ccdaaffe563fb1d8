/*
 * Receives an image for the QR code view, shows it, then invalidates the view so it redraws.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Bitmap;

import com.netease.common.image_loader.ImageManager;

class ShopImageListener implements ImageManager.RequestImageListener
{
	final SubTabBiCodeActivity activity;
	ShopImageListener(SubTabBiCodeActivity biCodeActivity)
	{
		activity=biCodeActivity;
	}
	
	@Override
	public void onProgress(int progress)
	{
	}
	
	@Override
	public void onRecievedImage(Bitmap bitmap)
	{
		// Null or recycled bitmaps are ignored, because a recycled bitmap can't be drawn.
		if(bitmap==null || bitmap.isRecycled())
		{
			return;
		}
		else
		{
			activity.qrcodeView.setImageBitmap(bitmap);
			activity.qrcodeView.invalidate();
		}
	}
}
