/*
 * Runs the BizBaseActivity onCreate, then builds a NewAddressView with this activity as context
 * and sets it as content.
 */
package com.fenrevan.my.activity.more;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.NewAddressView;

public class NewAddressActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		NewAddressView v = new NewAddressView(this);
		setContentView(v);
    }
}
