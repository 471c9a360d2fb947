/*
 * Builds the shopping-cart screen in code and keeps its selection and total in step with `bf`. The
 * constructor shows a progress dialog and starts a worker thread; `run` loads page `dbindex`
 * through `initData`, then `handler_main` builds the amount panel, the buttons and the product
 * list on the constructing thread, so `initData` always finishes before `initBody` reads `cartsm`.
 * Vertical swipes on the scroll view or on a row fetch the previous or next page on a new thread,
 * and `handler` (`what` 0 or 1) replaces the rows and moves `curindex`, `preindex` and
 * `nextindex`. Checkbox and Select All taps send the new state through `bf` on worker threads,
 * then `handler` (`what` 2 or 3) adjusts `damount`. Rows are keyed by their display index as a
 * string in `hmcb`, `hmbid` and `hmtotal`, and those maps are rebuilt whenever a page is redrawn.
 */
package com.fenrevan.my.views.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.ComparatorBItem;
import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.cart.BaskItemDetailActivity;
import com.fenrevan.my.activity.cart.EditCartActivity;
import com.fenrevan.my.activity.cart.PayCartActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.BItemInfo;
import com.fenrevan.my.data.CartSummary;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The class implements `Runnable` so that its own `run` is the body of the first loading thread
 * started by `initController`.
 */
@SuppressLint({ "DefaultLocale", "ViewConstructor", "HandlerLeak" })
public class CartView extends BizBaseView implements Runnable {

	private LinearLayout llAmount;
	private LinearLayout llBtns;
	private LinearLayout llProducts;
	// Holds one row layout per displayed item, indexed by row number; `showData` reallocates it to
	// the size of each page it draws.
	private LinearLayout tv_pn[]; 
	
	// Maps a row index such as "0" to that row's checkbox; `selectAll` and `hasItemChecked` walk
	// it, and it is cleared before each page redraw.
	HashMap<String, CheckBox> hmcb=new HashMap<String,CheckBox>();
	// Tracks the Select All toggle. Only `selectAll` flips it, so ticking every box one by one
	// leaves it false.
	boolean checkedall=false;
	// Set to true by `showData` and never set back to false here; `toPay` refuses to continue
	// while it is false.
	boolean hasItems=false;
	
	// `hmbid` maps a row index to its basket item id (used by the row click and
	// `changeSelectStatus`); `hmtotal` maps it to the item's total string (used to adjust
	// `damount`).
	HashMap<String, String> hmbid=new HashMap<String,String>();
	HashMap<String, String> hmtotal=new HashMap<String,String>();
	
	CartSummary cartsm;
	ArrayList<BItemInfo> bitems,grpbitems;
	// Page loaded first. It is not reassigned in this class, so the first load is page 0.
	int dbindex=0;
	
	String exchrate;
	// The total shown in `tvamtval`; it starts from the summary's total amount and is then changed
	// by `updateTotal` and `countTotal`.
	double damount;
	TextView tvamtval,tvpbval;
	TextView tvsel;
	
	// Counts scroll-view move events (and touches while the content is shorter than the view)
	// since the last lift; an `ACTION_UP` with `index` above 0 triggers the page-edge checks and
	// resets it.
	private int index=0;
	// `curindex` is the page on screen; `nextindex` and `preindex` are its neighbours, so
	// `preindex` is -1 on page 0.
	int curindex;
	int nextindex;
	int preindex;
	// `canTop` allows loading `preindex`; `canBottom` allows loading `nextindex`. Both are updated
	// by `initData` and `handler`.
	boolean canTop=false;
	boolean canBottom=false;
	boolean lastPage=false;
	
	// Cleared after a vertical swipe on a row so that the click which follows the same lift does
	// not open the item detail.
	boolean clicked=true;
	// Set when the list is shorter than the scroll view and a previous page exists; it lets the
	// row swipe test run after the scroll view has been touched.
	boolean nosc=false;
	// True once the scroll view has seen a touch and reset by `showData`; while it is false, any
	// row lift goes through the swipe test.
	boolean bScTouch=false;

	public CartView(Activity a)
	{
		// The assignment to `act` and the thread start come after `super`, so the header views
		// from the base class already exist when `initLeftRight` sets them up.
		super(a);
		act=a;
		initController();
	}

	// Runs on the worker thread. With `dbindex` 0 this gives `curindex` 0, `nextindex` 1 and
	// `preindex` -1, and `canTop` stays false. If the summary is null, `bitems` stays null and
	// `damount` stays 0.
	private void initData()
	{
		//init data
		exchrate=CacheFacade.getExchangeRateFromCache();
		cartsm=bf.getCartSummary(String.valueOf(dbindex));
		if(cartsm!=null)
		{
			bitems=(ArrayList<BItemInfo>)cartsm.getBasketItems();
			if(cartsm.getTotalAmount()!=null && cartsm.getTotalAmount().length()>0)
			{
				damount=Double.parseDouble(cartsm.getTotalAmount());
			}
		}
		// Probes the next page with a full fetch; `canBottom` is true only if that page has at
		// least one basket item.
		canBottom=hasMoreData(dbindex+1);
		
		curindex=dbindex;
		nextindex=curindex+1;
		preindex=curindex-1;
		
		if(curindex>0)
		{
			canTop=true;
		}
	}

	// The dialog opened here is closed by `handler_main` once `run` has loaded the data.
	private void initController()
	{
		initLeftRight();
		showSuperDialog();
		Thread t=new Thread(this);
		t.start();
	}

	private void initLeftRight()
	{
		//set left
		tvTitle.setText("My Cart");
		
		// The left icon returns to `MainActivity` and finishes this activity.
		ivIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(act, MainActivity.class);
				act.startActivity(intent);
				act.finish();
			}});
		//set right
		initBtnRight();
	}

	// Builds the Edit button as a horizontal layout holding an icon and a text view; the layout,
	// not the text, receives touches and clicks.
	private void initBtnRight()
	{
		//new linearlayout
		LinearLayout llBtnBack=new LinearLayout(act);
		llBtnBack.setOrientation(LinearLayout.HORIZONTAL);
		llBtnBack.setBackgroundResource(R.drawable.btnnormal);

		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),Util.getPxSizeFromStandDp(24, 0));
		llp.gravity=Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		
		llHead.addView(llBtnBack,llp);
		
		//set icon
		ImageView icon=new ImageView(act);
		icon.setBackgroundResource(R.drawable.iconedit);
		icon.setClickable(false);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(15, 0),Util.getPxSizeFromStandDp(15, 0));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(icon, llp);
		
		//set right button
		ivRightBtn=new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Edit");
		ivRightBtn.setClickable(false);
		
		//set on touch event
		llBtnBack.setClickable(true);
		// Only swaps the pressed and normal backgrounds. Returning false lets the normal click
		// handling run, so the click listener below still fires.
		llBtnBack.setOnTouchListener(new OnTouchListener(){
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				default:
					break;
				}
				return false;
			}});
		
		llBtnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(act, EditCartActivity.class);
				Bundle bdl=new Bundle();
				// This passes curindex, the page on screen.
				bdl.putString("dbindex", String.valueOf(curindex));
				intent.putExtras(bdl);
				act.startActivity(intent);
				act.finish();
			}
		});
		
		// The height of 26 comes from the same `Util.getPxSizeFromStandDp` helper, called here
		// with a second argument of 1 rather than the 0 used for the width.
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,Util.getPxSizeFromStandDp(26, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(ivRightBtn, llp);
	}

	// Each part is appended to `llMain`, so this call order is also the top-to-bottom order on
	// screen.
	private void initBody()
	{
		initAmount();
		
		initBtns();
		
		//product list
		showProducts();
	}
	
	private void initAmount()
	{

		llAmount=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.getPxSizeFromStandDp(60, 1));

		llAmount.setOrientation(LinearLayout.VERTICAL);
		llAmount.setBackgroundColor(Color.WHITE);
		llMain.addView(llAmount, llp);
		
		
		initPrepay();
		initamt();
	}
	
	private void initPrepay()
	{
		LinearLayout llprep=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.getPxSizeFromStandDp(20, 1));
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llprep.setOrientation(LinearLayout.HORIZONTAL);
		llAmount.addView(llprep,llp);
		
		TextView tvpb=new TextView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		tvpb.setText("Prepay Balance");
		tvpb.setTextColor(Color.BLACK);
		tvpb.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llprep.addView(tvpb, llp);
		
		tvpbval=new TextView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		if(cartsm!=null)
		{
			// Shows the prepay value as it arrives from the summary, prefixed with RM; with no
			// summary, the field stays blank.
			tvpbval.setText("RM"+cartsm.getPrepay());
		}
		tvpbval.setTextColor(Color.BLACK);
		tvpbval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvpbval.setGravity(Gravity.RIGHT);
		llprep.addView(tvpbval, llp);
	}
	
	private void initamt()
	{
		LinearLayout llamt=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.getPxSizeFromStandDp(20, 1));
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llamt.setOrientation(LinearLayout.HORIZONTAL);
		llAmount.addView(llamt,llp);
		
		TextView tvamt=new TextView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		tvamt.setText("Total Amount");
		tvamt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvamt.setTextColor(act.getResources().getColor(R.color.txtblue));
		llamt.addView(tvamt, llp);
		
		tvamtval=new TextView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		if(cartsm!=null)
		{
			// This first display uses the summary's string unchanged; later updates come from
			// `damount`, formatted with two decimals.
			tvamtval.setText("RM"+cartsm.getTotalAmount());
		}
		tvamtval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvamtval.setGravity(Gravity.RIGHT);
		tvamtval.setTextColor(act.getResources().getColor(R.color.txtblue));
		llamt.addView(tvamtval, llp);
		
		showLine(llamt);
	}
	
	private void initBtns()
	{
		llBtns=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.getPxSizeFromStandDp(50, 1));
		llBtns.setOrientation(LinearLayout.HORIZONTAL);
		llMain.addView(llBtns,llp);
		
		initBtnSel();
		initBtnSubmit();
	}
	
	private void initBtnSel()
	{
		tvsel=new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Select All");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),Util.getPxSizeFromStandDp(36, 1));
		llp.gravity=Gravity.CENTER;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llBtns.addView(tvsel, llp);
		
		tvsel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				selectAll();
			}});
	}
	
	// Acts on the toggle state, not on the boxes: every box is set to the opposite of
	// `checkedall`. `setChecked` does not fire a checkbox's `OnClickListener`, so no per-item
	// `changeSelectStatus` runs; `changeAllStatus` reports the change once with "All".
	private void selectAll()
	{
		Iterator<?> iter=hmcb.entrySet().iterator();
		if(!checkedall)
		{
			while (iter.hasNext()) 
			{
				@SuppressWarnings("unchecked")
				Map.Entry<String,CheckBox> entry = (Map.Entry<String,CheckBox>) iter.next();
				CheckBox val = entry.getValue();
				val.setChecked(true);			
			}		
			checkedall=true;
		}
		else
		{
			while (iter.hasNext()) 
			{
				@SuppressWarnings("unchecked")
				Map.Entry<String,CheckBox> entry = (Map.Entry<String,CheckBox>) iter.next();
				CheckBox val = entry.getValue();
				val.setChecked(false);			
			}		
			checkedall=false;
		}
		if(checkedall)
		{
			tvsel.setText("Deselect All");
		}
		else
		{
			tvsel.setText("Select All");
		}
		changeAllStatus();
	}
	
	private void initBtnSubmit()
	{
		TextView tvdump=new TextView(act);
		
		// This local `tvsel` shadows the field, so the field still refers to the Select All button
		// that `selectAll` relabels.
		TextView tvsel=new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Submit to Buy");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(155, 0),Util.getPxSizeFromStandDp(36, 1));
		llp.gravity=Gravity.CENTER;
		llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
		llBtns.addView(tvsel, llp);
		
		tvsel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				toPay();
			}});
	}
	
	// Opens `PayCartActivity` only when some box is ticked (or the toggle is on) and a page has
	// been drawn; otherwise it shows the same prompt. Unlike the other navigations, it does not
	// finish this activity.
	private void toPay()
	{
		if(checkedall || hasItemChecked())
		{
			if(!hasItems)
			{
				String s="Please select at least one. ";
				new AlertDialog.Builder(act)
				.setMessage(s)
				.setPositiveButton("Continue", null)
				.show();
			}
			else
			{
				//to pay cart activity
				Intent intent=new Intent();
				intent.setClass(act, PayCartActivity.class);
				act.startActivity(intent);
			}
		}
		else
		{
			String s="Please select at least one. ";
			new AlertDialog.Builder(act)
			.setMessage(s)
			.setPositiveButton("Continue", null)
			.show();
		}
	}

	// Builds nothing when the summary is null, which leaves `llProducts` null.
	@SuppressLint({ "Recycle", "ClickableViewAccessibility" })
	private void showProducts()
	{
		if(cartsm!=null)
		{
			final ScrollView sc=new ScrollView(act);
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			llMain.addView(sc,llp);
			
			llProducts=new LinearLayout(act);
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			llProducts.setOrientation(LinearLayout.VERTICAL);
			sc.addView(llProducts, llp);

			
			// Worked case for the edge tests: with a view height of 800, content of 1200 and a
			// `scrollY` of 400, 1200 <= 400+800 and 1200 > 800, so the next page loads if
			// `canBottom` is true. A `scrollY` of 0 instead loads the previous page if `canTop` is
			// true. Returning false keeps normal scrolling.
			sc.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					bScTouch=true;
					
					switch(event.getAction())
					{
					case MotionEvent.ACTION_DOWN:	
						break;
					case MotionEvent.ACTION_MOVE:
						index+=1;
						break;
					case MotionEvent.ACTION_UP:	
						break;
					default:
						break;
					}
					View view=((ScrollView)v).getChildAt(0);

					// When the content fits inside the view, no move events are needed: this bumps
					// `index` so that a plain lift can still reach the top-edge check.
					if(v.getHeight()>view.getMeasuredHeight() && canTop)
					{
						nosc=true;
						index+=1;
					}
					
					if(event.getAction()==MotionEvent.ACTION_UP&&(index>0))
					{
						index=0;
						// The second condition keeps the bottom branch from firing when the
						// content fits on screen; in that case, only the top branch or a row swipe
						// can change the page.
						if((view.getMeasuredHeight()<=v.getScrollY()+v.getHeight())&&view.getMeasuredHeight()>v.getHeight())
						{
							if(canBottom)
							{
								loadShowFromBottomData(nextindex);
							}
						}
						if((v.getScrollY()==0||v.getHeight()>=(view.getMeasuredHeight()+v.getScrollY()))&&canTop)
						{
								loadShowFromTopData(preindex);
						}
					}
					
					return false;
				}});

			if(bitems!=null&&bitems.size()>0)
			{
				showData(bitems);
			}
			
		}
	}

	// Writes `cartsm` from the new thread and posts `what` 0 with the requested page. Current rows
	// and indexes change only in `handler`, and only if that page has items.
	private void loadShowFromBottomData(final int tindex)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				cartsm=bf.getCartSummary(String.valueOf(tindex));
				Message msg=new Message();
				msg.what=0;
				Bundle bdl=new Bundle();
				bdl.putInt("tindex",tindex);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}}).start();
	}
	
	// Mirrors `loadShowFromBottomData`, but posts `what` 1 so that `handler` treats the result as
	// a step back.
	private void loadShowFromTopData(final int tindex)
	{
		new Thread(new Runnable()
		{

			@Override
			public void run() {
				cartsm=bf.getCartSummary(String.valueOf(tindex));
				Message msg=new Message();
				msg.what=1;
				Bundle bdl=new Bundle();
				bdl.putInt("tindex",tindex);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}}).start();
	}
	
	// Dispatches four message kinds: 0 and 1 are page results from the loaders, 2 comes from
	// `changeSelectStatus`, and 3 comes from `changeAllStatus`.
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int tindex=-1;
			if(0==msg.what)
			{
				tindex=msg.getData().getInt("tindex");
				if(cartsm!=null)
				{
					bitems=(ArrayList<BItemInfo>) cartsm.getBasketItems();
				}
				if(cartsm!=null&&bitems!=null&&bitems.size()>0)
				{
					// The rows are removed and the three maps cleared before `showData`, because
					// the new page numbers its rows from 0 again and would otherwise overwrite or
					// mix with old keys.
					llProducts.removeAllViews();
					hmcb.clear();
					hmbid.clear();
					hmtotal.clear();
					showData(bitems);
					curindex=tindex;
					nextindex=curindex+1;
					preindex=curindex-1;
					// After moving forward, the page just left lies behind, so a previous page now
					// exists.
					canTop=true;
				}
				else
				{
					// An empty or missing next page leaves the current rows on screen and stops
					// further bottom loads.
					canBottom=false;
				}
			}
			else if(1==msg.what)
			{
				tindex=msg.getData().getInt("tindex");
				if(cartsm!=null)
				{
					if(bitems!=null)
					{
						// Empties the previous page's list before `bitems` is pointed at the newly
						// fetched one.
						bitems.clear();
					}
					bitems=(ArrayList<BItemInfo>) cartsm.getBasketItems();
				}
				if(bitems!=null&&bitems.size()>0)
				{
					llProducts.removeAllViews();
					hmcb.clear();
					hmbid.clear();
					hmtotal.clear();
					showData(bitems);
					curindex=tindex;
					preindex=curindex-1;
					nextindex=curindex+1;
					// After stepping back, the page just left lies ahead, so a next page exists.
					canBottom=true;
				}
				else
				{
					canTop=false;
				}
				//check can top data
				if(preindex>-1)
				{
					canTop=true;
				}
				else
				{
					preindex=-1;
					canTop=false;
				}
			}
			else if(2==msg.what)
			{
				Bundle bdl=msg.getData();
				int para=bdl.getInt("para");
				// `para` is +1 for a tick and -1 for an untick; `total` is the item's total as
				// read from `hmtotal`.
				updateTotal(bdl.getString("total"), para);
			}
			else if(3==msg.what)
			{
				int para=msg.getData().getInt("para");
				// Here, `total` is absent when everything was deselected, which `countTotal` turns
				// into 0.00.
				countTotal(para, msg.getData().getString("total"));
			}
		}
	};
	
	// Callers pass a non-empty list. Because each group built by `SplitGroupByPlatform` has at
	// least one item, `biis.get(0)` below always finds an element.
	private void showData(java.util.List<BItemInfo> biiLst)
	{
		hasItems=true;
		int iNum = 0;
		tv_pn = new LinearLayout[biiLst.size()];

		// iNum runs from 0 to size-1 across all groups, so each row id, its tv_pn slot and its
		// keys in hmcb, hmbid and hmtotal share one contiguous range.
		for (Object go : SplitGroupByPlatform(biiLst)) {
			@SuppressWarnings("unchecked")
			List<BItemInfo> biis = (List<BItemInfo>) go;
			
			// show vendor header of the group
			BItemInfo tmp = biis.get(0);
			showVendor(llProducts, tmp.getVendorName(),
					tmp.getWarehouseCode());
			for (BItemInfo bii : biis) {
				showProduct(llProducts, bii, iNum);
				iNum++;
			}
		}
		// Clearing the flag after a redraw makes the next row lift go through the swipe test even
		// if the scroll view is not touched again.
		bScTouch=false;
	}

	// returns the items grouped by warehouse and vendor, each element being a List<BItemInfo>
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<BItemInfo> SplitGroupByPlatform(List<BItemInfo> biiLst) {

		// Sorts the caller's list in place, so `bitems` itself is reordered. Items with the same
		// warehouse and vendor, for example W1/A, W1/B and W1/A, end up in one group each, here
		// [A, A] and [B].
		List result = new ArrayList();
		ComparatorBItem comparator = new ComparatorBItem();
		Collections.sort(biiLst, comparator);

		Map<String, List<BItemInfo>> groups = new HashMap<String, List<BItemInfo>>();

		for (BItemInfo bii : biiLst) {
			String key = bii.getWarehouseCode() + "||" + bii.getVendorName();
			if (!groups.containsKey(key)) {
				groups.put(key, new ArrayList<BItemInfo>());
			}
			List<BItemInfo> tempList = groups.get(key);
			tempList.add(bii);
			// Puts back the same list object that was already stored, so the map is unchanged.
			groups.put(key, tempList);
		}
		// Groups come out in `HashMap` key order, so the sort orders items within a group, but not
		// the groups themselves.
		for (Object o : groups.keySet()) {
			result.add(groups.get((String) o));
		}

		return result;
	}

	// The header shows only the vendor name.
	private void showVendor(LinearLayout llProducts, String vendor,
			String warehouse) {
		LinearLayout llvendor = new LinearLayout(act);
		llvendor.setOrientation(LinearLayout.HORIZONTAL);
		llvendor.setBackgroundResource(R.drawable.bgtitle);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llProducts.addView(llvendor, llp);

		TextView tvvendor = new TextView(act);
		tvvendor.setText(vendor);
		tvvendor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvvendor.setTextColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(160, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llvendor.addView(tvvendor, llp);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void showProduct(LinearLayout llProducts, BItemInfo bi, final int i)
	{
		LinearLayout llonepro1 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llonepro1.setOrientation(LinearLayout.VERTICAL);
		llProducts.addView(llonepro1, llp);

		LinearLayout llonepro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llonepro2.setBackgroundColor(Color.WHITE);
		llonepro2.setOrientation(LinearLayout.HORIZONTAL);
		llonepro1.addView(llonepro2, llp);

		// Gives the row the id `i` so that `tvListen` can look up its basket id in `hmbid`. The
		// checkbox and description reuse the same `i` as their ids.
		tv_pn[i] = llonepro2;
		tv_pn[i].setId(i);
		tv_pn[i].setOnClickListener(tvListen);
		llonepro2.setClickable(true);
		
		// Keeps its own down point per row. Because `&&` binds tighter than `||`, the test on lift
		// is (horizontal drift under 10 px and `nosc`) or no scroll touch yet. A drag from y=100
		// to y=150 is +50, above 30, and loads the previous page; a drag of -50 loads the next
		// page.
		llonepro2.setOnTouchListener(new View.OnTouchListener() {
			private float x;
			private float y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x1 = event.getX();
				float y1 = event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = x1;
					y = y1;
					break;
					
				case MotionEvent.ACTION_UP: 
					if(Math.abs(x-x1)<10&&nosc||!bScTouch)
					{
						if ((y1 - y) > 30) {
							clicked=false;
							if(canTop)
							{
								loadShowFromTopData(preindex);
							}
						}
						else if ((y1 - y) < -30)
						{
							clicked=false;
							if(canBottom)
							{
								loadShowFromBottomData(nextindex);
							}
						}
						else
						{
							// Any vertical movement of 30 px or less counts as a tap, so the row
							// click that follows opens the detail screen.
							clicked=true;
						}
					}
					break;
					
				default:
					break;

				}
				return false;
			}
		});
		
		
		CheckBox cb = new CheckBox(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.TOP;
		llonepro2.addView(cb, llp);
		cb.setId(i);
		
		hmcb.put(String.valueOf(i), cb);
		
		// The initial tick comes from the item's stored select status; only "Y" counts as
		// selected.
		if("Y".equals(bi.getSelectStatus()))
		{
			cb.setChecked(true);
		}
		else
		{
			cb.setChecked(false);
		}
		
		// The box has already toggled when `onClick` runs, so `changeSelectStatus` reads the new
		// state.
		cb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				changeSelectStatus(v.getId());
			}});

		ImageView ivPro=new ImageView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(60, 0)
				);
		llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llonepro2.addView(ivPro,llp);

		// The default image shows at once. A drawable returned by `loadDrawable` replaces it right
		// away; otherwise the callback sets the image later and falls back to the default when
		// given null.
		ivPro.setImageResource(R.drawable.defaultimg);
		Drawable cachedImage = null;
		AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl,
					ImageView iv) {
				if (imageDrawable != null) {
					iv.setImageDrawable(imageDrawable);
				} else {
					iv.setImageResource(R.drawable.defaultimg);
				}
			}
		};

		cachedImage = NetUtil.asyncImageLoader.loadDrawable(
				bi.getProductImage(), imageCallback, ivPro);
		if (cachedImage != null) {
			ivPro.setImageDrawable(cachedImage);
		}
		
		LinearLayout llOnePro21M = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llOnePro21M.setOrientation(LinearLayout.VERTICAL);
		llonepro2.addView(llOnePro21M, llp);
		
		LinearLayout llOnePro21 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro21.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro21, llp);

		TextView tvdes = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		String str=Util.getSubStringByLen(bi.getProductName(), 48);
		tvdes.setText(str);
		tvdes.setTextColor(Color.BLACK);
		tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llOnePro21.addView(tvdes, llp);
		
		// Both maps use the same key as `hmcb`, so one row index finds the box, the item id and
		// the item total.
		hmbid.put(String.valueOf(i), bi.getBasketItemId());
		hmtotal.put(String.valueOf(i), bi.getTotal());
		
		tvdes.setId(i);

		LinearLayout llOnePro22 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llOnePro22.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro22, llp);

		LinearLayout llship = new LinearLayout(act);
		llship.setOrientation(LinearLayout.HORIZONTAL);
		llship.setBackgroundResource(R.drawable.bggraybtn);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llOnePro22.addView(llship, llp);

		String txt = bi.getAltShipmentTypeName();

		ImageView ivship = new ImageView(act);
		// Three known shipment names pick their own icons; any other value, including null, gets
		// the `iconexpair` icon.
		if ("Sea".equals(txt)) {
			ivship.setBackgroundResource(R.drawable.iconsea);
		} else if ("Economy Air".equals(txt)) {
			ivship.setBackgroundResource(R.drawable.iconecnmair);
		} else if ("Special Air".equals(txt)) {
			ivship.setBackgroundResource(R.drawable.iconspecair);
		} else {
			ivship.setBackgroundResource(R.drawable.iconexpair);
		}

		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(16, 0),
				Util.getPxSizeFromStandDp(16, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(8, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(ivship, llp);

		showVLine(llship);

		TextView tvnameval = new TextView(act);
		tvnameval.setText(txt);
		tvnameval.setTextColor(Color.GRAY);
		tvnameval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(20, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(tvnameval, llp);
		
		ImageView ivInsure=new ImageView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(20, 0),
				Util.getPxSizeFromStandDp(20, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro22.addView(ivInsure,llp);
		// The insurance view is added for every row, so rows line up whether or not the icon is
		// shown.
		if("Y".equals(bi.getInsured()))
		{
			ivInsure.setBackgroundResource(R.drawable.insurance);
		}
		
		LinearLayout llOnePro23=new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llOnePro23.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro23,llp);

		TextView tvcnt  = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		tvcnt.setText("RM"+bi.getTotal());
		tvcnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvcnt.setTextColor(act.getResources().getColor(R.color.txtblue));
		tvcnt.setGravity(Gravity.LEFT);
		llOnePro23.addView(tvcnt, llp);
		
		TextView tvdesnum  = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(60, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		llp.gravity = Gravity.RIGHT;
		tvdesnum.setText("X"+bi.getQty());
		tvdesnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvdesnum.setGravity(Gravity.RIGHT);
		// The quantity colour is RGB 255, 144, 0, written as hex strings parsed at run time.
		tvdesnum.setTextColor(Color.rgb(
				Integer.parseInt("FF", 16), Integer.parseInt("90", 16),
				Integer.parseInt("00", 16)));
		llOnePro23.addView(tvdesnum, llp);
		
		showLine(llonepro1);
	}
	
	private void changeSelectStatus(final int id)
	{
		// The total is read on the UI thread before the worker starts. The id, checkbox and status
		// are read inside the worker.
		final String samt=hmtotal.get(String.valueOf(id));
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				String bid=hmbid.get(String.valueOf(id));
				CheckBox cb=hmcb.get(String.valueOf(id));
				String status="N";
				int para=-1;
				if(cb.isChecked())
				{
					status="Y";
					para=1;
				}
				else
				{
					status="N";
					para=-1;
				}
				// The new status goes to `bf` before the total is adjusted, and the adjustment is
				// posted back as `what` 2 for `updateTotal`.
				bf.setBItemSelected(bid, status);
				
				Message msg=new Message();
				msg.what=2;
				Bundle bdl=new Bundle();
				bdl.putInt("para", para);
				bdl.putString("total", samt);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}}).start();
		
	}
	
	// Reads `checkedall` on the worker thread, after `selectAll` has already flipped it.
	private void changeAllStatus()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				//put select all info
				//true means all change to Y, false means all change to N
				String status="N";
				int para=-1;
				if(checkedall)
				{
					status="Y";
					para=1;
				}
				else
				{
					status="N";
					para=-1;
				}
				bf.setBItemSelected("All", status);
				// The server's total of the selected items covers every page of the cart.
				CartSummary sm=checkedall?bf.getCartSummary(String.valueOf(curindex)):null;

				Message msg=new Message();
				msg.what=3;
				Bundle bdl=new Bundle();
				bdl.putInt("para", para);
				if(sm!=null)
					bdl.putString("total", sm.getTotalAmount());
				msg.setData(bdl);
				handler.sendMessage(msg);
			}}).start();
	}
	
	// Adds or subtracts one item's total from the running amount. `Double.parseDouble` throws if
	// `samt` is null or not numeric, and the amount is formatted with the default locale.
	private void updateTotal(String samt,int para)
	{
		// For example, with damount at 20.00, unchecking an item whose total is 5.50 gives 20.00 -
		// 5.50 = 14.50. samt is the total the item had when it was ticked.
		damount+=para*Double.parseDouble(samt);
		tvamtval.setText("RM"+String.format("%.2f",damount));
	}

	
	// With a `para` of 1 and a total of "125.5", the display shows RM125.50, and `damount` is
	// reset to the same value so that later ticks adjust from it.
	private void countTotal(int para, String total)
	{
		// A para of 1 shows the server's total of the whole cart, every page of it now selected;
		// any other value leaves the total at 0.00.
		double d=0;
		if(para==1 && total!=null && total.length()>0)
		{
			d=Double.parseDouble(total);
		}
		damount=d;
		tvamtval.setText("RM"+String.format("%.2f",d));
	}
	
	private OnClickListener tvListen=new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			// Skipped right after a row swipe, so a drag that changes the page does not also open
			// an item.
			if(clicked)
			{
				//go to basket item detail activity
				Intent intent=new Intent();
				Bundle bdl=new Bundle();
				bdl.putString("bid", hmbid.get(String.valueOf(v.getId())));
				intent.putExtras(bdl);
				intent.setClass(act, BaskItemDetailActivity.class);
				act.startActivity(intent);
				// The activity is finished after launching the detail screen, as the Edit and home
				// actions also do.
				act.finish();
			}
		}
	};
	
	// Returns at the first ticked box; an empty map, before any page is drawn, gives false.
	private boolean hasItemChecked()
	{
		boolean b=false;
		Iterator<?> iter=hmcb.entrySet().iterator();
		while (iter.hasNext()) 
		{
			@SuppressWarnings("unchecked")
			Map.Entry<String,CheckBox> entry = (Map.Entry<String,CheckBox>) iter.next();
			CheckBox val = entry.getValue();
			if(val.isChecked())
			{
				b=true;
				break;
			}
		}	
		return b;
	}
	
	// Fetches the whole summary of page `i` just to test whether it has items; it runs
	// synchronously and is only called from `initData` on the worker thread.
	private boolean hasMoreData(int i)
	{
		boolean b=false;
		CartSummary tmp=bf.getCartSummary(String.valueOf(i));
		if(tmp!=null&&tmp.getBasketItems()!=null&&tmp.getBasketItems().size()>0)
		{
			b=true;
		}
		return b;
	}
	
	// Created as a field, so it exists before the constructor starts the loading thread. It is
	// bound to the looper of the thread that built this view.
	@SuppressLint("HandlerLeak")
	private Handler handler_main=new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Ignores the message content: any message closes the dialog and builds the body once.
			closeSuperDialog();
			initBody();
		}
	};

	@Override
	public void run() {
		//load cart data, then build the body on the UI thread
		initData();
		
		// Sent last, so the body is built only after `initData` has set `cartsm`, `bitems`,
		// `damount` and the page flags.
		handler_main.sendEmptyMessage(0);
	}
}
