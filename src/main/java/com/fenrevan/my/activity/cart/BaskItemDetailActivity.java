/*
 * Builds a BaskItemDetailView with this activity as its context and makes it the whole screen once
 * BizBaseActivity setup has run.
 */
package com.fenrevan.my.activity.cart;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.cart.BaskItemDetailView;

public class BaskItemDetailActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		BaskItemDetailView v = new BaskItemDetailView(this);
		setContentView(v);
    }
}
