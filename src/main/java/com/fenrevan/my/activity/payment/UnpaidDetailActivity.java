/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds an UnpaidDetailView with
 * itself as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.payment;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.payment.UnpaidDetailView;

public class UnpaidDetailActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UnpaidDetailView view=new UnpaidDetailView(this);
		
		setContentView(view);
	}

}
