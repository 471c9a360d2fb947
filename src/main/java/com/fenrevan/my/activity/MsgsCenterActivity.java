/*
 * Shows a MsgsCenterView as its content, inheriting the session renewal that BizBaseActivity runs
 * on restart.
 */
package com.fenrevan.my.activity;

import android.os.Bundle;

import com.fenrevan.my.views.MsgsCenterView;

public class MsgsCenterActivity extends BizBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MsgsCenterView v = new MsgsCenterView(this);
		
		setContentView(v);
		
	}
}
