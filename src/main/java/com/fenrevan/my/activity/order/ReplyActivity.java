/*
 * Lets BizBaseActivity initialise, then creates a ReplyView with this activity as context and
 * shows it as content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.ReplyView;

public class ReplyActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ReplyView v = new ReplyView(this);
		setContentView(v);
    }
}
