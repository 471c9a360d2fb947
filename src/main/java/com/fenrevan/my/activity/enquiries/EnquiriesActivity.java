/*
 * Runs the BizBaseActivity setup, then builds an EnquiriesView with this activity as context and
 * displays it as the content.
 */
package com.fenrevan.my.activity.enquiries;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.enquiries.EnquiriesView;

public class EnquiriesActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		EnquiriesView v = new EnquiriesView(this);
		setContentView(v);
    }
}
