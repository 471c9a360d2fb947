/*
 * Runs BizBaseActivity setup first, then creates a CancelOrderView with this activity as its
 * context and shows it as content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.CancelOrderView;

public class CancelOrderActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		CancelOrderView v = new CancelOrderView(this);
		setContentView(v);
    }
}
