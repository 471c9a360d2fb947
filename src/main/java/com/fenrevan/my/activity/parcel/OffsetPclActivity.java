/*
 * Runs the base activity's creation and then shows a new OffsetPclView that gets this activity as
 * its context; no results or events are handled here.
 */
package com.fenrevan.my.activity.parcel;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.OffsetPclView;

/**
 * Has no logic of its own; its whole content is a OffsetPclView.
 */
public class OffsetPclActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		OffsetPclView v = new OffsetPclView(this);
		setContentView(v);
    }
}
