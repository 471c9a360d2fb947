/*
 * Lets BizBaseActivity initialise, then creates an AboutView with this activity as context and
 * displays it as content.
 */
package com.fenrevan.my.activity.more;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.AboutView;

public class AboutActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		AboutView v = new AboutView(this);
		setContentView(v);
    }
}
