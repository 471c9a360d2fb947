/*
 * Screen activity that, after BizBaseActivity's onCreate setup, builds a ViewPaymentsView with
 * itself as context and shows it as its entire content.
 */
package com.fenrevan.my.activity.payment;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.payment.ViewPaymentsView;

public class ViewPaymentsActivity extends BizBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewPaymentsView view=new ViewPaymentsView(this);
		
		setContentView(view);
	}

}
