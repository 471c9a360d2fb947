/*
 * Runs BizBaseActivity setup, then builds an AppIntroView with this activity as context and sets
 * it as the content.
 */
package com.fenrevan.my.activity.more;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.AppIntroView;

public class AppIntroActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		AppIntroView v = new AppIntroView(this);
		setContentView(v);
    }
}
