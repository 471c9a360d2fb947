/*
 * Activity whose only job is to build a BindFacebookView on creation and show it as the screen.
 */
package com.fenrevan.my.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenrevan.my.views.BindFacebookView;

public class BindFacebookActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BindFacebookView v = new BindFacebookView(this);
		setContentView(v);
	}
}
