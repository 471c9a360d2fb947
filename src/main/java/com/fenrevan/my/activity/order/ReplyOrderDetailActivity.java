/*
 * Shows a ReplyOrderDetailView. When a screen started with request code 0 returns an Intent, it
 * reloads the notes of that same view instance.
 */
package com.fenrevan.my.activity.order;

import android.content.Intent;
import android.os.Bundle;

import com.fenrevan.my.activity.BizBaseActivity;
import com.fenrevan.my.views.order.ReplyOrderDetailView;

public class ReplyOrderDetailActivity extends BizBaseActivity
{
	/**
	 * Kept as a field so that onActivityResult can reload the notes of the same view.
	 */
	private ReplyOrderDetailView v;
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		v = new ReplyOrderDetailView(this);
		setContentView(v);
    }
	/**
	 * The reply and offset screens (request code 0) finish with RESULT_OK and an empty Intent;
	 * leaving them with the back key gives no data and no reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-null Intent under request code 0 is enough for the reload, whatever the result
		// code. Other request codes are ignored.
		if (requestCode == 0 && data != null)
		{
			v.refreshNotes();
		}
	}
}
