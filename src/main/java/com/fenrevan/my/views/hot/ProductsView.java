/*
 * Shows one page of products at a time, for a category or, when categoryid is "-1", for a keyword
 * search. Each load clears prolst, shows a progress dialog, stores the page number in iForThread
 * and runs this object's run() on a new thread. run() fetches through bf and posts to the handler,
 * which closes the dialog and calls showAfterRun to redraw llBody and update the paging state.
 * Dragging past the top or bottom of the scroll view, or a vertical swipe on a row, loads the
 * previous or next page, and a tap on a row opens the product's details when a user is logged in.
 */
package com.fenrevan.my.views.hot;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.hot.HotActivity;
import com.fenrevan.my.activity.hot.ProductHotDetailActivity;
import com.fenrevan.my.activity.hot.ProductsActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.ProductInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Products View
 */

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class ProductsView extends BizBaseView implements Runnable {
	
	// Maps each row's view id, as a string, to its product; ids restart at 0 on every page, so
	// showAfterRun clears the map before each redraw.
	HashMap<String, ProductInfo> hmcb = new HashMap<String, ProductInfo>();
	ScrollView sc;
	LinearLayout llBody; 
	EditText etSearch;
	String cid;
	String s;
	int dbindex=0;
	int s_dbindex=0;
	boolean bSearchFlag;
	List<ProductInfo> prolst;
	private int index=0;
	// curindex is the page shown; after each non-empty load preindex and nextindex are curindex-1
	// and curindex+1.
	int curindex;
	int preindex;
	int nextindex;
	// Gate paging in each direction; showAfterRun sets them from the last load's result.
	boolean canTop=false;
	boolean canBottom=false;
	// Cleared by a vertical swipe on a row so the same gesture does not also open the product.
	boolean clicked=true;
	// Set when the content fits inside the scroll view on a page after the first; it is one of the
	// conditions a row checks on its up event.
	boolean nosc=false;
	// True once the scroll view has seen a touch since the last redraw; showData resets it.
	boolean bScTouch=false;
	private ImageView[] mIv_left;
	private LinearLayout[] tv_left;
	// Page number read by run(); written just before each thread starts.
	int iForThread;
	
	// Uses the tapped row's id to find its product in hmcb; without a login it opens LoginActivity
	// and finishes this activity.
	private View.OnClickListener tvListen=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clicked){
				if(CacheFacade.islogedin()){
					Intent intent = new Intent();
					Bundle bdl = new Bundle();
					bdl.putSerializable("product", hmcb.get(String.valueOf(v.getId())));
					intent.putExtras(bdl); 
					intent.setClass(act,ProductHotDetailActivity.class);
					act.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(act, LoginActivity.class);
					act.startActivity(intent);
					act.finish();
				}
			}
		}
		
	};
	
	// Bound to the constructing thread's Looper, so each redraw after a fetch runs there.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			closeSuperDialog();
			showAfterRun();
		};
	};
	
	public ProductsView(Activity activity) {
		super(activity);
		act = activity;
		initData();
		initController();
	}

	private void initData(){
		Intent intent = act.getIntent();
		cid = intent.getStringExtra("categoryid");
		
		String s1 = intent.getStringExtra("keywords");
		// Empty keywords leave s null.
		if(s1!=null&&s1.length()>0){
			s=s1;
		}
		
		// Makes run() call searchProductsByKey instead of getProductsByCategory.
		if ("-1".equals(cid)) {
			bSearchFlag = true;
		}
		prolst=new ArrayList<ProductInfo>();
	}
	
	private void initController(){
		initLeftRight();
		initBody();
	}
	
	private void initLeftRight(){
		tvTitle.setText("Hot!");
		// The header icon returns to HotActivity and finishes this screen.
		ivIcon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, HotActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		initBtnRight();
	}
	
	private void initBtnRight(){
		// Refresh button added to the header; it calls refresh().
		ivRightBtn = new TextView(act);
		ivRightBtn.setBackgroundResource(R.drawable.btnrefresh);
		ivRightBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 1));
		llp.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(40, 0);
		llHead.addView(ivRightBtn, llp);
	}
	
	
	private void initBody(){
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);
		
		llBody = new LinearLayout(act);	
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		
		// Any event marks a scroll touch. index counts move events and also grows when the content
		// is no taller than the view on a page after the first. On up with index above 0, index
		// resets: at the end of content taller than the view with canBottom, nextindex loads; at
		// scrollY 0 with canTop, preindex loads. Returning false keeps normal scrolling.
		sc.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bScTouch=true;
				switch (event.getAction()) { 
		         case MotionEvent.ACTION_MOVE:
		        	 index++;
		           break; 
		         } 
				View view = ((ScrollView) v).getChildAt(0);
	            if (v.getHeight() >= view.getMeasuredHeight()&&curindex>0) {
	            	nosc=true;
	            	index++;
	            }
	            if (event.getAction() == MotionEvent.ACTION_UP&&index>0) {
	    			index=0;
					if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()&&view.getMeasuredHeight()>v.getHeight()&&canBottom) {
						loadShowFromBottomData(nextindex);
					}
					if (v.getScrollY()==0&&canTop) {
						loadShowFromTopData(preindex);
					}
				}
				return false;
			}
		});
		
		// Loads page 0 on creation; showAfterRun overwrites canBottom when the fetch returns.
		loadShowFromBottomData(dbindex);
		canBottom=true;
	}
	
	// Both loaders do the same work; the direction comes only from the page number passed in.
	private void loadShowFromBottomData(int tindex){
		if(prolst!=null){
			prolst.clear();
		}
		showSuperDialog();
		iForThread=tindex;
		Thread thread = new Thread(this);
		thread.start();
	}
	
	private void loadShowFromTopData(int tindex){
		if(prolst!=null){
			prolst.clear();
		}
		showSuperDialog();
		iForThread=tindex;
		Thread thread = new Thread(this);
		thread.start();
	}
	
	private void showData(List<ProductInfo> msgLst){
		int iNum=0;
		// Arrays are sized to this batch; ids 0..n-1 match the hmcb keys so tvListen can find each
		// product. Example: three products give rows with ids 0, 1 and 2 keyed "0", "1", "2".
		mIv_left = new ImageView[msgLst.size()];
		tv_left = new LinearLayout[msgLst.size()];
		LinearLayout llProBack = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(310, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.gravity=Gravity.CENTER;
		llProBack.setOrientation(LinearLayout.VERTICAL);
		llProBack.setBackgroundResource(R.layout.shap_bg_list);
		llProBack.setPadding(1, 1, 1, 1);
		llBody.addView(llProBack,llp);
		
		for(int i=0;i<msgLst.size();i++){
			ProductInfo pi = msgLst.get(i);
			LinearLayout llOnePro2 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(80, 1));
			llp.gravity=Gravity.CENTER;
			llp.bottomMargin=Util.getPxSizeFromStandDp(5, 1);
			llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
			llProBack.addView(llOnePro2,llp);
			tv_left[iNum] = llOnePro2;
			tv_left[iNum].setId(iNum);
			tv_left[iNum].setOnClickListener(tvListen);
			llOnePro2.setClickable(true);
			llOnePro2.setOnTouchListener(new View.OnTouchListener() {
				// Down position of the current gesture, kept per row for the swipe test on up.
				float x;
				float y;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float x1 = event.getX();
					float y1 = event.getY();
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							x=x1;
							y=y1;
							break;
						case MotionEvent.ACTION_UP:
							// Reads as (|dx| < 10 and nosc) or not bScTouch. This listener runs
							// before the row's click handling, so clicked is already set when
							// tvListen checks it. A downward drag over 30 px also loads the
							// previous page, an upward one the next page.
							if(Math.abs(x-x1)<10&&nosc||!bScTouch){
								if(y1-y>30){
									clicked = false;
									if(canTop){
										loadShowFromTopData(preindex);
									}
								}else if(y1-y<-30){
									clicked = false;
									if(canBottom){
										loadShowFromBottomData(nextindex);
									}
								}else{
									clicked = true;
								}
							}
							break;
						case MotionEvent.ACTION_MOVE:
							break;
					}
					return false;
				}
			});
			
			ImageView ivPro = new ImageView(act);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(70, 0),Util.getPxSizeFromStandDp(70, 1));
			llp.gravity=Gravity.CENTER_VERTICAL;
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llOnePro2.addView(ivPro,llp);
			mIv_left[iNum] = ivPro;
			mIv_left[iNum].setId(iNum);
			
			hmcb.put(String.valueOf(iNum), pi);
			
			// The default image shows until the loader supplies a cached drawable or its callback
			// fires.
			ivPro.setImageResource(R.drawable.defaultimg);
			
			Drawable cachedImage = NetUtil.asyncImageLoader.loadDrawable(pi.getProductImage(), new AsyncImageLoader.ImageCallback() {
	            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv) {
	            	if(imageDrawable!=null){
		            	iv.setImageDrawable(imageDrawable);
		            }else{
		            	iv.setImageResource(R.drawable.defaultimg);
		            }
	            }
	        }, ivPro);
			if (cachedImage != null) {
				ivPro.setImageDrawable(cachedImage);
			}
			
			LinearLayout llOnePro21M = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.getPxSizeFromStandDp(70, 1));
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.gravity=Gravity.CENTER_VERTICAL;
			llOnePro21M.setOrientation(LinearLayout.VERTICAL);
			llOnePro2.addView(llOnePro21M,llp);
			
			TextView tvdes = new TextView(act);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(190, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			tvdes.setText(pi.getProductName());
			tvdes.setTextColor(Color.BLACK);
			tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
			llOnePro21M.addView(tvdes, llp);
			
			TextView tv02 = new TextView(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin=Util.getPxSizeFromStandDp(10, 0);
			tv02.setText("￥"+pi.getUnitPrice());
			// The hex pairs parse to 0, 153 and 204.
			tv02.setTextColor(Color.rgb(Integer.parseInt("00", 16), Integer.parseInt("99", 16), Integer.parseInt("CC", 16)));
			llOnePro21M.addView(tv02, llp);
			
			showLine(llProBack);
			iNum++;
		}
		// Until the scroll view is touched again, !bScTouch holds, so the row test on up passes
		// for every gesture.
		bScTouch=false;
	}
	
	// Finishes this activity and starts a new ProductsActivity with the same category and
	// keywords, which begins again at page 0.
	private void refresh(){
		act.finish();
		Intent intent = new Intent(act, ProductsActivity.class);//意图
		Bundle bundle = new Bundle();//意图传递值
		bundle.putString("categoryid", cid);
		bundle.putString("keywords", s);
		intent.putExtras(bundle);
		act.startActivity(intent);
	}
	
	// Runs on a worker thread and replaces prolst with the fetched page; the handler message is
	// sent even when the result is null or empty.
	@Override
	public void run() {
		if(bSearchFlag){
			prolst=bf.searchProductsByKey(String.valueOf(iForThread), cid, s);
		}else{
			prolst=bf.getProductsByCategory(String.valueOf(iForThread), cid);
		}
		handler.sendEmptyMessage(0);
	}
	
	private void showAfterRun(){
		// A null or empty page keeps the current rows and curindex and turns off forward paging. A
		// non-empty page replaces all rows; example: page 2 gives curindex 2, nextindex 3,
		// preindex 1.
		if( prolst!= null && prolst.size() > 0){
			llBody.removeAllViews();
			hmcb.clear();
			System.gc();
			showData(prolst);
			curindex=iForThread;
			canBottom=true;
			nextindex=curindex+1;
		    preindex=curindex-1;
			canTop=true;
		}else{
			canBottom=false;
		}
		// The preindex test below overrides this one, so canTop ends true only when preindex is 0
		// or more; example: after page 0 loads, preindex is -1 and canTop is false.
		if(curindex>0){
			canTop=true;
		}else{
			canTop=false;
		}
		
		if(preindex>-1){
			canTop=true;
		}else{
			preindex=-1;
			canTop=false;
		}
	}
	
}
