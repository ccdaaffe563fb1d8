/*
 * Lays out brand tiles as pages of a Gallery, nine to a page in a three-by-three TableLayout.
 * setData turns BrandItem objects into UIBlock records and drops any built pages; the next getView
 * then builds every page table at once, inflating one tile per block and keeping all tiles in the
 * total list. Logo bitmaps arrive through ImageManager callbacks and are handed to a Handler,
 * which sets them on the tile's ImageView on the thread that created the adapter. An
 * offline-download mode keeps a status per block; the status setters raise a flag, and the next
 * getView repaints each tile's gray mask and red outline from it.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.netease.common.image_loader.ImageManager;
import com.netease.common.image_loader.ImageManager.RequestImageListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.widget.GalleryItemView;
import com.netease.youhuiquan.widget.ScoreView;
import com.netease.youhuiquan.widget.frament.ShopLogoFrament.UIBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class LogoGalleryAdapter extends BaseAdapter {
	/**
	 * Per-block offline-download states: mode off, mode on but not chosen, and chosen for
	 * download.
	 */
	public static final int OFFDOWN_STATUS_OFF         = 0x00;
	public static final int OFFDOWN_STATUS_ON_UNSELECTED   = 0x01;
	public static final int OFFDOWN_STATUS_ON_SELECTED      = 0x02;
	private static final int MSG_FRESH_IMG = 100;
	private Context context;
	private Vector datas = new Vector();
	/**
	 * Holds one prebuilt table per page; null means the pages must be rebuilt on the next getView.
	 */
	private View[] views;
	private int[] colors;
	private final LogoParam logoParm = new LogoParam();
	private LinearLayout.LayoutParams params;
	/**
	 * Decoded once and given to every tile's ScoreView as its gray image.
	 */
	Bitmap heartBg = null;
	private int mCurrentIndex = 0;
	/**
	 * Brand ids of the current data, which setData compares against to skip a rebuild.
	 */
	private ArrayList brandList =new ArrayList();
	private boolean isOffDownloadOn   	 = false;
	/**
	 * Set by the status setters and cleared by the getView call that repaints the tiles.
	 */
	private boolean OffDownloadStatusChanged   	 = false;
	private boolean isOnResume  	 = false; 

	public LogoGalleryAdapter(Context context) {
		this.context = context;
		colors = new int[5];
		colors[0] = 0x7E1C93D4;
		colors[1] = 0x7E339933;
		colors[2] = 0x7EA2C139;
		colors[3] = 0x7EF5BF5E;
		colors[4] = 0x7EE671B8;
		heartBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.keywood_bg);
	}

	/**
	 * A Handler made with the default constructor runs on the looper of the thread that builds the
	 * adapter, so logo bitmaps from the image callbacks are applied to views on that thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_FRESH_IMG:					
					ImgData obj = (ImgData) msg.obj;
					// The logo is set as the ImageView's background, not its image.
					obj.imgView.setBackgroundDrawable(new BitmapDrawable(obj.bitmap));		
					break;
			}
		}
	};

	/**
	 * 商家logo表格的尺寸参数
	 * 
	 */
	class LogoParam {
		/**
		 * 每个商家logo块的边长
		 */
		int WidthItem;

		/**
		 * 商家logo块之间的间距
		 */
		int margin;
		/**
		 * 表格行宽，取屏幕较短的一边
		 */
		int width;
		/**
		 * 两个bloc的宽度，包括它们之间的间距
		 */
		int Width2;
		int imgHeight;

		/**
		 * 每个商家代表的一个bloc的内部白边的宽度
		 * 
		 */
		int whitePadding;

		/**
		 * Derives sizes from the screen's shorter side. With density 2 on a 720x1280 screen,
		 * margin is 10, width is 720, WidthItem is (720-40)/3 = 226, Width2 is 462, whitePadding
		 * is 8 and imgHeight is (226-16)/2 = 105.
		 */
		public LogoParam() {
			float density = AppState.getInstance().getAppContext()
					.getResources().getDisplayMetrics().density;
			margin = (int) (density * 5 + 0.5);
			int width1 = AppState.getInstance().getAppContext().getResources()
					.getDisplayMetrics().widthPixels;
			int width2 = AppState.getInstance().getAppContext().getResources()
					.getDisplayMetrics().heightPixels;
			width = Math.min(width1, width2);
			int max = Math.max(width1, width2);
			// Three tiles plus four margins span the row: a margin before each tile and one after
			// the last.
			WidthItem = (width - 4 * margin) / 3;
			Width2 = 2 * WidthItem + margin;
			whitePadding = (int) (density * 4);
			imgHeight = (WidthItem - 2 * whitePadding) / 2;
		}
	}

	/**
	 * Builds the table for one page from count blocks starting at index, or returns null when v is
	 * empty. A short page is padded with empty UIBlocks and laid out as nine slots, which
	 * getRowView turns into invisible tiles so the grid keeps its shape.
	 */
	private View createLogoTable(Vector v, int index, int count) {
		if (v.size() > 0) {
			Vector tmpV = new Vector();
			for (int i = index; i < index + count; i++) {
				tmpV.add(v.elementAt(i));
			}

			// 不足一页时用空白block补齐，按9个排版
			int size = tmpV.size();
			if (size < 9) {
				for (int i = index + count; i < index + 9 + 1; i++) {
					tmpV.add(new UIBlock());
				}
				size = 9;
			}

			// rows is size/3 rounded up and modx is the tile count of the last row; with the
			// padded size of 9 this gives 3 rows of 3.
			boolean divisible = size % 3 == 0;
			int rows = divisible ? (size / 3) : size / 3 + 1;
			int modx = size % 3 == 0 ? 3 : size % 3;

			TableLayout table = new TableLayout(context);
			table.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.WRAP_CONTENT));

			for (int i = 1; i <= rows; i++) {
				TableRow tableRow = new TableRow(context);
				TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(logoParm.width,logoParm.WidthItem);
				tableRow.setLayoutParams(layoutParams);
				if ((i == rows)) {
					for (int j = 1; j <= modx; j++) {
						// The block for row i, column j sits at (i-1)*3 + (j-1), so row 2, column
						// 1 is block 3.
						View view = getRowView((UIBlock) tmpV.elementAt(j - 1
								+ (i - 1) * 3 + 0), tableRow);
						if(view!=null)
						tableRow.addView(view);
					}
				} else {
					for (int j = 1; j <= 3; j++) {
						View view = getRowView((UIBlock) tmpV.elementAt(j - 1
								+ (i - 1) * 3 + 0), tableRow);
						if(view!=null)
						tableRow.addView(view);
					}
				}
				table.addView(tableRow);
			}
			return table;
		} else {
			return null;
		}

	}

	/**
	 * Inflates one tile for the block; a block with an empty name becomes an invisible
	 * placeholder. Every tile, placeholder or not, is appended to the total list.
	 */
	private View getRowView(UIBlock block, ViewGroup parent) {
		// 创建商户布局项
		// 并将其加入到全部条目列表中
		GalleryItemView view = (GalleryItemView) LayoutInflater.from(context).inflate(R.layout.logo_gallery_item, null);

		if (!StringUtils.isEmpty((CharSequence) block.getCNname())) {
			view.setBackgroundColor(block.getColor());
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					logoParm.WidthItem, logoParm.WidthItem);
			params.bottomMargin = logoParm.margin;
			params.leftMargin = logoParm.margin;
			view.setLayoutParams(params);
			// The brand id goes in the tag and the brand type in the view id, where the item click
			// listener can read them.
			view.setTag(block.getId());
			view.setOnGalleryItemClickListener(block.getListener());
			view.setId(block.getType());
			view.setLongClickable(false);

			TextView textView = (TextView) view.findViewById(R.id.gallery_logo);
			textView.setText(block.getCNname());

			ScoreView scoreView=(ScoreView) view.findViewById(R.id.ScoreScore);
			scoreView.setGrayImage(heartBg);
			scoreView.setScore(block.getValue());

			// Kept on the block so status repaints in getView can reach this tile directly.
			block.setViewPointer(view);

			// 取得当前商家的logo
			final ImageView imageView = (ImageView) view.findViewById(R.id.ItemImage);
			// The received bitmap is wrapped with its target ImageView and sent to the handler
			// instead of being set here; null or recycled bitmaps are dropped.
			ImageManager.getImage(block.getImgUrl(),new RequestImageListener() {
				public void onProgress(int progress) {
				}

				public void onRecievedImage(final Bitmap bitmap) {
					if(bitmap!=null&&!bitmap.isRecycled())
					{
						ImgData data = new ImgData();
						data.bitmap = bitmap;
						data.imgView = imageView;
						Message msg = Message.obtain();
						if (msg == null)
							msg = new Message();
						msg.obj = (Object) data;
						msg.what = MSG_FRESH_IMG;
						handler.sendMessage(msg);
					}			
				}
			});
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		getTotalItems().add(view);

		return view;
	}

	class ImgData {
		public ImageView imgView;
		public Bitmap bitmap;
	}

	@Override
	public int getCount() {
		// Pages are the block count divided by nine, rounded up: 20 blocks give 3 pages, 18 give 2
		// and 0 give 0.
		return  Math.max(0,datas.size()%9==0?datas.size()/9:(datas.size()/9+1));
	}

	private Vector container = new Vector();

	private Vector total = new Vector();

	/**
	 * Holds the tiles of the page last chosen through refreshCurrnetItems; the live Vector is
	 * returned.
	 */
	public synchronized Vector getCurrentItems() {

		return container;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public synchronized Vector getTotalItems() {
		return total;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		// All page tables are built on the first getView after each data reload. Later calls only repaint download
		// status, and only the first call after a status change does so, for every block that
		// already has a view.
		if(views==null)
		{
			// Page ii covers blocks from ii*9 for up to nine more; with 20 blocks, page 2 starts
			// at block 18 with a count of 2.
			views = new View[getCount()];
			for (int ii = 0; ii < getCount(); ii++)
			{
				int index = ii*3*3;
				int count=datas.size() - ii*3*3 > 9 ? 9 : datas.size() - ii*3*3;
				View view=createLogoTable(datas, index, count); 
				views[ii]=view;
			}	
		}else{
			if( OffDownloadStatusChanged )
			{
				OffDownloadStatusChanged = false;
				// 按各block的下载状态刷新显示
				if (datas != null)
				{
					for (Iterator iter = datas.iterator(); iter.hasNext();)
					{
						UIBlock block = (UIBlock)iter.next();
						// 取出block对应的View,更新其下载状态显示
						if(block.getViewPointer() != null)
						{
							notifyOffDownloadStatus(block.getDownloadStatus(), block.getViewPointer());
						}
					}
				}
			}
		}
		// convertView is ignored; the prebuilt table for the page is returned each time.
		return views[position];
	}
	
	// 设定 OffLine 下载队列中各品牌的 状态，即选中为红色，非下载为灰色
	private void notifyOffDownloadStatus(int statusId, View view )
	{
		View grayMask = (View)view.findViewById(R.id.pos_off_download);
		ImageView redStroke = (ImageView)view.findViewById(R.id.pos_off_download_img);	
		// OFF hides both overlays, ON_UNSELECTED shows only the gray mask, and ON_SELECTED shows
		// the mask and the red outline; any other value leaves them as they were.
		switch( statusId )
		{
			case OFFDOWN_STATUS_OFF:
				grayMask.setVisibility(View.GONE);
				redStroke.setVisibility(View.GONE);
				break;
			case OFFDOWN_STATUS_ON_UNSELECTED:
				grayMask.setVisibility(View.VISIBLE);
				redStroke.setVisibility(View.GONE);
				break;
			case OFFDOWN_STATUS_ON_SELECTED:
				grayMask.setVisibility(View.VISIBLE);
				redStroke.setVisibility(View.VISIBLE);;
				break;
		}
	}
	
	public void notifyOffDownloadSelectedStatus(String brandId)
	{
		// Toggles the first block whose id equals brandId between selected and unselected, and
		// leaves a block in the OFF status unchanged. The flag and notification are raised
		// whenever brandId is non-empty, even if no block matches.
		if( !StringUtils.isEmpty((CharSequence) brandId) && datas != null )
		{
			for (Iterator iter = datas.iterator(); iter.hasNext();)
			{
				UIBlock block = (UIBlock)iter.next();
				
				if( brandId.equals(block.getId()) )
				{
					if( block.getDownloadStatus() == OFFDOWN_STATUS_ON_SELECTED ){
						block.setDownloadStatus(OFFDOWN_STATUS_ON_UNSELECTED);
					}else if( block.getDownloadStatus() == OFFDOWN_STATUS_ON_UNSELECTED ){
						block.setDownloadStatus(OFFDOWN_STATUS_ON_SELECTED);
					}
					break;
				}
			}
			OffDownloadStatusChanged = true;
			this.notifyDataSetChanged();
		}
	}
	
	public boolean isOffDownloadOn() {
		return isOffDownloadOn;
	}
	
	public void onResume()
	{
		isOnResume  = true;
	}

	public void refreshCurrnetItems(int index) {
		// Copies the tiles of page index from the total list into the current list, reading from
		// index*9 for up to nine tiles and stopping early at the end of the total list.
		int index_end = index * 3 * 3;
		int count=datas.size() - index * 3 * 3 > 9 ? 9 : datas.size() - index * 3 * 3;
		getCurrentItems().clear();
		for (int ii = index_end; (ii < index_end + count)&&ii<getTotalItems().size(); ii++) {
			getCurrentItems().add(
					(View) ((Vector) getTotalItems()).elementAt(ii));
		}
	}

	/**
	 * 多请求几次重也没关系
	 * 
	 * @param v
	 */
	public void setData(Vector v,View.OnClickListener listener) {
		
		// Null or empty input is ignored and the current pages stay.
		if (v == null||v.size() == 0) {
			return;
		}
		
		// Rebuilds only when nothing is built yet, the count changed, or some id is new; the same
		// ids in another order keep the old pages.
		boolean needReload = (getTotalItems().size() == 0) || (v.size() != brandList.size());
		if(!needReload)
		{
			for (int i = 0; i < v.size(); i++) {
				if (!brandList.contains(((BrandItem) v.elementAt(i)).getBrandId())) {
					needReload = true;
					break;
				}
			}
		}
		
		if (needReload) {
			brandList.clear();
			datas.clear();
			for (Iterator iter = v.iterator(); iter.hasNext();) {
				BrandItem item = (BrandItem) iter.next();
				brandList.add(item.getBrandId());
				UIBlock block = new UIBlock();
				block.setCNname(item.getBrandNameCn());
				block.setColor(0xCCFFAE00);
				block.setId(item.getBrandId());
				block.setValue(item.getBrandDelicious());
				block.setType(item.getBrandType());
				block.setListener(listener);
				block.setImgUrl(item.getBrandClientLogoUrl());
				datas.add(block);
			}
			// Clearing the tile lists and views makes the next getView rebuild every page from the
			// new blocks.
			getTotalItems().clear();
			getCurrentItems().clear();
			views = null;
			this.notifyDataSetChanged();
		}
	}

	/**
	 *  开启或关闭离线下载模式，并重置各商家的下载状态
	 * 
	 */
	public void setOffDownloadOnOrOffStauts(boolean flag) {
		// Turning the mode on marks every block unselected, and turning it off marks them all OFF;
		// the flag then makes the next getView repaint every tile.
		if( datas != null )
		{
			for (Iterator iter = datas.iterator(); iter.hasNext();)
			{
				UIBlock block = (UIBlock)iter.next();
				block.setDownloadStatus( flag ? OFFDOWN_STATUS_ON_UNSELECTED : OFFDOWN_STATUS_OFF );
			}
		}
		isOffDownloadOn = flag;
		OffDownloadStatusChanged = true;
		this.notifyDataSetChanged();
	}
	
	public void setOffDownloadTotalSelected()
	{
		// Marks every block selected without changing isOffDownloadOn.
		if( datas != null )
		{
			for (Iterator iter = datas.iterator(); iter.hasNext();)
			{
				UIBlock block = (UIBlock)iter.next();
				block.setDownloadStatus( OFFDOWN_STATUS_ON_SELECTED );
			}
		}
		OffDownloadStatusChanged = true;
		this.notifyDataSetChanged();
	}
	
}
