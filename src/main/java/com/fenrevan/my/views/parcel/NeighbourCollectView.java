/*
 * Builds in code a form for choosing a neighbourhood collection point: region, pick date, station,
 * time, recipient and contact number. It then either passes the choices on to SubDeliveryActivity
 * or submits a rearrangement of an existing shipment. The constructor reads the launching intent
 * first, then builds the header button and the body, whose rows appear only when the intent
 * carried a NeighbourMethodInfo. The selectors form a chain through shared fields: the region sets
 * nssid, dates are fetched for nssid, and stations are fetched for nssid plus the date, which
 * fills stationItemList and nbhid. The time is looked up from all three, and changing an earlier
 * choice clears the later ones. The right header button runs checkInput, and its label and action
 * depend on the "from" extra.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.SubDeliveryActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.NbStationItemInfo;
import com.fenrevan.my.data.NeighbourMethodInfo;
import com.fenrevan.my.data.NeighbourTimes;
import com.fenrevan.my.data.Shipment;
import com.fenrevan.my.data.StationInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The view is only ever built with an Activity, whose intent supplies the mode and data, so lint's
 * demand for the standard view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class NeighbourCollectView extends BizBaseView {

	 LinearLayout llBody;
	 LinearLayout llBtns;
	 ScrollView scrollView;
	 TextView tvdate;
	 TextView tvTime;
	EditText recipientInput;
	EditText contactInput;
	TextView regionView ;
	TextView stationNameView;
	HashMap<String ,CheckBox> checkBoxMap = new HashMap();
	 boolean checkedall = false;

	AddressInfo addressInfo;//默认地址信息
	
	List<NbStationItemInfo> stationItemList ;//所选区域和日期下的站点
	/**
	 * Set when the region row is built and again by the region dialog; it is passed to every bf
	 * lookup for dates, stations and times.
	 */
	String nssid;//所选区域的站点id
	String seldate;//选择日期
	String seltime;//选择时间
	/**
	 * Filled from the station dialog through getNbStationItemIdByName and forwarded as "nbhid" to
	 * SubDeliveryActivity.
	 */
	String nbhid;//选择到达点的id
	/**
	 * initData overwrites this with the intent's "from" extra. Any value other than "arrange",
	 * including a missing extra, gives the Save label and the rearrange submission branch.
	 */
	String from = "arrange";
	Shipment shipment;//重新安排
	NeighbourTimes neighbourTimes;
	NeighbourMethodInfo neighbourMethodInfo;//配送方式信息
	ArrayList<StationInfo> stationList;
	
	/**
	 * initData must run before initController, because building the button and rows reads from,
	 * shipment and neighbourMethodInfo.
	 */
	public NeighbourCollectView(Activity activity) {
		 super(activity);
		 // act is set before initData, which reads the launching intent from it.
		 act = activity;
		 initData();
		 initController();
		}
	
	/**
	 * Pulls the delivery method info from the "nmi" extra, the default address from the
	 * application's memory map, and the mode from "from". The Shipment extra is read only in
	 * rearrange mode.
	 */
	private void initData(){
		Intent i = act.getIntent();
		neighbourMethodInfo = (NeighbourMethodInfo) i.getSerializableExtra("nmi");
		// When no "defaultaddr" entry exists, addressInfo simply stays null.
		if(DgApplication.getInstance().getMemMapByKey("defaultaddr")!=null){
			  addressInfo = (AddressInfo) DgApplication.getInstance().getMemMapByKey("defaultaddr");
		}
		from = i.getStringExtra("from");
		if("rearrange".equals(from)){
			//取出数据
			shipment = (Shipment) i.getSerializableExtra("Shipment");
		}
	}
	
	private void initController(){
		initLeftRight();
		initBody();
	}
	
	
	private void initLeftRight(){//初始化左右按钮
		tvTitle.setText("Neighbourhood");
		// The header icon acts as a back button by finishing the hosting activity.
		ivIcon.setOnClickListener(
				new OnClickListener(){
			@Override
			public void onClick(View v) {
				act.finish();
			}
		 });
		initBtnRight();
	}
	
	/**
	 * Creates a TextView that serves as the right-hand header button and appends it to llHead
	 * after the title.
	 */
	private void initBtnRight(){
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		//通过标识位来判断显示的文字
		if("arrange".equals(from)){
			ivRightBtn.setText("Next");
		}else{
			ivRightBtn.setText("Save");
		}
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Swaps the background for a pressed look on down and restores it on up or move. Returning
		// false leaves the event unconsumed, so the click listener below still fires.
		ivRightBtn.setOnTouchListener(
				new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
					  
						switch(event.getAction()){
						case MotionEvent.ACTION_DOWN :
							ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
							break;
						case MotionEvent.ACTION_UP :
							ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
							break;
						case MotionEvent.ACTION_MOVE:
							ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
							break;
						}
						return false;
					}
				} );
	
		ivRightBtn.setOnClickListener(
				new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Nothing happens unless every field is filled and the phone number passes its
				// check; checkInput shows its own dialog on failure.
				if(checkInput()){
					//通过标识为选择到底要做的跳转，提交更新
					if("arrange".equals(from)){//跳到最后一步确认发货提交信息
						// Arrange mode hands the displayed texts to the confirmation screen in a
						// Bundle under fixed keys, which that screen must read with the same
						// names.
						Intent intent = new Intent();
						intent.setClass(act, SubDeliveryActivity.class);
						Bundle bdl = new Bundle();
						bdl.putString("station", stationNameView.getText().toString());
						bdl.putString("time", tvTime.getText().toString());
						bdl.putString("date", tvdate.getText().toString());
						// The method name and code are added only when the intent supplied
						// NeighbourMethodInfo.
						if(neighbourMethodInfo !=  null ){
							bdl.putString("method",neighbourMethodInfo.getDeliveryMethodName());
							bdl.putString("mcode",neighbourMethodInfo.getDeliveryMethodCode());
						}
						bdl.putString("recipient", recipientInput.getText().toString());
						bdl.putString("contactno", contactInput.getText().toString());
						bdl.putString("nbhid", nbhid);
						intent.putExtras(bdl);
						act.startActivity(intent);
					}else{//往后台提交信息更新
						// In rearrange mode the station name can come prefilled from the shipment
						// without the station dialog ever being opened, so the station items are
						// fetched here to resolve the item id by name.
						if(stationItemList==null){
							stationItemList = bf.getNeighbourStationName(nssid,tvdate.getText().toString());
						}
						// Arguments are positional: local delivery method, station name, date,
						// time, URL-encoded contact and recipient, the station item id and the
						// shipment id. Every other slot is passed as an empty string.
						String rslt = bf.reArrangeParcels(shipment.getLocalDeliveryMethod(), stationNameView.getText().toString(), tvdate.getText().toString(),tvTime.getText().toString(), "", 
								 Util.getUrlEncoding(contactInput.getText().toString()), Util.getUrlEncoding(recipientInput.getText().toString()), 
								 "", "", "", "", getNbStationItemIdByName(stationNameView.getText().toString()),
								 "", "", "", "", "", "", "", shipment.getShipmentId());
						// An empty string or "error" counts as failure. Any other reply shows the
						// success toast, returns RESULT_OK to the caller and closes the screen.
						if(!"".equals(rslt) && !"error".equals(rslt)){//请求成功
							Toast.makeText(act, act.getResources().getString(R.string.optsuccess), Toast.LENGTH_LONG).show();		
							Intent intent = new Intent();
							act.setResult(Activity.RESULT_OK, intent);
							act.finish();
						}else{
							Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();		
						}
					}
				}
			}
		
		});
	
		// The button is 50 by 26 standard dp, converted to pixels by the same helper that sizes
		// every widget in this file.
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(50,0),
				Util.getPxSizeFromStandDp(26,1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
		llHead.addView(ivRightBtn,llp);
	}

	/**
	 * The body fills llMain. Rows are built only when neighbourMethodInfo is present, because
	 * showRegion dereferences it.
	 */
	private void initBody(){
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				  LayoutParams.FILL_PARENT,
			      LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody, llp);//add the linearlayout
		if(neighbourMethodInfo !=null ){
			showAddress();
		}
	}
	
	/**
	 * The call order fixes the on-screen order of the rows, so the station row sits above the time
	 * row. The region dialog created first refers to tvdate, stationNameView and tvTime, which
	 * exist by the time it can be clicked.
	 */
	private void showAddress(){
			LinearLayout llBack = new LinearLayout(act);
			llBack.setOrientation(LinearLayout.VERTICAL);
			llp = new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(300,0), 
				    LayoutParams.WRAP_CONTENT
					);
			llp.topMargin = Util.getPxSizeFromStandDp(10,1);
			llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
			llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
			llBody.addView(llBack, llp);//add the linearlayout
				
			showRegion(llBack);
			showPickDate(llBack);
			showStatsionName(llBack);
			showDateTime(llBack);
			showRecip(llBack);
			showContact(llBack);
		
	}
	

	
	private void showRegion(LinearLayout llBack){
		        //第一行
				LinearLayout ll01 = new LinearLayout(act);
				ll01.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						 LinearLayout.LayoutParams.FILL_PARENT, 
					     Util.getPxSizeFromStandDp(50,1));
				llBack.addView(ll01, llp);//add the linearlayout
	
				TextView tvMrt = new TextView(act);
				tvMrt.setText("Region");
				tvMrt.setTextColor(getResources().getColor(R.color.txtgray));
				tvMrt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14,0));
				llp = new LinearLayout.LayoutParams(
						   Util.getPxSizeFromStandDp(140,0), 
						    LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll01.addView(tvMrt, llp);
		
				regionView = new TextView(act);
				// The collection list is cast to ArrayList, so getCollectionList must return that
				// type.
				stationList = (ArrayList<StationInfo>) neighbourMethodInfo.getCollectionList();
				// Only a non-empty list is used, because get(0) throws on an empty
				// list.
				if(null!=stationList && !stationList.isEmpty()){
					if("arrange".equals(from)){//首次选择默认取第一个
						regionView.setText(stationList.get(0).getStationName());//初始化第一个数据
					}else{//重新安排的把shipment里面的值赋过来，包括nbhid
						if(shipment!=null){
							regionView.setText(shipment.getNeighbourhoodStationStationName());
							nbhid = getNbStationItemIdByName(shipment.getNeighbourhoodStationStationName());
						}
					}
					// nssid comes from the first station, unless in rearrange mode the shipment's
					// region name matches a station in the list.
					nssid= stationList.get(0).getStationId();
					// The shipment's region name overrides the first station's id only when
					// getStationIdByName finds it in stationList.
					if(!"arrange".equals(from) && shipment!=null && shipment.getNeighbourhoodStationStationName()!=null){
						String sid = getStationIdByName(shipment.getNeighbourhoodStationStationName());
						// An empty id means no station matched the name, so the first station's id
						// stays in place.
						if(!"".equals(sid)){
							nssid = sid;
						}
					}
					regionView.setTextColor(Color.BLACK);
					regionView.setGravity(Gravity.LEFT);
					regionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14,0));
					llp = new LinearLayout.LayoutParams(
							Util.getPxSizeFromStandDp(120,0), 
							LayoutParams.WRAP_CONTENT);
					
					llp.gravity = Gravity.CENTER_VERTICAL;
					ll01.addView(regionView, llp);
			
					// The dialog lists the station names in stationList order. Choosing one sets
					// nssid from the name and clears date, station and time, since those were
					// fetched for the previous region.
					regionView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							String[] sname = new String[stationList.size()];
							int i = 0;
							for(StationInfo si:stationList){
								sname[i]=si.getStationName();
								i++;
							}
							final String[] ss = sname;
							new AlertDialog.Builder(act).setItems(
									ss,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichcountry) {
											regionView.setText(ss[whichcountry]);
											nssid = getStationIdByName(ss[whichcountry]);
											tvdate.setText("");
											stationNameView.setText("");
											tvTime.setText("");
										}
									})
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface d,
														int which) {
													d.dismiss();
												}
											}).show();
						}
				});
			}
			// The arrow is only decoration and carries no listener, so it is added even when the
			// region list was empty.
			ImageButton ibarrow= new ImageButton (act);
			ibarrow.setBackgroundResource(R.drawable.arrdefault);
			llp = new LinearLayout.LayoutParams(
					   Util.getPxSizeFromStandDp(20,0), 
					   Util.getPxSizeFromStandDp(20,0));
			llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
			llp.gravity = Gravity.CENTER_VERTICAL;
			ll01.addView(ibarrow, llp);
	}
	
	private void showPickDate(LinearLayout llBack){//选择日期
		        //第1.1行
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
					    Util.getPxSizeFromStandDp(300,0),	
					    Util.getPxSizeFromStandDp(50,1));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llBack.addView(ll02, llp);//add the linearlayout
			
				TextView tvdatetime = new TextView(act);
				tvdatetime.setText("Pick Date");
				tvdatetime.setTextColor(getResources().getColor(R.color.txtgray));
				tvdatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14,0));
				llp = new LinearLayout.LayoutParams(
						   Util.getPxSizeFromStandDp(140,0), 
						    LayoutParams.WRAP_CONTENT);
				
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(tvdatetime, llp);
				tvdate = new TextView(act);
				
				// In rearrange mode the date starts from the shipment's delivery date. Only its
				// first ten characters are kept, and a null or empty value leaves the field blank.
				if("rearrange".equals(from)&& shipment!=null ){
					String date_str = shipment.getDeliveryDate();
					String date = "";
					if(date_str!=null && !"".equals(date_str)){
						date = date_str.substring(0,10);
					}
					tvdate.setText(date);
				}
	
		
				tvdate.setTextColor(Color.BLACK);
				tvdate.setGravity(Gravity.LEFT);
				tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14,0));
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(120,0), 
						LayoutParams.WRAP_CONTENT);
				
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(tvdate, llp);
			
				// Dates are fetched again on every click for the current nssid. A null or empty
				// list shows no dialog. Picking a date clears station and time, because those
				// depend on the date.
				tvdate.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							List<String> dateLst = bf.getNeighbourPickDates(nssid);
							
							if(null!=dateLst && dateLst.size()>0	){
								String[] pdates = new String[dateLst.size()];
								for( int i =0;i<dateLst.size();i++){
									pdates[i] = dateLst.get(i);
								}
								final String[] ss = pdates;
								new AlertDialog.Builder(act).setItems(
										ss,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int whichcountry) {
												tvdate.setText(ss[whichcountry]);
												stationNameView.setText("");
												tvTime.setText("");
											}
										})
										.setNegativeButton("Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface d,
															int which) {
														d.dismiss();
													}
												}).show();
							}
						}
				});
				ImageButton ibarrow= new ImageButton (act);
				ibarrow.setBackgroundResource(R.drawable.arrdefault);
				llp = new LinearLayout.LayoutParams(
						   Util.getPxSizeFromStandDp(20,0), 
						   Util.getPxSizeFromStandDp(20,0));
				llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(ibarrow, llp);
		
	}
	
	private void showStatsionName(LinearLayout llBack){//选择站点名称
		        //第2.2
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(300,0), 
						LayoutParams.WRAP_CONTENT );
				llp.topMargin = Util.getPxSizeFromStandDp(10,1);
				llp.bottomMargin = Util.getPxSizeFromStandDp(10,1);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llBack.addView(ll02, llp);//add the linearlayout
			
				TextView tvdatetime = new TextView(act);
				tvdatetime.setText("Station Name");
				tvdatetime.setTextColor(getResources().getColor(R.color.txtgray));
				tvdatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14,0));
				llp = new LinearLayout.LayoutParams(
						   Util.getPxSizeFromStandDp(140,0), 
						    LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(tvdatetime, llp);
				stationNameView = new TextView(act);
				stationNameView.setGravity(Gravity.LEFT);
	
	
				// In rearrange mode the shipment's station name is shown straight away, before any
				// station list has been fetched.
				if("rearrange".equals(from)&& shipment!=null ){
					stationNameView.setText(shipment.getStationName() );
				}
	
		
				stationNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12,0));
				stationNameView.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(120,0), 
						LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(stationNameView, llp	);
			
				// Opening the station list needs a non-blank date; otherwise the checkdate message
				// is toasted and nothing is fetched.
				stationNameView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
					String s = tvdate.getText().toString().trim();
			         if(s.length()>=1){
				       // The fetched list replaces stationItemList, which the item id lookups and
				       // the Save branch rely on afterwards.
				       stationItemList = bf.getNeighbourStationName(nssid,tvdate.getText().toString());
					if(stationItemList!=null && stationItemList.size()>0	){
						String[] pdates = new String[stationItemList.size()];
						// Each row map holds the name under "title", which the adapter binds to
						// R.id.stationname in the dialogoneitem layout. pdates is built in the
						// same order, so the index from the dialog maps back to the same name.
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						for( int i =0;i<stationItemList.size();i++){
							NbStationItemInfo nsii = stationItemList.get(i);
							pdates[i] = nsii.getStationItemName();
	
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("title", nsii.getStationItemName());
							list.add(map);
						}
						
						
						SimpleAdapter adapter = new SimpleAdapter(act,
									list, R.layout.dialogoneitem,new String[] {
									"title"},  new int[] { R.id.stationname  });
	
						final String[] ss = pdates;
							new AlertDialog.Builder(act).setAdapter(adapter,
									new DialogInterface.OnClickListener() {
										// Picking a station sets its name and resolves nbhid from
										// the list just fetched, then autoSetTime fills the time
										// without a further tap.
										public void onClick(DialogInterface dialog,int whichcountry) {
											stationNameView.setText(ss[whichcountry]);
											nbhid = getNbStationItemIdByName(ss[whichcountry]);
											autoSetTime();
										}
									})
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface d,
														int which) {
													d.dismiss();
												}
											}).show();
					}	
			         }else{
			        	 Toast.makeText(act, act.getResources().getString(R.string.checkdate), Toast.LENGTH_LONG).show();	
			        }
				}
			});
	
			ImageButton ibarrow= new ImageButton (act);
			ibarrow.setBackgroundResource(R.drawable.arrdefault);
			llp = new LinearLayout.LayoutParams(
					   Util.getPxSizeFromStandDp(20,0), 
					   Util.getPxSizeFromStandDp(20,0));
			llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
			llp.gravity = Gravity.CENTER_VERTICAL;
			ll02.addView(ibarrow, llp);
		
	}
	
	private void showDateTime(LinearLayout llBack){//选择时间
		       //第2.1
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(300, 0), 
						Util.getPxSizeFromStandDp(50,1) );
				llp.gravity = Gravity.CENTER_VERTICAL;
				llBack.addView(ll02, llp);//add the linearlayout
			
				TextView tvdatetime = new TextView(act);
				tvdatetime.setText("Time");
				tvdatetime.setTextColor(getResources().getColor(R.color.txtgray));
				tvdatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(140,0), 
						LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(tvdatetime, llp);
				tvTime = new TextView(act);
				
				// In rearrange mode the shipment's period name is shown as the starting time.
				if("rearrange".equals(from)&& shipment !=null ){
					tvTime.setText(shipment.getPeriodName());
				}
				tvTime.setGravity(Gravity.LEFT);
				tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
				tvTime.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(
						   Util.getPxSizeFromStandDp(120,0), 
						   LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(tvTime, llp);
			
				// Needs a non-blank station name, which is URL-encoded with getUrlEncoding2 before
				// the lookup together with nssid and the date. The result is offered as a
				// one-entry dialog, and a null result shows nothing.
				tvTime.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							String s=stationNameView.getText().toString().trim();
							if(s.length()>=1){
								String sname = stationNameView.getText().toString();
								sname = Util.getUrlEncoding2(sname);
								NeighbourTimes nt = bf.getNeighbourTime(nssid, tvdate.getText().toString(), sname);
								if(nt!=null ){
										String[] pdates = new String[1];
										pdates[0]= nt.getTime();
										final String[] ss = pdates;
										new AlertDialog.Builder(act).setItems(
												ss,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int whichcountry) {
														tvTime.setText(ss[whichcountry]);
													}
												})
												.setNegativeButton("Cancel",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface d,int which) {
																d.dismiss();
															}
														}).show();
								}
							}else{
			        	        Toast.makeText(act, act.getResources().getString(R.string.checkstation), Toast.LENGTH_LONG).show();	

							}
					
					}
				});
			
				ImageButton ibarrow= new ImageButton (act);
				ibarrow.setBackgroundResource(R.drawable.arrdefault);
				llp = new LinearLayout.LayoutParams(

					   Util.getPxSizeFromStandDp(20,0), 
					   Util.getPxSizeFromStandDp(20,0));
				llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(ibarrow, llp);
		
	}
	
	private void showRecip(LinearLayout llBack){//选择请求接受人
		      //第3
				LinearLayout ll03 = new LinearLayout(act);
				ll03.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(300,0), 
						Util.getPxSizeFromStandDp(50,1));
				llBack.addView(ll03, llp);//add the linearlayout
			
				TextView tv03 = new TextView(act);
				tv03.setText("Recipient");
				tv03.setTextColor(getResources().getColor(R.color.txtgray));
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
				llp = new LinearLayout.LayoutParams(
					    Util.getPxSizeFromStandDp(140,0),
					    LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll03.addView(tv03, llp);
				recipientInput = new EditText(act);
	
			     //首次选择取缓存的值，再次则取订单过来的值
				if("arrange".equals(from)){
					recipientInput.setText(CacheFacade.getNickNameFromCache());
				}else{
					if(shipment!= null ){
						recipientInput.setText(shipment.getShipToName());
					}
				}
	
		
				
				recipientInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
				recipientInput.setGravity(Gravity.LEFT);
				recipientInput.setTextColor(Color.BLACK);
				recipientInput.setBackgroundResource(R.drawable.grayunderline3);
				llp = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,  
						LayoutParams.WRAP_CONTENT);
				llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll03.addView(recipientInput, llp);
		
	}
	
	private void showContact(LinearLayout llBack){//选择电话号码
		    //第4
				LinearLayout ll04 = new LinearLayout(act);
				ll04.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(300,0), 
						Util.getPxSizeFromStandDp(50,1));
				llBack.addView(ll04, llp);//add the linearlayout
			
				TextView tv04 = new TextView(act);
				tv04.setText("Contact Number");
				tv04.setTextColor(getResources().getColor(R.color.txtgray));
				tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(140,0), 
						LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll04.addView(tv04, llp);
				contactInput = new EditText(act);
			     //首次选择取缓存的值，再次则取订单过来的值
				if("arrange".equals(from)){
					String sphone = "";
					// The cached defaults are checked for null before they are read; without them
					// the contact field starts empty in arrange mode.
					if(CacheFacade.getUserDefaultValFromCache()!=null){
						sphone = CacheFacade.getUserDefaultValFromCache().getFrequentTelephone();
					}
					contactInput.setText(sphone);
					
				}else{
					if(shipment!= null ){
						contactInput.setText(shipment.getShipToPhone());
					}
				}
	
				contactInput.setInputType(InputType.TYPE_CLASS_PHONE);
				contactInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
				contactInput.setGravity(Gravity.LEFT);
				contactInput.setTextColor(Color.BLACK);
				contactInput.setBackgroundResource(R.drawable.grayunderline3);
				contactInput.setInputType(InputType.TYPE_CLASS_PHONE);
				llp = new LinearLayout.LayoutParams(
					    LayoutParams.FILL_PARENT,
					    LayoutParams.WRAP_CONTENT);
					llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
					llp.gravity = Gravity.CENTER_VERTICAL;
					ll04.addView(contactInput, llp);
			}

	
	/**
	 * Scans stationList in order and returns the id of the first station whose name equals the
	 * argument. It returns an empty string when the list is null or nothing matches. For example,
	 * with stations A and B, passing "B" returns B's id. name must be non-null, since equals is
	 * called on it.
	 */
	private String getStationIdByName(String name) {
		String id ="";
		if(stationList !=null){
	        Iterator<StationInfo> ite = stationList.iterator();
			while(ite.hasNext()){
				StationInfo si = ite.next();
				if(name.equals(si.getStationName())){
				   id = si.getStationId();
				   break;
				}
			}
		}
		return id;
	}
	
	/**
	 * Works like getStationIdByName but over stationItemList, matching the item name and returning
	 * the neighbourhood station item id. It returns an empty string when the list has not been
	 * fetched yet or nothing matches.
	 */
	private String getNbStationItemIdByName(String name) {
		String id ="";
		if(stationItemList !=null){
	        Iterator<NbStationItemInfo> ite = stationItemList.iterator();
			while(ite.hasNext()){
				NbStationItemInfo si = ite.next();
				if(name.equals(si.getStationItemName())){
				   id = si.getNeighbourhoodStationItemId();
				   break;
				}
			}
		}
		return id;
	}
	
	
	
	/**
	 * The && short-circuits, so the phone check and its dialog run only after every field is
	 * filled, and at most one message dialog appears per click.
	 */
	private boolean checkInput() {//检查请求接口的参数合法性
		boolean b = false;
		if (this.checkAllInputed() && this.checkNumber()) {
			b = true;
		}
		return b;
	}

	/**
	 * Fields are trimmed, so whitespace alone counts as empty. Date, station, time, recipient and
	 * contact are required, but the region text is not checked.
	 */
	private boolean checkAllInputed() {//检查请求接口的参数合法性
		boolean b = false;
		if (tvdate.getText().toString().trim().length() > 0
				&& stationNameView.getText().toString().trim().length() > 0
				&& tvTime.getText().toString().trim().length() > 0
				&& recipientInput.getText().toString().trim().length() > 0
				&& contactInput.getText().toString().trim().length() > 0
			) {
			b = true;
		} else {
			Util.showMessageByDialog(
					act,act.getResources().getString(R.string.checkregall));
		}
		return b;
	}

	private boolean checkNumber() {//检查请求接口的参数合法性
	     // The untrimmed contact text is checked, and a failure shows the checkphone message
	     // before returning false.
	     boolean b = Util.checkPhoneNo(contactInput.getText().toString());
		if (!b) {
			Util.showMessageByDialog(act,act.getResources().getString(R.string.checkphone));
		}
		return b;
	}
	
	/**
	 * Performs the same time lookup as the time row's dialog but writes the result straight into
	 * tvTime. When the lookup returns null, tvTime keeps whatever it showed before, because
	 * choosing a station does not clear it.
	 */
	private void autoSetTime(){
        String s = stationNameView.getText().toString().trim();
        if(s.length()>=1){
	       String sname = stationNameView.getText().toString();
	            sname = Util.getUrlEncoding2(sname);
				NeighbourTimes nt = bf.getNeighbourTime(nssid, tvdate.getText().toString(), sname);
				if(nt!=null ){
						tvTime.setText(nt.getTime());
				}
        }else{
	        Toast.makeText(act, act.getResources().getString(R.string.checkstation), Toast.LENGTH_LONG).show();	
	    }
     }

}
