/*
 * Builds the App Introduction screen as one scrollable picture. The constructor sets the title and
 * makes the back icon open MoreCatalogActivity and finish this activity. The body is a ScrollView
 * in llMain holding a vertical LinearLayout with a single ImageView of R.drawable.appintro. Both
 * the inner layout and the image are sized to 320 by 662 units, converted to pixels by
 * Util.getPxSizeFromStandDp, so the picture can scroll on shorter screens.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.views.BizBaseView;

/*
 * App Introduction界面
 */
@SuppressLint({ "ViewConstructor", "Override" })
public class AppIntroView extends BizBaseView{
	
	/*--------------------------------------类成员-------------------------------------*/
	private LinearLayout llAppIntro;						//Body
	
	/*--------------------------------------构造器-------------------------------------*/
	public AppIntroView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}
	
	/*
	 * 初始化Controller
	 */
	private void initController(){
		//初始化Title、左、右键
		initLeftRight();
		//初始化Body
		initBody();
	}
	
	/*
	 * 初始化Title、左、右键
	 */
	private void initLeftRight() {
		tvTitle.setText("App Introduction");
		
		//Back
		ivIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MoreCatalogActivity.class);
				act.startActivity(intent);
				// Finishing keeps this screen from staying in the back stack under the catalog.
				act.finish();
			}
		});
	}
	
	/*
	 * 初始化Body
	 */
	private void initBody(){
		ScrollView sv = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llMain.addView(sv, llp);
		
		llAppIntro = new LinearLayout(act);
		// The inner layout matches the image size, so the scroll range equals the picture's
		// height.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(320,0),Util.getPxSizeFromStandDp(662,0));
		llAppIntro.setOrientation(LinearLayout.VERTICAL);
		sv.addView(llAppIntro, llp);
		
		ImageView ivAppIntroPic = new ImageView(act);
		ivAppIntroPic.setImageResource(R.drawable.appintro);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(320,0),Util.getPxSizeFromStandDp(662,0));
		llAppIntro.addView(ivAppIntroPic, llp);

	}

}
