/*
 * Builds a screen that lists product categories under a search bar. The constructor starts a
 * worker thread that fetches the categories through BizFacade. When the fetch ends, the handler
 * calls initController, which sets the header and builds a scroll view holding the search row and
 * one clickable row per category. A search, by Enter or the button, opens ProductsActivity with
 * categoryid "-1" and the keywords, while a category row opens it with that category's id. The
 * base-class field llp is reassigned before each addView, so each child takes the params built
 * just before it.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.hot.ProductsActivity;
import com.fenrevan.my.biz.BizFacade;
import com.fenrevan.my.data.CategoryInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot View
 */

@SuppressLint("ViewConstructor")
public class HotView extends BizBaseView {

	ScrollView sc;
	LinearLayout llCenter;
	EditText etSearch;
	private LinearLayout llBody;
	/**
	 * Replaced as a whole by the worker thread in initData, and read by initPpo only after the
	 * handler message arrives.
	 */
	private List<CategoryInfo> categoryInfoLst = new ArrayList<CategoryInfo>();
	/**
	 * A no-arg Handler binds to the Looper of the thread that constructs this view, so all view
	 * building runs there rather than on the fetching thread; the message content is ignored.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	initController();
        };
    };

	public BizFacade bf = new BizFacade();
	
	public HotView(Activity activity) {
		super(activity);
		bf.setContext(activity);
		act = activity;
		initData();
	}
	
	/**
	 * Posts the empty message whether or not the fetch returned null, so initController decides
	 * whether anything is drawn.
	 */
	private void initData(){
		Thread thread = new Thread(new Runnable() {
			public void run() {
				categoryInfoLst=bf.getCategoryInfo();
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	
	private void initController(){
		// A null result leaves the header text and body unbuilt; an empty list still builds the
		// search row and an empty category box.
		if(categoryInfoLst!=null) {
			initLeftRight();
			initBody();
		}
	}
	
	private void initLeftRight(){
		tvTitle.setText("Hot!");
		// The header icon goes to MainActivity and finishes this activity, so Back from there does
		// not return here.
		ivIcon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MainActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	
	private void initBody(){
		// ScrollView takes one direct child, so all content goes into the vertical llBody;
		// initSearch runs before initPpo because both append to llBody in order.
		sc = new ScrollView(act);	
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);
		
		llBody = new LinearLayout(act);	
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		
		initSearch();
		
		initPpo();
	}
	
	private void initSearch(){
		
		LinearLayout llSearch = new LinearLayout(act);	
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llBody.addView(llSearch, llp);
		
		LinearLayout llbg = new LinearLayout(act);
		llbg.setOrientation(LinearLayout.HORIZONTAL);
		llbg.setBackgroundResource(R.drawable.bgsearchtxt);
		// Making the background row focusable and requesting focus for it leaves the EditText
		// unfocused when the screen first appears.
		llbg.setFocusable(true);
		llbg.setFocusableInTouchMode(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(35, 1));
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.bottomMargin=Util.getPxSizeFromStandDp(10, 0);
		llSearch.addView(llbg, llp);
		llbg.requestFocus();
		
		etSearch = new EditText(act);
		etSearch.setHint("Search");
		etSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		etSearch.setBackgroundDrawable(null);
		etSearch.setHintTextColor(Color.GRAY);
		// Shows a search action on the soft keyboard; the key listener below treats Enter as the
		// submit.
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setPadding(Util.getPxSizeFromStandDp(10, 0),5, 1, 1);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(20, 0);
		llbg.addView(etSearch, llp);
		
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Only Enter's down event is consumed, and it returns true even when the trimmed
				// text is empty and nothing is launched; other keys and the up event go to the
				// EditText.
				if (KeyEvent.KEYCODE_ENTER == keyCode&&event.getAction() == KeyEvent.ACTION_DOWN) {
					String s = etSearch.getText().toString().trim();
					if(s!=null&&s.length()>0) {
						Intent intent = new Intent();
						intent.setClass(act, ProductsActivity.class);
						Bundle bundle = new Bundle();
						// ProductsView treats "-1" as a keyword search and calls
						// searchProductsByKey instead of getProductsByCategory.
						bundle.putString("categoryid", "-1");
						bundle.putString("keywords", s);
						intent.putExtras(bundle);
						act.startActivity(intent);
					}
					flag = true;
				}
				return flag;
			}
		});
		
		ImageButton ibSearch = new ImageButton(act);
		ibSearch.setBackgroundResource(R.drawable.btnsearch3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(30, 0));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.rightMargin=Util.getPxSizeFromStandDp(5, 0);
		llbg.addView(ibSearch,llp);
		ibSearch.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String s = etSearch.getText().toString().trim();
				if(s!=null&&s.length()>0) {
					Intent intent = new Intent();
					intent.setClass(act, ProductsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("categoryid", "-1");
					bundle.putString("keywords", s);
					intent.putExtras(bundle);
					act.startActivity(intent);
				}
			}
		});
	}
	
	private void initPpo(){
		llCenter = new LinearLayout(act);			
		// Category rows are stacked in llCenter, placed in llBody after the search row, in the
		// list's order.
		llCenter.setBackgroundResource(R.layout.shap_bg_list);
		llCenter.setPadding(1, 1, 1, 1);
		llCenter.setOrientation(LinearLayout.VERTICAL);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llCenter, llp);
		
		for(int i=0;i<categoryInfoLst.size();i++){
			CategoryInfo ci = categoryInfoLst.get(i);
			showCatalog(ci);
		}
	}
	
	private void showCatalog(CategoryInfo ci){
		if(ci!=null){
			// Captured as final so each row's click listener opens its own category.
			final String types = ci.getProductCategoryId();
			//一级分类名称栏
			LinearLayout llQG = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(33, 1));
			llQG.setOrientation(LinearLayout.HORIZONTAL);
			llCenter.addView(llQG, llp);
			llQG.setClickable(true);
			// Swaps the row background on down, up and move for pressed feedback; returning false
			// lets click handling still run, which fires the listener below.
			llQG.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:{
							v.setBackgroundResource(R.layout.app_list_corner_round_top);
							break;}
						case MotionEvent.ACTION_UP:{
							v.setBackgroundResource(R.layout.round_top_clear);
							break;}
						case MotionEvent.ACTION_MOVE:
							v.setBackgroundResource(R.layout.round_top_clear);
							break;
					}
					return false;
				}
			});
			llQG.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toActivityWithPara(types);
				}
			});
			
			ImageView ivQG = new ImageView(act);
			
			// A drawable returned at once is applied directly; otherwise the callback receives
			// ivQG back as iv and sets the loaded image, or defaultimg when it is null.
			Drawable cachedImage = NetUtil.asyncImageLoader.loadDrawable(ci.getImageUrl(), new AsyncImageLoader.ImageCallback() {
	            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv) {
	            	if(imageDrawable!=null){
		            	iv.setImageDrawable(imageDrawable);
		            }else{
		            	iv.setImageResource(R.drawable.defaultimg);
		            }
	            }
	        }, ivQG);
			if(cachedImage!=null){
				ivQG.setImageDrawable(cachedImage);
			}
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(26, 0),Util.getPxSizeFromStandDp(26, 1));
			llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
			llp.gravity=Gravity.CENTER_VERTICAL;
			llQG.addView(ivQG, llp);
			
			TextView tvQG = new TextView(act);
			tvQG.setText(ci.getAltCategoryName());
			tvQG.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
			tvQG.setGravity(Gravity.LEFT);
			tvQG.setTextColor(act.getResources().getColor(R.drawable.gray));
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(240, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.gravity=Gravity.CENTER_VERTICAL;
			llQG.addView(tvQG, llp);
			
			ImageButton ibArr = new ImageButton(act);
			ibArr.setBackgroundResource(R.drawable.arrow3);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0),Util.getPxSizeFromStandDp(10, 1));
			llp.gravity=Gravity.CENTER_VERTICAL;
			llQG.addView(ibArr,llp);
			
			// Called after every category row, so each row is followed by showLine's output in
			// llCenter.
			showLine(llCenter);
		}
	}
	
	/**
	 * Sends only categoryid, so ProductsView finds no keywords and, for any id but "-1", loads by
	 * category.
	 */
	private void toActivityWithPara(String cid){
		Intent intent = new Intent();
		intent.setClass(act, ProductsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("categoryid", cid);
		intent.putExtras(bundle);
		act.startActivity(intent);
	}
}
