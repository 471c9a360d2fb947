/*
 * Lets BizBaseActivity set up first, then creates a MoreCatalogView bound to this activity and
 * shows it as content.
 */
package com.fenrevan.my.activity.more;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.MoreCatalogView;

public class MoreCatalogActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		MoreCatalogView v = new MoreCatalogView(this);
		setContentView(v);
    }
}
