/*
 * Shows the web page named by the starting intent's "url" extra in a WebView added to the base
 * layout, with a Back label that finishes the activity.
 */
package com.fenrevan.my.views.hot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenrevan.my.views.BizBaseView;

/**
 * Product Information Page
 */

@SuppressLint("ViewConstructor")
public class ProductInfoView extends BizBaseView {
	ScrollView sc;
	LinearLayout llBody;
	String url;
	
	public ProductInfoView(Activity activity) {
		super(activity);
		act = activity;
		initData();
		initController();
	}
	
	private void initData(){
		url = act.getIntent().getStringExtra("url");
	}
	
	private void initController(){
		initLeftRight();
		initBody();
	}
	
	private void initLeftRight(){
		tvTitle.setText("Product Info");
		// INVISIBLE hides the right label but keeps its space in the header.
		tvRight.setVisibility(View.INVISIBLE);
		tvLeft.setText("Back  ");
		tvLeft.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initBody(){		
		WebView wv = new WebView(act);
		llMain.addView(wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = wv.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		wv.loadUrl(url);
		// Loading the link in the same WebView and returning true keeps navigation inside this
		// screen instead of handing it to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
	}
	
}
