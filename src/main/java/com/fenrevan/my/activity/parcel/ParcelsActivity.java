/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds a ParcelsView with itself
 * as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.ParcelsView;

public class ParcelsActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ParcelsView view=new ParcelsView(this);
		
		setContentView(view);
	}

}
