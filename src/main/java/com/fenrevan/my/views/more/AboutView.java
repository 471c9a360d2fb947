/*
 * Builds the About screen from a title, a back handler and one body panel. The constructor sets
 * the title to "About" and wires the back icon to open MoreCatalogActivity and finish this
 * activity. It then adds an empty LinearLayout to llMain whose background drawable supplies the
 * whole page content.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevan.my.R;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.views.BizBaseView;

/*
 * About页面
 */
@SuppressLint({ "ViewConstructor", "Override" })
public class AboutView extends BizBaseView {

private LinearLayout llBody;						//Body
	
	/*--------------------------------------构造器-------------------------------------*/
	public AboutView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}
	
	/*
	 * 初始化controller
	 */
	private void initController(){
		initLeftRight();
		initBody();
	}
	
	/*
	 * 初始化Title、左、右键
	 */
	private void initLeftRight() {
		tvTitle.setText("About");

		//Back
		ivIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MoreCatalogActivity.class);
				act.startActivity(intent);
				// Finishing here stops the About activity from staying under the catalog in the
				// back stack.
				act.finish();
			}
		});
	}
	
	/*
	 * 初始化body
	 */
	private void initBody(){
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The negative top margin pulls the body up 5 px, overlapping whatever sits just above it
		// in llMain.
		llp.topMargin = -5;
		llBody.setBackgroundResource(R.drawable.bgabout);
		llMain.addView(llBody, llp);
	}


}
