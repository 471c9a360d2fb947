/*
 * Lets BizBaseActivity initialise, then builds an ArrivedView with this activity as context and
 * sets it as the content.
 */
package com.fenrevan.my.activity.order;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.ArrivedView;

public class ArrivedActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		ArrivedView v = new ArrivedView(this);
		setContentView(v);
    }
}
