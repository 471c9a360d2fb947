/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds an ArrangeDvyView with
 * itself as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.ArrangeDvyView;

public class ArrangeDvyActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrangeDvyView view=new ArrangeDvyView(this);
		
		setContentView(view);
	}

}
