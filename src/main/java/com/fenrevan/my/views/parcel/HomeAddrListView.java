/*
 * Lists the current customer's saved addresses and returns the tapped one to the calling activity.
 * The constructor loads the addresses through bf.getAddressList, using the customer name from
 * CacheFacade. It fills two parallel structures: display rows in msgLst, and the AddressInfo
 * objects in hmai, keyed by row index. It then builds the header and a CornerListView bound to
 * msgLst. Tapping a row sets RESULT_OK with that address and finishes. The header's Add button
 * opens NewAddressActivity instead.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.more.NewAddressActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.views.BizBaseView;
import com.fenrevan.my.views.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class HomeAddrListView extends BizBaseView {
	/** 消息列表 */
	ArrayList<HashMap<String, Object>> msgLst = new ArrayList<HashMap<String, Object>>();
	/** 联系人容器 */
	HashMap<String, AddressInfo> hmai = new HashMap<String, AddressInfo>();
	/**
	 * This container holds the address list and is created in initController.
	 */
	private LinearLayout llAddr;

	/**
	 * initData must run before initController. initAddress binds the adapter to msgLst, and
	 * nothing notifies the adapter of later changes.
	 */
	public HomeAddrListView(Activity activity) {
		super(activity);
		act = activity;
		initData();
		initController();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		getAddressSource();
	}

	/**
	 * 初始化UI
	 */
	private void initController() {

		initLeftRight();

		llAddr = new LinearLayout(act);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(15, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llMain.addView(llAddr, llp);
		initBody();

	}

	private void initLeftRight() {

		tvTitle.setText("Back  ");

		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		initBtnRight();

	}

	/**
	 * Builds the Add button in the header, swapping its background while it is pressed. Returning
	 * false from the touch listener lets the click listener still fire.
	 */
	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(0xFFFFFFFF);

		ivRightBtn.setText("Add");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		ivRightBtn.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				}
				return false;
			}
		});
		// Opens NewAddressActivity with src "HomeAddrList", then finishes this screen without
		// setting a result.
		ivRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				bdl.putString("src", "HomeAddrList");
				intent.putExtras(bdl);
				intent.setClass(act, NewAddressActivity.class);
				act.startActivity(intent);

				act.finish();
			}
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}

	/**
	 * 初始化窗体
	 */
	private void initBody() {

		initAddress();
	}

	/**
	 * 初始化联系人信息
	 */
	private void initAddress() {
		// Each row binds ItemTitle to ITitle, ItemText to IText and ItemImage to IImage in the
		// contactlist layout.
		SimpleAdapter adapter1 = new SimpleAdapter(act, msgLst,
				R.layout.contactlist, new String[] { "ItemTitle", "ItemText",
						"ItemImage" }, new int[] { R.id.ITitle, R.id.IText,
						R.id.IImage });
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		CornerListView lv = new CornerListView(act);
		lv.setBackgroundResource(R.layout.shape_bg_listview);
		lv.setCacheColorHint(0);
		lv.setAdapter(adapter1);
		lv.setOnItemClickListener(new OnItemListSelectedListener());
		llAddr.addView(lv);
	}

	/**
	 * 取得地址MAP
	 */
	private void getAddressSource() {
		// 取得地址信息
		List<AddressInfo> lst = bf
				.getAddressList(CacheFacade.getCustomerNameFromCache());

		// Both structures are cleared together so the index keys in hmai stay aligned with row
		// positions in msgLst. A null or empty list leaves both empty, and the list shows no rows.
		hmai.clear();
		msgLst.clear();
		if (lst != null && lst.size() > 0) {
			Iterator<AddressInfo> ite = lst.iterator();
			int iNum = 0;
			while (ite.hasNext()) {
				AddressInfo adi = ite.next();
				setAddressToMap(adi);
				// The key is the row position as a string, so the third address gets "2". This
				// matches the lookup in onItemClick.
				hmai.put(String.valueOf(iNum), adi);
				iNum++;
			}
		}
		
	}

	private void setAddressToMap(AddressInfo addressInfo) {

		@SuppressWarnings("rawtypes")
		HashMap map = new HashMap();
		map.put("ItemTitle", addressInfo.getAddressToName());
		map.put("ItemText", addressInfo.getAddress());
		// The default address (IsMajor "true", as AddrBookView reads it) gets the arrow icon; anything
		// else, including null, gets bgnone.
		if ("true".equals(addressInfo.getIsMajor())) {
			map.put("ItemImage", R.drawable.arrow2);
		} else {
			map.put("ItemImage", R.drawable.bgnone);
		}
		msgLst.add(map);
	}

	/**
	 * 联系人点击事件
	 */
	class OnItemListSelectedListener implements AdapterView.OnItemClickListener {
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> map = msgLst.get(position);
			Intent intent = new Intent();
			Bundle bdl = new Bundle();

			// The position is turned into the same string key, so the returned AddressInfo is the
			// object shown in the tapped row.
			bdl.putSerializable("address", hmai.get(String.valueOf(position)));
			intent.putExtras(bdl);
			// The caller receives RESULT_OK with the chosen address under "address".
			act.setResult(Activity.RESULT_OK, intent);
			act.finish();
		}
	}
}
