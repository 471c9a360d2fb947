/*
 * Hosts a SelectOrderToShipView kept in a field and routes results from child screens back to it:
 * request code 0 carries an AddressInfo for refreshAddress, and request code 1 carries a
 * CouponInfo for refreshVoucher.
 */
package com.fenrevan.my.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.CouponInfo;
import com.fenrevan.my.views.order.SelectOrderToShipView;

public class SelectOrderToShipActivity extends BizBaseActivity
{
	private SelectOrderToShipView v = null;
	/**
	 * A child screen's result is handled only when it was started with one of these two codes; any
	 * other code, or a null Intent, is logged and ignored.
	 */
	public final int ADDRBOOKACTIVITY = 0;
	public final int SELECTVOUCHERACTIVITY = 1;
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		v = new SelectOrderToShipView(this);
		setContentView(v);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			Log.i("SelectOrderToShipActivity === ==","data = "+data.toString());
		}
		Log.i("SelectOrderToShipActivity === ==","requestCode = "+requestCode);
		if(requestCode == ADDRBOOKACTIVITY && data != null)
		{
			Log.i("SelectOrderToShipActivity === ==","ADDRBOOKACTIVITY");
			// The AddressInfo is read from a Bundle nested under the extra key "Bundle", not from
			// the Intent's own top-level extras.
			Bundle b = data.getBundleExtra("Bundle");
			AddressInfo ai = (AddressInfo) b.getSerializable("addressinfo");
			v.refreshAddress(ai);
		}
		else if(requestCode == SELECTVOUCHERACTIVITY && data != null)
		{
			Log.i("SelectOrderToShipActivity === ==","SELECTVOUCHERACTIVITY");
			CouponInfo cpif = null;
			// A coupon is taken only when the "con" extra equals "yes"; any other value, or no
			// extra at all, passes null to refreshVoucher.
			if("yes".equals(data.getStringExtra("con")))
			{
				cpif = (CouponInfo) data.getSerializableExtra("CouponInfo");
			}
			v.refreshVoucher(cpif);
		}
	}
}
