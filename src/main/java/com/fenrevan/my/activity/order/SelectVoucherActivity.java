/*
 * Runs BizBaseActivity setup first, then builds a SelectVoucherView with this activity as its
 * context and sets it as content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.SelectVoucherView;

public class SelectVoucherActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		SelectVoucherView v = new SelectVoucherView(this);
		setContentView(v);
    }
}
