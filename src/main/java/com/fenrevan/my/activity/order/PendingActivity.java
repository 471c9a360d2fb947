/*
 * After BizBaseActivity setup, a PendingView is created with this activity as its context and
 * shown as the screen content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.PendingView;

public class PendingActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		PendingView v = new PendingView(this);
		setContentView(v);
    }
}
