/*
 * After the BizBaseActivity onCreate runs, an EditCartView is built with this activity as context
 * and set as the content.
 */
package com.fenrevan.my.activity.cart;

import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.cart.EditCartView;

public class EditCartActivity extends BizBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		EditCartView v = new EditCartView(this);
		setContentView(v);
    }
}
