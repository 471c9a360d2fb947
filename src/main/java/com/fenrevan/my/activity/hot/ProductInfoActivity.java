/*
 * Runs BizBaseActivity setup first, then creates a ProductInfoView bound to this activity and sets
 * it as the content.
 */
package com.fenrevan.my.activity.hot;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.hot.ProductInfoView;

public class ProductInfoActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ProductInfoView v = new ProductInfoView(this);
		setContentView(v);
    }
}
