/*
 * After BizBaseActivity initialises, a ReplyEnquiryView is constructed with this activity as
 * context and becomes the whole screen content.
 */
package com.fenrevan.my.activity.enquiries;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.enquiries.ReplyEnquiryView;

public class ReplyEnquiryActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ReplyEnquiryView v = new ReplyEnquiryView(this);
		setContentView(v);
    }
}
