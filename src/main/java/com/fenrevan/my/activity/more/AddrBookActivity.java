/*
 * Shows an AddrBookView and keeps it in a field so that a result later returned to this activity
 * can make that same view reload and redraw.
 */
package com.fenrevan.my.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.more.AddrBookView;

public class AddrBookActivity extends BizBaseActivity
{
	private AddrBookView v;
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		v = new AddrBookView(this);
		setContentView(v);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			Log.i("AddrBookActivity === ==","data = "+data.toString());
		}
		Log.i("AddrBookActivity === ==","requestCode = "+requestCode);
		// Only request code 0 with a non-null Intent calls initData then refreshBody; resultCode
		// is not checked, and a return with null data leaves the view unchanged.
		if (requestCode == 0&&data!=null) 
		{
			v.initData();
			v.refreshBody();
		}
	}
}
