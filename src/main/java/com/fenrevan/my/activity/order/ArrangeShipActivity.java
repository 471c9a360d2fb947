/*
 * Creates an ArrangeShipView with this activity as its context and sets it as the whole screen
 * after BizBaseActivity setup runs.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.ArrangeShipView;

public class ArrangeShipActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ArrangeShipView v = new ArrangeShipView(this);
		setContentView(v);
    }
}
