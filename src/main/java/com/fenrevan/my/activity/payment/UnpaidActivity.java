/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds an UnpaidView with itself
 * as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.payment;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.payment.UnpaidView;

public class UnpaidActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UnpaidView view=new UnpaidView(this);
		
		setContentView(view);
	}

}
