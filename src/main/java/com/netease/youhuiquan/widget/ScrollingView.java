/*
 * Shows a list of bitmaps as a vertical reel that scrolls downward page by page and can be made to
 * slow down and stop on a chosen frame. The outer layout holds the bitmaps, the speed, the display
 * size and position, and the finish frame. Its single ScrollChild reads these fields directly and
 * keeps itself running by calling invalidate from onDraw. Callers add bitmaps first, since
 * measuring reads the first one, then call setDimension and setLocation before startAnimation,
 * because the first draw builds its rectangles from those values. stopAnimation(int) sets the
 * frame to land on, and the optional listener fires once the reel has stopped.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

//图片换页动画的实现，继承LinearLayout,使用view.invalidate来重绘部件
public class ScrollingView extends LinearLayout{
	private ScrollChild mChild;
	Vector mBitmaps;
	int mw,mh;
	/**
	 * The base speed is one image height per this interval, so a 200 px bitmap gives 0.4 px/ms.
	 */
	static long mIntervlPerFrame=500;//时间间隔，每一帧动画需要的时间
	float mVelocity;//当前速度，单位为像素每毫秒
	private int mFirstFrame;
	onStopListener listener;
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
	 * Applies the first bitmap's aspect ratio to the given width; a 400x200 image shown at width
	 * 300 gives a height of 150.
	 */
	private int getDisplayHeight(int displayWidth){
		float imgW=((Bitmap)mBitmaps.elementAt(0)).getWidth();
		float imgH=((Bitmap)mBitmaps.elementAt(0)).getHeight();
		return (int)(imgH*displayWidth/imgW);
	}
	private void init(){
		this.setOrientation(LinearLayout.VERTICAL);
		mChild=new ScrollChild(this, getContext());
		mChild.requestLayout();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(mChild, params);
		mBitmaps=new Vector();
		mFirstFrame=0;
	}
	
	/**
	 * Appends a non-null bitmap and resets the speed to one of its heights per frame interval;
	 * null is ignored. Unlike the Vector overload, it leaves the child's layout size unchanged.
	 */
	public void addBitmaps(Bitmap b){
		if(b!=null){
			mBitmaps.add(b);
		}
		if(b!=null){
			mVelocity=(float)b.getHeight()/mIntervlPerFrame;
		}
	}
	
	/**
	 * There must be at least one bitmap after the append, because the speed and the child's layout
	 * size come from the first element, and elementAt(0) throws on an empty vector.
	 */
	public void addBitmaps(Vector bitmaps)
	{
		if(bitmaps != null)
			mBitmaps.addAll(bitmaps);
	    mVelocity = (float) ((Bitmap)mBitmaps.elementAt(0)).getHeight() / mIntervlPerFrame;
	    ViewGroup.LayoutParams vlp=mChild.getLayoutParams();
		vlp.height=((Bitmap)mBitmaps.elementAt(0)).getHeight();
		vlp.width=((Bitmap)mBitmaps.elementAt(0)).getWidth();
		
		mChild.setLayoutParams(vlp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sizes this view to the first bitmap, so a bitmap must be added before layout runs.
		setMeasuredDimension(((Bitmap)mBitmaps.elementAt(0)).getWidth(), ((Bitmap)mBitmaps.elementAt(0)).getHeight());
		
	}
	public void setDimension(int w,int h){
		mw=w;
		// The height argument is overwritten here: mh follows the first bitmap's aspect ratio at
		// width w.
		mh=h;
		mh=getDisplayHeight(mw);
	}
	
	/**
	 * Stops on whatever mFinishFrame already holds, which is 0 unless an earlier
	 * stopAnimation(int) changed it.
	 */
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
	
	public void setListener(onStopListener listener) {
		this.listener = listener;
	}
	
	
	public void setLocation(int x,int y){
		startX=x;
		startY=y;
	}

	public interface onStopListener{
		public void onScrollingStop();
	}

	//该动画的核心，上下排列的两张图片。通过不断刷新两张图片的可视区域来显示滚动效果
	static class ScrollChild extends View{
	
		final ScrollingView scrollingView;
		private Bitmap mDownBitmap;
		private Bitmap mUpBitmap;
		private Object obj=new Object();
		/**
		 * Deceleration in px/ms², subtracted from the speed on every frame; it stays zero until a
		 * stop is scheduled.
		 */
		private float aFactor=0;
		private long mLast;
		//在控制停止时间时使用的成员。
		private long mDecelerduation=1500;//从开始减速到停止所需要的时间。
		/**
		 * Counts page switches made after deceleration began; the reel stops when this equals
		 * distance.
		 */
		private int mDecelerIndex=0;
		/**
		 * Number of page switches to make before stopping, or -1 while no stop is scheduled.
		 */
		int distance=-1;
		private Rect mUpFrameRect;
		private Rect mDownFrameRect;
		private boolean isFirst=true;
		private boolean start=false;
		private boolean ScrollingStop=false;
		private int mHeight;
		private int mSwitchTime;//记录包含在图片序列中序号，将包含在第一帧
		int offset=0;
		Paint paint=new Paint();
		private Rect rSrc=new Rect();
		private boolean isLast=false;
		/**
		 * Lower limit for the speed during deceleration: one image height per frame interval.
		 */
		float minSpeed;
		private int cuurentFrame;
	
		private long now;
		long deltaTime;
		private float deltaY;

		public ScrollChild(ScrollingView view, Context context) {
			super(context);
			scrollingView=view;
		}
	
		/**
		 * Ignores its argument and works from the field mSwitchTime. The lower, outgoing image is
		 * index mSwitchTime and the upper, incoming one is the next index, wrapping at the end.
		 * When a stop is pending, it sets a deceleration that would bring the speed to zero in
		 * 1500 ms and counts the switches that remain.
		 */
		public synchronized void computeBitmapSequence(int firstMap){
		
			mSwitchTime=mSwitchTime%scrollingView.mBitmaps.size();
			cuurentFrame=(mSwitchTime+1)%scrollingView.mBitmaps.size();
			mUpBitmap=(Bitmap)scrollingView.mBitmaps.elementAt(cuurentFrame);
			mDownBitmap=(Bitmap)scrollingView.mBitmaps.elementAt(mSwitchTime);
			if(isStop()){
				aFactor=scrollingView.mVelocity/mDecelerduation;//在这里控制减速快慢
				//在第几帧设置为结束，并且在最近的最后一帧开始减速
				if(mSwitchTime<scrollingView.mFinishFrame){
					// Finish frame still ahead: with 5 bitmaps, page 1 and finish 3, (3-1+5)%5
					// gives 2.
					distance=(scrollingView.mFinishFrame-mSwitchTime+scrollingView.mBitmaps.size())%scrollingView.mBitmaps.size();
				}else if(mSwitchTime==scrollingView.mFinishFrame){
					// Already on the finish frame, so one full round is needed to come back to it.
					distance=scrollingView.mBitmaps.size();
				}else{
					// Past the finish frame: page 4 and finish 1 with 5 bitmaps gives 1+5-4 = 2.
					distance=scrollingView.mFinishFrame+scrollingView.mBitmaps.size()-mSwitchTime;
				}
				// Adds one full cycle, so the first example becomes 7 switches.
				distance=distance+scrollingView.mBitmaps.size();

				// Clearing the request makes the countdown be computed once per stop.
				setStop(false);
				System.out.println("distance "+distance);
			}
		}

		@Override
		public void invalidate() {
			super.invalidate();
		}
	
		public synchronized boolean isStop(){
			return ScrollingStop;
		}
	
		@Override
		protected synchronized void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// First draw after start(): resets the state and places the rectangles, so the upper
			// one ends at startY and the lower one starts there, each mw by mh.
			if(isFirst){
				// Every bitmap is drawn through this source rectangle, so all bitmaps should match
				// the first one's size.
				rSrc.set(0,0,((Bitmap)scrollingView.mBitmaps.elementAt(0)).getWidth(), ((Bitmap)scrollingView.mBitmaps.elementAt(0)).getHeight());
				minSpeed=(float)((Bitmap)scrollingView.mBitmaps.elementAt(0)).getHeight()/ScrollingView.mIntervlPerFrame;
				mLast=System.currentTimeMillis();
				offset=0;
				aFactor=0;
				mDecelerIndex=0;
				distance=-1;
				mSwitchTime=0;
				computeBitmapSequence(mSwitchTime);
			
				// Starts at twice the base speed; deceleration later brings it down to minSpeed.
				scrollingView.mVelocity=((Bitmap)scrollingView.mBitmaps.elementAt(0)).getHeight()*2.0F/ScrollingView.mIntervlPerFrame;
			
				mUpFrameRect=new Rect();
				mDownFrameRect=new Rect();
				getLayoutParams();
				mUpFrameRect.set(scrollingView.startX,scrollingView.startY-scrollingView.mh,scrollingView.startX+scrollingView.mw,scrollingView.startY);
				mDownFrameRect.set(scrollingView.startX,scrollingView.startY,scrollingView.startX+scrollingView.mw,scrollingView.startY+scrollingView.mh);
				isFirst=false;
			}
		
			if(start){
				now=System.currentTimeMillis();
				deltaTime=now-mLast;
				if(deltaTime==0){
					deltaTime=2;
				}
				// With 200 px images the speed starts at 0.8 px/ms, so 16 ms between draws moves
				// both images 12.8 px.
				scrollingView.mVelocity=scrollingView.mVelocity-aFactor*(now-mLast);
				if(scrollingView.mVelocity<minSpeed){
					scrollingView.mVelocity=minSpeed;
				}
				deltaY=(now-mLast)*scrollingView.mVelocity;
				// Wraps the step into the child's height and forces at least 2 px, so a draw with
				// little elapsed time still moves.
				deltaY=deltaY%(getBottom()-getTop());
				if(deltaY<=2){
					deltaY=2;
				}
				offset+=deltaY;
				mUpFrameRect.offset(0, (int)deltaY);
				mDownFrameRect.offset(0, (int)deltaY);
				// Both images have slid a full height, so the rectangles are reset and the next
				// pair is loaded. The switch that schedules deceleration is not counted, because
				// distance is still -1 when the counter is checked.
				if(offset>=scrollingView.mh){
					//开始减速后才累计mDecelerIndex
					if(distance!=-1)
						mDecelerIndex++;
					offset=0;
					// The post-increment takes effect before the method body runs, and the method
					// reads the field, so the new page index is used.
					computeBitmapSequence(mSwitchTime++);//从第几帧开始算要到第几帧的抓取
				
					mUpFrameRect.set(scrollingView.startX,scrollingView.startY-scrollingView.mh,scrollingView.startX+scrollingView.mw,scrollingView.startY);
					mDownFrameRect.set(scrollingView.startX,scrollingView.startY,scrollingView.startX+scrollingView.mw,scrollingView.startY+scrollingView.mh);
				
				}
				canvas.drawBitmap(mUpBitmap, rSrc, mUpFrameRect, null);
				canvas.drawBitmap(mDownBitmap, rSrc, mDownFrameRect, null);
				// Taken after drawing, so the next step measures the time between draws.
				mLast=System.currentTimeMillis();
				// Once the count is reached, the finish frame becomes the lower image. The
				// invalidate below causes one more draw through the else branch, which shows that
				// frame and notifies the listener once.
				if(mDecelerIndex==distance){//最后一个图片并没有绘制上去
					start=false;
					mDownBitmap=(Bitmap)scrollingView.mBitmaps.elementAt(scrollingView.mFinishFrame);
					isLast=true;
				}
				invalidate();
			}else{
				canvas.drawBitmap(mDownBitmap, rSrc, mDownFrameRect, null);
				if(isLast&&scrollingView.listener != null){
					scrollingView.listener.onScrollingStop();
					isLast=false;
				
				}
			}
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		public synchronized void setStop(boolean b)
		{
			ScrollingStop=b;
		}
	
		/**
		 * Throws on an empty list and duplicates a single bitmap so that two images exist to
		 * scroll. It then makes the next draw reinitialise the animation.
		 */
		public void start()
		{
			if(scrollingView.mBitmaps.size()==0){
				throw new IllegalArgumentException("ScrollingView no frame set");
			}else if(scrollingView.mBitmaps.size()==1){
				scrollingView.mBitmaps.add(scrollingView.mBitmaps.elementAt(0));
			}
			isFirst=true;
			start=true;
			ScrollingStop=false;
			this.invalidate();
		}

		public void stop()
		{
			ScrollingStop=true;
			System.out.println("stop ");
		}
	
		/**
		 * Records the frame to land on and flags the stop; the next page switch turns the flag
		 * into a deceleration and a countdown.
		 */
		public synchronized void stop(int f){
			scrollingView.mFinishFrame=f;
			setStop(true);
			System.out.println("stop ");
		}
	
	}
}
