package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

//图片换页动画的实现，继承LinearLayout,使用view.invalidate来重绘部件
public class ScrollingView extends LinearLayout{
	private ScrollingView$ScrollChild mChild;
	Vector mBitmaps;
	int mw,mh;
	static long mIntervlPerFrame=500;//时间间隔，每一帧动画需要的时间
	/**
	 * Static, so every ScrollingView shares this speed and each instance overwrites it.
	 */
	static float mVelocity;//当前速度，单位为像素每毫秒
	private int mFirstFrame;
	ScrollingView$onStopListener listener;
	int startX,startY;
	int mFinishFrame=0;
	
	public ScrollingView(Context context) {
		super(context);
		init();
	}
	public ScrollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	/**
	 * Scales the first bitmap's height to the given width, keeping its aspect ratio. For example,
	 * a 200x100 image shown 400 wide gives 200. At least one bitmap must have been added.
	 */
	private int getDisplayHeight(int displayWidth){
		float imgW=((Bitmap)mBitmaps.elementAt(0)).getWidth();
		float imgH=((Bitmap)mBitmaps.elementAt(0)).getHeight();
		return (int)(imgH*displayWidth/imgW);
	}
	private void init(){
		this.setOrientation(LinearLayout.VERTICAL);
		mChild=new ScrollingView$ScrollChild(this, getContext());
		mChild.requestLayout();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(mChild, params);
		mBitmaps=new Vector();
		mFirstFrame=0;
	}
	
	public void addBitmaps(Bitmap b){
		if(b!=null){
			mBitmaps.add(b);
		}
		// The speed moves one frame height per mIntervlPerFrame. For example, a 250 px bitmap
		// gives 0.5 px per ms.
		if(b!=null){
			mVelocity=(float)b.getHeight()/mIntervlPerFrame;
		}
	}
	
	public void addBitmaps(Vector bitmaps)
	{
		if(bitmaps != null)
			mBitmaps.addAll(bitmaps);
	    mVelocity = (float) ((Bitmap)mBitmaps.elementAt(0)).getHeight() / mIntervlPerFrame;
	    ViewGroup.LayoutParams vlp=mChild.getLayoutParams();
		// The child is sized to the first bitmap, so all frames are expected to share its size.
		vlp.height=((Bitmap)mBitmaps.elementAt(0)).getHeight();
		vlp.width=((Bitmap)mBitmaps.elementAt(0)).getWidth();
		
		mChild.setLayoutParams(vlp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is always the first bitmap's size, whatever the specs say, so a bitmap
		// must be added before the first layout pass.
		setMeasuredDimension(((Bitmap)mBitmaps.elementAt(0)).getWidth(), ((Bitmap)mBitmaps.elementAt(0)).getHeight());
		
	}
	public void setDimension(int w,int h){
		mw=w;
		mh=h;
		// The height passed in is replaced by one derived from the width and the first bitmap's
		// aspect ratio.
		mh=getDisplayHeight(mw);
	}
	
	public void setFinishFrame(){
		this.stopAnimation();
	}
	
	public void startAnimation(){
		mChild.start();
	}
	
	public void stopAnimation(int finishFrame){
		mChild.stop(finishFrame);
	}
	
	public void stopAnimation(){
		mChild.stop();
	}
	
	public void setListener(ScrollingView$onStopListener listener) {
		this.listener = listener;
	}
	
	
	public void setLocation(int x,int y){
		startX=x;
		startY=y;
	}
}
