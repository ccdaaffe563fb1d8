/*
 * Rotates pages of items between two GridViews held in a ViewSwitcher. The constructor requests
 * data at once, and createView fills both grids from pager with COLUMNS items each. Each flipChild
 * call shows the other grid, then loads the next items into the now-hidden one; without animations
 * it does this directly, and with animations SwitchAnimations does it when the in animation ends.
 * Every item loaded is reported on its own thread. flipChild ends by starting a new FlipTimer;
 * when the root view is detached it sets flipPaused instead, and attaching the view again restarts
 * the timer.
 */
package com.es.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.es.common.NetworkUtil;
import com.es.common.Rotate3dAnimation;
import com.es.controller.ExchangeActionHandler;
import com.es.controller.ExchangeDataRequestListener;
import com.es.controller.ExchangeDataService;
import com.es.controller.Flippable;
import com.es.controller.FlipTimer;
import com.es.controller.ItemAction;
import com.es.controller.ItemPager;
import com.es.controller.ReportBuilder;
import com.es.controller.ReportThread;
import com.es.view.ItemViewHolder;
import com.es.view.LayoutIds;
import com.es.view.ViewIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 * A view that loads item content into two GridViews and flips between them
 * using a ViewSwitcher.
 */
public class GridSwitcher implements Flippable {
	// Number of columns and therefore the number of ads per row
	private static final int COLUMNS = 3;
	/**
	 * Duration in milliseconds for the three-argument SwitchAnimations constructor; it is also
	 * passed explicitly to the rotation pairs.
	 */
	static int animationDuration = 1000;
	// Randomize animations
	private static boolean animationsEnabled = false;
	private GridView firstGrid;
	private GridView secondGrid;

	// Content view that contains the ads
	View rootView;
	/**
	 * Its parity picks the child to show: the first flip, with a count of 0, shows child 1, and
	 * the second shows child 0.
	 */
	private int flipCount = 0;
	// Set when the timer stopped because the view was detached; attaching again restarts it.
	private boolean flipPaused = false;
	private GridView currentGrid;
	private GridAdapter adapter;
	/**
	 * Keyed by animation type; filled only when animationsEnabled is set.
	 */
	private Map animationsByType;
	private View.OnClickListener clickListener;
	ViewSwitcher switcher;
	Context context;
	private ViewGroup container;
	private ExchangeDataService dataService;

	List pageList;

	/**
	 * loadGrid calls it without a null check, so it must be set before createView or flipChild
	 * runs.
	 */
	ItemPager pager;

	/**
	 * The constructor's type_id, used as the report category and passed to dispatchAction.
	 */
	int slotId;

	/*
	 * Create a new GridSwitcher.
	 * @param context The application context.
	 * @param container A layout where content will be loaded.
	 */
	public GridSwitcher(Context context, ViewGroup container, int type_id, ExchangeDataService mdataService) {
		// The data request is sent during construction, so mdataService must not be null.
		this.context = context;
		this.container = container;
		this.slotId = type_id;

		if (animationsEnabled) {
			initAnimations();
		}

		dataService = mdataService;
		
		ExchangeDataRequestListener listener = new GridDataRequestListener(this);
		dataService.requestDataAsyn(context, listener);	
	}

	/*
	 * Loads the next page of items into the grid with the given id
	 * and reports the shown items.
	 * @param id Grid Id
	 */
	void loadGrid(int id) {
		// Both branches take the next COLUMNS items; only the first grid has its column count set
		// here. Null or empty content leaves the grid unchanged and reports nothing.
		List content;
		currentGrid = null;

		int selectedIndex = 0;

		if (id == ViewIds.firstPage(context)) {
			content = (List<ItemAction>) pager.nextItems(COLUMNS);
			currentGrid = firstGrid;
			currentGrid.setNumColumns(COLUMNS);
			selectedIndex = 0;
		} else {
			content = (List<ItemAction>) pager.nextItems(COLUMNS);
			currentGrid = secondGrid;
			selectedIndex = 1;
		}

		if (content == null || content.size() == 0)
			return;

		// Each item gets its own report with page number 1 and a one-item list.
		ItemAction item;
		for (Iterator<ItemAction> i = content.iterator(); i.hasNext();) {
			item = i.next();
			List items = new ArrayList();
			items.add(item.item);
			ReportThread thread = new ReportBuilder(context)
					.setFrom(0)
					.setTo(0)
					.setPageNumber(1)
					.setCategory(slotId)
					.setItems(items)
					.setSlotId(dataService.slot_id)
					.setSessionId(dataService.sessionId)
					.build();
			if (thread != null)
				thread.start();
		}

		// The first load creates the adapter; later loads swap its items and notify it. The
		// adapter field holds the adapter of whichever grid was loaded last.
		adapter = (GridAdapter) currentGrid.getAdapter();
		if (adapter == null) {
			adapter = new GridAdapter(this, context, content, selectedIndex);
			currentGrid.setAdapter(adapter);
		} else {
			adapter.items = content;
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * Handles a click on a grid item: notifies the click listener and
	 * dispatches the item's action.
	 */
	final void onItemClicked(final ItemAction itemAction, View view) {
		// The click listener is notified first; a null itemAction only notifies the listener and
		// dispatches no action.
		if (clickListener != null) {
			clickListener.onClick(view);
		}
		if (itemAction != null)
			ExchangeActionHandler.dispatchAction(itemAction, context, dataService, slotId, false);
	}

	/*
	 * Initialize the animations to use when flipping the grid.
	 */
	private void initAnimations() {
		// Types 1, 2, 3, 4 and 6 are resource animation pairs, and types 7 and 8 are 3D rotations;
		// there is no type 5.
		animationsByType = new HashMap();
		
		animationsByType.put(3, new SwitchAnimations(this, 
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchInType3(context)),
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchOutType3(context))));
		
		animationsByType.put(4, new SwitchAnimations(this, 
			AnimationUtils.loadAnimation(context, ItemViewHolder.switchInType4(context)),
			AnimationUtils.loadAnimation(context, ItemViewHolder.switchOutType4(context))));
				
		animationsByType.put(1, new SwitchAnimations(this, 
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchInType1(context)),
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchOutType1(context))));
		
		animationsByType.put(2, new SwitchAnimations(this,
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchInType2(context)),
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchOutType2(context))));
		
		animationsByType.put(6, new SwitchAnimations(this,
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchInType6(context)),
				AnimationUtils.loadAnimation(context, ItemViewHolder.switchOutType6(context))));
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The rotations pivot at half the display width and half of customHeight, the same height
		// createView gives the root view.
		int customHeight = NetworkUtil.dpToPx(55, context);
		
		Rotate3dAnimation rotateRightOut = new Rotate3dAnimation(-90, 0, display.getWidth() / 2, customHeight / 2, true, true);
		rotateRightOut.setInterpolator(new AccelerateInterpolator());        
		Rotate3dAnimation rotateRightIn = new Rotate3dAnimation(0, 90, display.getWidth() / 2, customHeight / 2, false, true);
		rotateRightIn.setInterpolator(new AccelerateInterpolator());
		animationsByType.put(7, new SwitchAnimations(this, rotateRightOut, rotateRightIn, animationDuration));
		
		Rotate3dAnimation rotateLeftOut = new Rotate3dAnimation(-90, 0, display.getWidth() / 2, customHeight / 2, true, false);
		rotateLeftOut.setInterpolator(new AccelerateInterpolator());
		Rotate3dAnimation rotateLeftIn = new Rotate3dAnimation(0, 90, display.getWidth() / 2, customHeight / 2, false, false);
		rotateLeftIn.setInterpolator(new AccelerateInterpolator());
		
		animationsByType.put(8, new SwitchAnimations(this, rotateLeftOut, rotateLeftIn, animationDuration));	
	}
	
	/*
	 * Randomly select an animation from the list of initialized animations.
	 * @return A SwitchAnimations container.
	 */
	private SwitchAnimations randomAnimation(){
		SwitchAnimations result = null;
		
		// With no map, a fresh type-3 pair is returned, so callers always get a usable pair.
		if (animationsByType == null || animationsByType.size() == 0){
			 result = new SwitchAnimations(this, 
					 AnimationUtils.loadAnimation(context, ItemViewHolder.switchInType3(context)),
					 AnimationUtils.loadAnimation(context, ItemViewHolder.switchOutType3(context)));
			 return result;
		}
		
		// Picks one map value uniformly at random.
		Collection animations = animationsByType.values();
		int listSize = animationsByType.size();			
		SwitchAnimations[] mArray   = (SwitchAnimations[]) animations.toArray(new SwitchAnimations[]{});
		Random randomGenerator = new Random();
		result = mArray[randomGenerator.nextInt(listSize)];
		return result;
	}

	/*
	 * Flips the grid into the next page.
	 */
	@Override
	public void flipChild() {
		// A flip happens only when part of the root view is on screen, its window is visible and
		// no list dialog is presented. Example without animations: when targetIndex is 0, child 1
		// is hidden, so the second page grid is refilled.
		boolean isVisible = false;
		
		if(rootView!=null){
			Rect rect=new Rect();
			isVisible=rootView.getLocalVisibleRect(rect); 
			if (isVisible && rootView.getWindowVisibility() == View.VISIBLE && !ExchangeListDialog.isPresenting()){
		
				int targetIndex = flipCount++ % 2 == 0 ? 1 : 0;
		
				if (animationsEnabled) {
					SwitchAnimations animations = randomAnimation();
					switcher.setInAnimation(animations.inAnimation);
					switcher.setOutAnimation(animations.outAnimation);
				}
		
				switcher.setDisplayedChild(targetIndex);
		
				if (!animationsEnabled) {
					switch (targetIndex) {
					case 0:
						loadGrid(ViewIds.secondPage(context));
						break;
					case 1:
						loadGrid(ViewIds.firstPage(context));
						break;
					}
				}
			}
		}
		// A detached view stops the timer until the view is attached again.
		if (rootView != null && rootView.getWindowToken() == null) {
			flipPaused = true;
			return;
		}
		// Each call starts exactly one new timer, including when rootView is still null.
		new FlipTimer(this).start();
	}

	/*
	 * Set the click listener to invoke when a grid item is clicked.
	 * @param onClickListener The listener to use.
	 */
	public void setItemClickListener(View.OnClickListener onClickListener) {
		clickListener = onClickListener;
	}

	/*
	 * Initialize view and ad grids.
	 */
	protected void createView() {
		// Builds the switcher, preloads both grids, then wraps the root view in a transparent
		// wrapper added to container, with the root view's height fixed at 55 dp.
		rootView = View.inflate(context, LayoutIds.gridSwitcher(context), null);
		rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// The timer restarts only if flipPaused was set, which keeps a second timer from
				// starting on an ordinary attach.
				if (flipPaused) {
					flipPaused = false;
					new FlipTimer(GridSwitcher.this).start();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
		switcher = (ViewSwitcher) rootView.findViewById(ViewIds.switcher(context));
		// Starting on child 0 matches flipCount 0, whose first flip shows child 1.
		switcher.setDisplayedChild(0);

		firstGrid = (GridView) switcher.findViewById(ViewIds.firstPage(context)).findViewById(ViewIds.list(context));
		secondGrid = (GridView) switcher.findViewById(ViewIds.secondPage(context)).findViewById(ViewIds.list(context));

		GridItemClickListener itemClickListener = new GridItemClickListener(this);
		firstGrid.setOnItemClickListener(itemClickListener);
		secondGrid.setOnItemClickListener(itemClickListener);

		// The first grid receives the first COLUMNS items and the second grid the next COLUMNS.
		loadGrid(ViewIds.firstPage(context));
		loadGrid(ViewIds.secondPage(context));

		if (animationsEnabled) {
			SwitchAnimations animations = randomAnimation();
			switcher.setInAnimation(animations.inAnimation);
			switcher.setOutAnimation(animations.outAnimation);
		}
		
		int customHeight = NetworkUtil.dpToPx(55, context);
		
		RelativeLayout parentRelativeLayout = new RelativeLayout(context);
		parentRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Color.alpha(0) is 0, so the wrapper's background is fully transparent.
		parentRelativeLayout.setBackgroundColor(Color.alpha(0));
		
		container.addView(parentRelativeLayout);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, customHeight);
		
		parentRelativeLayout.addView(rootView, params);
	}
}
