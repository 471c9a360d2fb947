/*
 * Runs BizBaseActivity initialisation, then constructs an OrdersListView with this activity as
 * context and sets it as content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.OrdersListView;

public class OrdersListActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		OrdersListView v = new OrdersListView(this);
		setContentView(v);
    }
}
