/*
 * Builds a ModifyOrderView with this activity as its context and makes it the only content once
 * BizBaseActivity setup has run.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.ModifyOrderView;

public class ModifyOrderActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ModifyOrderView v = new ModifyOrderView(this);
		setContentView(v);
    }
}
