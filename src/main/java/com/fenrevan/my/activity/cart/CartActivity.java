/*
 * Runs BizBaseActivity setup, then creates a CartView with this activity as context and shows it
 * as the content.
 */
package com.fenrevan.my.activity.cart;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.cart.CartView;

public class CartActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		CartView v = new CartView(this);
		setContentView(v);
    }
}
