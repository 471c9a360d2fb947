/*
 * Activity that creates a RegisterView on creation and sets it as the entire content view.
 */
package com.fenrevan.my.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenrevan.my.views.RegisterView;

public class RegisterActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RegisterView v = new RegisterView(this);
		setContentView(v);
	}

}
