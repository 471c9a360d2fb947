/*
 * Shows the customer's address book split into East and West Malaysia tabs. The constructor reads
 * intent extras, builds the header, then starts a worker thread; run loads the addresses into
 * per-region row lists and index maps, then signals handlerMain, which calls refreshBody to
 * rebuild the tabs and list. Tapping a tab rebuilds only the list from the data already loaded. A
 * row tap either opens EditAddressActivity or, in the order-shipping flow, returns the chosen
 * AddressInfo to the caller and finishes. The right header button toggles editStatus in the
 * shipping flow, and refreshLeftRight reinstalls the title and listeners to match.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.more.EditAddressActivity;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.activity.more.NewAddressActivity;
import com.fenrevan.my.activity.order.SelectOrderToShipActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.views.BizBaseView;
import com.fenrevan.my.views.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * 地址簿
 */
@SuppressLint({ "ViewConstructor", "Override" })
public class AddrBookView extends BizBaseView implements Runnable{
	
	/*--------------------------------------类成员-------------------------------------*/
	private String from = "MoreCatalogView";							//判断从MoreCatalog过来的还是从SelectOrderToShipView过来的
	private String btnSel = "East Malaysia";							// 选中的按钮,默认East Malaysia
	private LinearLayout llRegion;								//region
	private LinearLayout llEastMalaysia;						//东马
	private LinearLayout llWestMalaysia;						//西马
	private LinearLayout llAddr;								//地址列表
	private TextView tvem;										//东马
	private TextView tvwm;										//西马
	private SimpleAdapter adapter1 = null;
	// Edit mode: set from the intent and flipped by the right button in the shipping flow; row
	// taps read it at tap time.
	private boolean editStatus=false;
	// Shipping-flow extras, kept only so the back action can rebuild the intent for
	// SelectOrderToShipActivity.
	private String shiptypecode = "";
	private String stitle = "";
	private String curhstatus = "";	
	private String whcode = "";
	private LinearLayout llBack;									//含region,llAddr
	
	// Row data for SimpleAdapter; the East and West lists hold only that region's rows.
	ArrayList<HashMap<String, Object>> msgLst = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> msgEmLst = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> msgWmLst = new ArrayList<HashMap<String, Object>>();
	// AddressInfo keyed by row position as a string, e.g. the third East row is hmaiEm.get("2");
	// each map is filled in the same loop pass as its row list.
	HashMap<String,AddressInfo> hmai = new HashMap<String,AddressInfo>();
	HashMap<String,AddressInfo> hmaiEm = new HashMap<String,AddressInfo>();
	HashMap<String,AddressInfo> hmaiWm = new HashMap<String,AddressInfo>();
	
	/*--------------------------------------构造器-------------------------------------*/
	public AddrBookView(Activity activity) {
		super(activity);
		act = activity;
		Intent intent=act.getIntent();
		// If the extra is absent, from is null: back then goes to the catalog, and row taps do
		// nothing unless editStatus is set.
		from = intent.getStringExtra("from");
		if("SelectOrderToShipView".equals(from)){
			shiptypecode = intent.getStringExtra("shiptypecode");
			stitle = intent.getStringExtra("title");
			curhstatus=intent.getStringExtra("curhstatus");
			whcode=intent.getStringExtra("whcode");
		}
		editStatus=intent.getBooleanExtra("editStatus", false);
		initController();
	}
	/*
	 * 初始化数据
	 */
	public void initData(){
		getAddressSource();
	}
	
	/*
	 * 初始化controller
	 */
	private void initController(){
		initLeftRight();
		llBack = new LinearLayout(act);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llMain.addView(llBack, llp);
		// Loading runs on this thread; handlerMain brings the rebuild back to the thread that
		// built the view.
		Thread t = new Thread(this);
		t.start();
	}
	
	/*
	 * 初始化Title、左、右键
	 */
	private void initLeftRight() {
		if(editStatus){
			tvTitle.setText("Add");
		}else{
			tvTitle.setText("Address Book");
			}
		
		//Back
		ivIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// In the shipping flow, edit mode opens NewAddressActivity for a result without
				// finishing; otherwise the saved extras are handed back to
				// SelectOrderToShipActivity and this screen finishes.
				if("SelectOrderToShipView".equals(from)){
					if(editStatus){
						Intent intent = new Intent();
			            intent.putExtra("from",from);
			            intent.putExtra("editStatus",editStatus);
			            intent.putExtra("btnSel", btnSel);
			        	intent.setClass(act, NewAddressActivity.class);
			        	act.startActivityForResult(intent, 0);
					}
					else{
						 Intent intent = new Intent();
				            Bundle bdl = new Bundle();
				            bdl.putString("shiptypecode", shiptypecode);
				            bdl.putString("curhstatus", curhstatus);
				            bdl.putString("title", stitle);
				            bdl.putString("whcode", whcode);
				            intent.putExtras(bdl);
					        intent.setClass(act, SelectOrderToShipActivity.class);
					        act.startActivity(intent);
					        act.finish();}
				}
				else{
					Intent intent = new Intent();
					intent.setClass(act, MoreCatalogActivity.class);
					act.startActivity(intent);
					act.finish();		
				}
			}
		});

		
		initBtnRight();

	}
	/*
	 * 初始化右键
	 */
	private void initBtnRight() {
		
		// The right button is created and added to llHead once here; refreshLeftRight only changes
		// its text and listener.
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		if("SelectOrderToShipView".equals(from)){
		if(editStatus){
			ivRightBtn.setText("Done");
			}else{
		ivRightBtn.setText("Edit");
		}}else{
			ivRightBtn.setText("Add");
		}
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);	
		ivRightBtn.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps the background to show a pressed state; ACTION_MOVE falls through to
				// default harmlessly.
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
				default:
					break;
			}
			// Returning false leaves the event unconsumed, so the OnClickListener still gets the
			// click.
			return false;
			}
		});
		// The click listener is picked for the current state; each toggle listener flips
		// editStatus and calls refreshLeftRight, which installs the opposite listener.
		if("SelectOrderToShipView".equals(from)){
		if(editStatus){
			ivRightBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					editStatus = false;
					refreshLeftRight();
				}
			});
		}else{
			ivRightBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					editStatus = true;
					refreshLeftRight();
				}
			});
		}}else{
			ivRightBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
		            Intent intent = new Intent();
		            intent.putExtra("from",from);
		            intent.putExtra("editStatus",editStatus);
		            intent.putExtra("btnSel", btnSel);
		        	intent.setClass(act, NewAddressActivity.class);
		        	act.startActivityForResult(intent, 0);
				}
			});
		}
		
		
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50,0),Util.getPxSizeFromStandDp(26,1));
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
			llHead.addView(ivRightBtn,llp);

	}
	
    // Reapplies the title, back handler and right-button text and listener for the current
    // editStatus, reusing the existing button so the header never gains a second one; it does not
    // rebuild the list.
    private void refreshLeftRight(){
    	
		if(editStatus){
			tvTitle.setText("Add");
		}else{
			tvTitle.setText("Address Book");
		}
		
		//Back
		ivIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if("SelectOrderToShipView".equals(from)){
					if(editStatus){
						Intent intent = new Intent();
			            intent.putExtra("from",from);
			            intent.putExtra("editStatus",editStatus);
			            intent.putExtra("btnSel", btnSel);
			        	intent.setClass(act, NewAddressActivity.class);
			        	act.startActivityForResult(intent, 0);
					}
					else{
						 Intent intent = new Intent();
				            Bundle bdl = new Bundle();
				            bdl.putString("shiptypecode", shiptypecode);
				            bdl.putString("curhstatus", curhstatus);
				            bdl.putString("title", stitle);
				            bdl.putString("whcode", whcode);
				            intent.putExtras(bdl);
					        intent.setClass(act, SelectOrderToShipActivity.class);
					        act.startActivity(intent);
					        act.finish();}
				}
				else{
				Intent intent = new Intent();
				intent.setClass(act, MoreCatalogActivity.class);
				act.startActivity(intent);
				act.finish();
				}
			}
		});

		
		if("SelectOrderToShipView".equals(from)){
			if(editStatus){
				ivRightBtn.setText("Done");
				ivRightBtn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						editStatus = false;
						refreshLeftRight();
					}
				});
			}else{
				ivRightBtn.setText("Edit");
				ivRightBtn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						editStatus = true;
						refreshLeftRight();
					}
				});
			}
		}else{
			ivRightBtn.setText("Add");

			ivRightBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
		            Intent intent = new Intent();
		            intent.putExtra("from",from);
		            intent.putExtra("editStatus",editStatus);
		            intent.putExtra("btnSel", btnSel);
		        	intent.setClass(act, NewAddressActivity.class);
		        	act.startActivityForResult(intent, 0);
				}
			});
		}
    	
    }
	
	
	
	/*
	 * 初始化Body
	 */
	private void initBody(){
		// Tabs are added to llBack before the list, so they appear above it.
		initRegion();
		llAddr = new LinearLayout(act);
	    llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    llp.topMargin = Util.getPxSizeFromStandDp(15,1);
	    llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
	    llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
	    llBack.addView(llAddr,llp);
	    initAddress();
	}
	
	/*
	 * 刷新body
	 */
	public void refreshBody(){
		// Clearing first keeps a rebuild from appending a second set of tabs and list below the
		// old ones.
		llBack.removeAllViews();
		initBody();
	}
	
	/*
	 * 初始化region
	 */
	private void initRegion(){
		llRegion = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llRegion.setOrientation(LinearLayout.HORIZONTAL);
		llBack.addView(llRegion,llp);
		//东马
		llEastMalaysia = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(15,1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
		llRegion.addView(llEastMalaysia);
		tvem = new TextView(act);
	    llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160,0),Util.getPxSizeFromStandDp(40,1));
	    // The highlight follows btnSel, so a rebuild keeps the tab chosen before it.
	    tvem.setBackgroundResource("East Malaysia".equals(btnSel) ? R.drawable.bgsel : R.drawable.bgunsel);
	    tvem.setText("East Malaysia");
	    tvem.setGravity(Gravity.CENTER);
	    tvem.setTextColor(Color.BLACK);
	    tvem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16,0));
	    llEastMalaysia.addView(tvem,llp);
	    tvem.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
			
				btnSel = "East Malaysia";
				changeBtns();
			}
		});
	    //西马
	    llWestMalaysia = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(15,1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
		llRegion.addView(llWestMalaysia);
		tvwm = new TextView(act);
	    llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160,0),Util.getPxSizeFromStandDp(40,1));
	    // West is shown selected whenever btnSel is anything other than "East Malaysia".
	    tvwm.setBackgroundResource("East Malaysia".equals(btnSel) ? R.drawable.bgunsel : R.drawable.bgsel);
	    tvwm.setText("West Malaysia");
	    tvwm.setGravity(Gravity.CENTER);
	    tvwm.setTextColor(Color.BLACK);
	    tvwm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16,0));
	    llWestMalaysia.addView(tvwm,llp);
	    tvwm.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				
				btnSel = "West Malaysia";
				changeBtns();
			}
		});
		
	}
	
	/*
	 * 切换东、西马按钮
	 */
	private void changeBtns(){
		// Only the tab backgrounds and the list are redone; the tabs stay in place and no data is
		// reloaded.
		if("East Malaysia".equals(btnSel)){
			tvem.setBackgroundResource(R.drawable.bgsel);
			tvwm.setBackgroundResource(R.drawable.bgunsel);
		}else{
			tvem.setBackgroundResource(R.drawable.bgunsel);
			tvwm.setBackgroundResource(R.drawable.bgsel);
		}
		llAddr.removeAllViews();
		initAddress();
	}
	
	/*
	 * 初始化Address
	 */
	private void initAddress(){
		// Picks the row list for the selected region; the adapter maps ItemTitle, ItemText and
		// ItemImage onto ITitle, IText and IImage in the contactlist layout.
		if("East Malaysia".equals(btnSel)){
			adapter1 = new SimpleAdapter(act, msgEmLst, R.layout.contactlist, new String[] { "ItemTitle","ItemText","ItemImage"},
													new int[] { R.id.ITitle,R.id.IText,R.id.IImage });
		}else{
			adapter1 = new SimpleAdapter(act, msgWmLst, R.layout.contactlist, new String[] { "ItemTitle","ItemText","ItemImage"},
													new int[] { R.id.ITitle,R.id.IText,R.id.IImage });
		}
	    llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
	    llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
		CornerListView lv = new CornerListView(act);
		lv.setBackgroundResource(R.layout.shape_bg_listview);
		// A transparent cache colour hint stops the list painting a solid colour over its rounded
		// background while scrolling.
		lv.setCacheColorHint(0); 
		lv.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
		lv.setOnItemClickListener(new OnItemListSelectedListener());
		llAddr.addView(lv);
	}
	
	@SuppressLint("Override")
	class OnItemListSelectedListener implements android.widget.AdapterView.OnItemClickListener {
		/**
		 * From the catalog or in edit mode, the tapped address's customeraddressid goes to
		 * EditAddressActivity; in the shipping flow outside edit mode, the AddressInfo itself is
		 * returned as a Serializable in a Bundle with RESULT_OK.
		 */
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

			if("MoreCatalogView".equals(from)|| editStatus){
				AddressInfo ai;
				if("East Malaysia".equals(btnSel)){
					HashMap<String, Object> map = msgEmLst.get(position);
					// The position is turned into the string key used when the map was filled,
					// e.g. position 1 on the East tab reads hmaiEm.get("1").
					ai = hmaiEm.get(String.valueOf(position));
				}else{
					HashMap<String, Object> map = msgWmLst.get(position);
					ai = hmaiWm.get(String.valueOf(position));
				}
				Intent intent=new Intent();
				intent.putExtra("from",from);
				intent.putExtra("editStatus",editStatus);
				intent.putExtra("customeraddressid", ai.getCustomerAddressId());
		        intent.setClass(act, EditAddressActivity.class);
		        act.startActivityForResult(intent, 0);
			}
			else if("SelectOrderToShipView".equals(from)){
				AddressInfo ai;
				if("East Malaysia".equals(btnSel)){
					ai = hmaiEm.get(String.valueOf(position));
				}else{
					ai = hmaiWm.get(String.valueOf(position));
				}
				Intent intent=new Intent();
				Bundle bd = new Bundle();
				intent.putExtra("from",from);
				intent.putExtra("editStatus",editStatus);
				bd.putSerializable("addressinfo", ai);
				intent.putExtra("Bundle", bd);
				act.setResult(Activity.RESULT_OK, intent);
				act.finish();
			}
				
			}
		}
	
	/*
	 * 获得addressList
	 */
	private void getAddressSource(){
		// Every collection is cleared first so a reload replaces the data rather than appending
		// duplicates; a null or empty result leaves both tabs with no rows.
		List<AddressInfo> lst = bf.getAddressList(CacheFacade.getCustomerNameFromCache());
		hmai.clear();
		hmaiEm.clear();
		hmaiWm.clear();
		msgWmLst.clear();
		msgEmLst.clear();
		msgLst.clear();
		if(lst==null||lst.size()<=0){}else{
			// iNum counts all addresses while east and west count within each region, giving
			// per-tab row keys. For regions East, West, East: hmai gets "0", "1", "2", hmaiEm gets
			// "0" and "1", and hmaiWm gets "0".
			int iNum = 0;
			int east = 0;
			int west = 0;
			Iterator<AddressInfo> ite = lst.iterator();
			while(ite.hasNext()){
				AddressInfo adi = ite.next();
				setAddressToMap(adi);
				hmai.put(String.valueOf(iNum),adi);
				if("East Malaysia".equals(adi.getRegion())){
					hmaiEm.put(String.valueOf(east),adi);
					east = east + 1;
				}else{
					hmaiWm.put(String.valueOf(west),adi);
					west = west + 1;
				}
				iNum = iNum+1;
			}
		}
	}
	
	// Builds one row map: name as title, address as text, and arrdefault as the image when
	// getIsMajor is the string "true", otherwise bgnone.
	private void setAddressToMap(AddressInfo addressInfo){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemTitle", addressInfo.getAddressToName());
        map.put("ItemText", addressInfo.getAddress());
        if("true".equals(addressInfo.getIsMajor())){
        	map.put("ItemImage", R.drawable.arrdefault);
        }else{
        	map.put("ItemImage", R.drawable.bgnone);
        }
        // The row goes to the West list only for an exact "West Malaysia" region; everything else
        // lands in the East list.
        if("West Malaysia".equals(addressInfo.getRegion())){
			msgWmLst.add(map);
		}else{
			msgEmLst.add(map);
		}
        msgLst.add(map);
	}

	// Worker-thread body: loads the data, then posts message 0 so the rebuild happens on the
	// handler's thread.
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}
	
	// Built with no Looper argument during field initialisation, so it binds to the thread that
	// constructs this view; it ignores the message contents and always calls refreshBody.
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler(){
        public void handleMessage(Message msg) {
        	refreshBody();
        }
	};
	
}
