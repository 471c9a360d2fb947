/*
 * After the BizBaseActivity onCreate runs, a FromPclOrderDetailView is built with this activity as
 * its context and set as the screen content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.FromPclOrderDetailView;

public class FromPclOrderDetailActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		FromPclOrderDetailView v = new FromPclOrderDetailView(this);
		setContentView(v);
    }
}
