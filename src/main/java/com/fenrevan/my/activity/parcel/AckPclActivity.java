/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds an AckPclView with itself
 * as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.AckPclView;

public class AckPclActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AckPclView view=new AckPclView(this);
		
		setContentView(view);
	}

}
