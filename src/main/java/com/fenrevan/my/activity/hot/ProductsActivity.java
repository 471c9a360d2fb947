/*
 * After the BizBaseActivity onCreate, a ProductsView is built with this activity as context and
 * shown as the content.
 */
package com.fenrevan.my.activity.hot;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.hot.ProductsView;

public class ProductsActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ProductsView v = new ProductsView(this);
		setContentView(v);
    }
}
