/*
 * Lets BizBaseActivity set up, then creates a HotView with this activity as context and shows it
 * as content.
 */
package com.fenrevan.my.activity.hot;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.hot.HotView;

public class HotActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		HotView v = new HotView(this);
		setContentView(v);
    }
}
