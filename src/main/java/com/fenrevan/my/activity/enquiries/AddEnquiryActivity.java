/*
 * Creates an AddEnquiryView with this activity as its context and sets it as the screen content
 * after BizBaseActivity setup.
 */
package com.fenrevan.my.activity.enquiries;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.enquiries.AddEnquiryView;

public class AddEnquiryActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		AddEnquiryView v = new AddEnquiryView(this);
		setContentView(v);
    }
}
