/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds an AcknowledgeView with
 * itself as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.AcknowledgeView;

public class AcknowledgeActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AcknowledgeView view=new AcknowledgeView(this);
		
		setContentView(view);
	}

}
