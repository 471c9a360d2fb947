/*
 * Shows a HomeCollectView and passes it the address chosen on the screen started with request code
 * 0, so the view can update its address.
 */
package com.fenrevan.my.activity.parcel;

import android.content.Intent;
import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.views.parcel.HomeCollectView;

public class HomeCollectActivity extends BizBaseActivity
{
	/**
	 * Kept as a field so that onActivityResult can hand the chosen address to the same view.
	 */
	private HomeCollectView v;
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		v = new HomeCollectView(this);
		setContentView(v);
    }
	/**
	 * HomeAddrListActivity (request code 0) returns the chosen AddressInfo under "address".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && data != null)
		{
			// If the extra is missing, refreshAddrInfo receives null. A stored value of another
			// type would make the cast throw ClassCastException.
			v.refreshAddrInfo((AddressInfo) data.getSerializableExtra("address"));
		}
	}
}
