/*
 * After BizBaseActivity initialises, a ContactView is created with this activity as its context
 * and set as the content.
 */
package com.fenrevan.my.activity.more;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.ContactView;

public class ContactActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ContactView v = new ContactView(this);
		setContentView(v);
    }
}
