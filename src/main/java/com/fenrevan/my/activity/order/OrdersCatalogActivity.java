/*
 * Lets BizBaseActivity set up, then creates an OrdersCatalogView with this activity as its context
 * and displays it as content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.OrdersCatalogView;

public class OrdersCatalogActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		OrdersCatalogView v = new OrdersCatalogView(this);
		setContentView(v);
    }
}
