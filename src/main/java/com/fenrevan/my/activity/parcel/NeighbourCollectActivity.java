/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds a NeighbourCollectView with
 * itself as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.NeighbourCollectView;

public class NeighbourCollectActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NeighbourCollectView view=new NeighbourCollectView(this);
		
		setContentView(view);
	}

}
