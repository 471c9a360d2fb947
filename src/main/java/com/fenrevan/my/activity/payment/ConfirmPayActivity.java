/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds a ConfirmPayView with
 * itself as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.payment;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.payment.ConfirmPayView;

public class ConfirmPayActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ConfirmPayView view=new ConfirmPayView(this);
		
		setContentView(view);
	}

}
