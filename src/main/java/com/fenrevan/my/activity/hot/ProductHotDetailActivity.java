/*
 * Builds a ProductHotDetailView with this activity as its context and sets it as the screen
 * content after BizBaseActivity setup.
 */
package com.fenrevan.my.activity.hot;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.hot.ProductHotDetailView;

public class ProductHotDetailActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ProductHotDetailView v = new ProductHotDetailView(this);
		setContentView(v);
    }
}
