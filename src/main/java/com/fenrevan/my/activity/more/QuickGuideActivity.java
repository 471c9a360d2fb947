/*
 * After BizBaseActivity setup, a QuickGuideView is constructed with this activity as its context
 * and displayed as the content.
 */
package com.fenrevan.my.activity.more;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.QuickGuideView;

public class QuickGuideActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		QuickGuideView v = new QuickGuideView(this);
		setContentView(v);
    }
}
