/*
 * After the base activity's own onCreate has run, builds a SubDeliveryView bound to this activity
 * and makes that view the whole screen content.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.SubDeliveryView;

/**
 * Has no logic of its own; its whole content is a SubDeliveryView.
 */
public class SubDeliveryActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		SubDeliveryView v = new SubDeliveryView(this);
		setContentView(v);
    }
}
