/*
 * Shows an MtrCollectView. When the screen started with request code 0 returns data, it copies
 * that screen's three values into the view and then refreshes it.
 */
package com.fenrevan.my.activity.parcel;

import android.content.Intent;
import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.parcel.MtrCollectView;

public class MtrCollectActivity extends BizBaseActivity
{
	/**
	 * Kept as a field so that onActivityResult can hand the chosen date to the same view.
	 */
	private MtrCollectView v;
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		v = new MtrCollectView(this);
		setContentView(v);
    }
	/**
	 * MtrDatesActivity (request code 0) returns the chosen "date", "time" and "day".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && data != null)
		{
			// All three setters run before refreshSubDate. An absent extra arrives as null, and
			// the result code is not checked.
			v.setSeldate(data.getStringExtra("date"));
			v.setSeltime(data.getStringExtra("time"));
			v.setSelday(data.getStringExtra("day"));
			v.refreshSubDate();
		}
	}
}
