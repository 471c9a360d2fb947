/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds an OthersPclView, keeps it
 * in a field, and shows it as its content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.OthersPclView;

public class OthersPclActivity extends BizBaseActivity{
	
	private OthersPclView view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view=new OthersPclView(this);
		
		setContentView(view);
	}

}
