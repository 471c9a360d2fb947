/*
 * Builds an EditAddressView with this activity as its context and makes it the content once
 * BizBaseActivity setup is done.
 */
package com.fenrevan.my.activity.more;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.EditAddressView;

public class EditAddressActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		EditAddressView v = new EditAddressView(this);
		setContentView(v);
    }
}
