/*
 * Builds a RemarkView with this activity as its context and sets it as the content after
 * BizBaseActivity setup runs.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.RemarkView;

public class RemarkActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		RemarkView v = new RemarkView(this);
		setContentView(v);
    }
}
