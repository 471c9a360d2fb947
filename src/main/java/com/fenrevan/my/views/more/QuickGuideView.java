/*
 * Shows the Quick Guide page in a WebView that fills the body under the title bar. The back icon
 * opens MoreCatalogActivity and finishes this activity. The URL comes from the cached
 * MoreHostParam, and links followed inside the page load in the same WebView.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.views.BizBaseView;

/*
 * Quick Guide界面: the page at MoreHostParam's QuickGuideUrl
 */
@SuppressLint("ViewConstructor")
public class QuickGuideView extends BizBaseView {

	public QuickGuideView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}

	private void initController() {
		initLeftRight();
		initBody();
	}

	private void initLeftRight() {
		tvTitle.setText("Quick Guide");

		//Back
		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MoreCatalogActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}

	/*
	 * The url was cached at start (GetMoreParameters); without it the page stays blank.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initBody() {
		WebView wv = new WebView(act);
		llMain.addView(wv);
		// JavaScript is on so scripted pages work, while local file access is switched off below.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = wv.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		MoreHostParam mhp = CacheFacade.getMoreHostParamFromCache();
		if (mhp != null) {
			wv.loadUrl(mhp.getQuickGuideUrl());
		}
	}
}
