/*
 * Runs the base activity's creation and then shows a new OffsetView that gets this activity as its
 * context; no results or events are handled here.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.OffsetView;

/**
 * Has no logic of its own; its whole content is a OffsetView.
 */
public class OffsetActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		OffsetView v = new OffsetView(this);
		setContentView(v);
    }
}
