/*
 * Hosts a LoginView as the screen, forwards activity results to the view's facebook object, and
 * leaves every key press unhandled.
 */
package com.fenrevan.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenrevan.my.views.LoginView;

public class LoginActivity extends Activity {

	private LoginView v;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 v = new LoginView(this);
		setContentView(v);
		
		

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result, whatever its requestCode, is handed to the view's facebook object; v must
		// already exist, which onCreate ensures.
		v.facebook.authorizeCallback(requestCode, resultCode, data);
        
        
	}

	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:        // Back key.


            break;

        }

        return false;
    }
    
}
