/*
 * Adds nothing to ListView except its two constructors, one for creation in code and one for
 * inflation from XML attributes, so it behaves exactly like ListView.
 */
package com.fenrevan.my.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list used for the address lists. The callers give it the rounded-corner background
 * (R.layout.shape_bg_listview); otherwise it is a plain ListView.
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
