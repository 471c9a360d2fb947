/*
 * Lets BizBaseActivity initialise first, then builds a PayCartView bound to this activity and sets
 * it as the only content.
 */
package com.fenrevan.my.activity.cart;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.cart.PayCartView;

public class PayCartActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		PayCartView v = new PayCartView(this);
		setContentView(v);
    }
}
