/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds a HomeAddrListView with
 * itself as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.HomeAddrListView;

public class HomeAddrListActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HomeAddrListView view=new HomeAddrListView(this);
		
		setContentView(view);
	}

}
