/*
 * Carries one disk load through AsyncLoadImage: the URL and listener going in, the decoded bitmap
 * coming out.
 */
package com.netease.common.image_loader;

import android.graphics.Bitmap;

class Holder{
	Bitmap bitmap;
	String url;
	ImageManager.RequestImageListener listener;
}
