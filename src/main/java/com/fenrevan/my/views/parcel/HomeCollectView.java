/*
 * Builds a home-delivery form inside the given activity, with a fee notice, a pick date, recipient
 * name, contact number and postal code. The constructor first reads intent extras and the
 * application memory map into fields, and then builds the views, which are pre-filled from those
 * fields. Because the builders read from, s, adi, bFlag and pickdate, initData has to run before
 * initController. The header button validates the input. In the "arrange" flow it forwards the
 * entered values to SubDeliveryActivity. In any other flow it calls bf.reArrangeParcels for the
 * shipment and finishes the activity with RESULT_OK when the call succeeds. refreshAddrInfo
 * rebuilds the form body around a newly chosen address.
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
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.HomeAddrListActivity;
import com.fenrevan.my.activity.parcel.SubDeliveryActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.ArrangeParcelInfo;
import com.fenrevan.my.data.DeliveryMethodInfo;
import com.fenrevan.my.data.PickDateInfo;
import com.fenrevan.my.data.Shipment;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Form view whose widgets are created in code rather than inflated. The shared llp field is
 * reassigned before each addView, and each addView reads it at once.
 */
@SuppressLint("ViewConstructor")
public class HomeCollectView extends BizBaseView {
	/**
	 * llBody holds every form row, and refreshAddrInfo clears and refills it.
	 */
	LinearLayout llBody, llBtns;
	ScrollView sc;
	/**
	 * Only read through trimmedText, which sends an empty string for any of these that is null.
	 */
	EditText etstreet, etunit1, etunit2, etblock, etbname;	
	/**
	 * et01 holds the recipient name, et02 the contact number and et03 the postal code.
	 */
	EditText et01, et02, et03;
	/**
	 * Taken from the "hmi" intent extra. When it is null, the method and mcode extras are left out
	 * of the forwarded bundle.
	 */
	DeliveryMethodInfo hmi;
	AddressInfo adi;	
	/**
	 * Parcels being arranged, taken from the memory map. judgeWeight scans them for charge weights
	 * above 70.
	 */
	ArrayList<ArrangeParcelInfo> alPcl;
	TextView tvdate;
	Spinner spbtype;
	/**
	 * getPositionByName maps a name from this list to its index.
	 */
	String[] btypes = {"HDB", "Condo", "Landed","Office Building"};//spinner options
	ArrayAdapter<?> adapter2;
	/**
	 * The last date chosen from the pick-date dialog. In the arrange flow it refills tvdate when
	 * the body is rebuilt, so the choice survives refreshAddrInfo.
	 */
	String lasttype = "";
	String sbtype;	
	/**
	 * bFlag and pickdate are changed together and only by judgeWeight. bFlag turns true and
	 * pickdate turns false when a heavy parcel is found, so exactly one of the two tvdate
	 * listeners gets attached.
	 */
	boolean bFlag = false;
	boolean pickdate = true;
	/**
	 * Overwritten by initData with the "from" extra. If that extra is absent, from becomes null,
	 * every "arrange".equals(from) check fails, and the screen takes the Save / shipment branches.
	 */
	private String from = "arrange";
	private Shipment s = null;
	/**
	 * 构造函数
	 */
	@SuppressWarnings("unchecked")
	public HomeCollectView(Activity a) {
		// act is set before initData, because initData reads the intent through it.
		super(a);
		act = a;
		initData();
		initController();
	}

	/**
	 * 取得初始默认值
	 */
	private void initData() {
		// Every value the view builders later read is loaded here before any view exists.
		Intent i = act.getIntent();
		hmi = (DeliveryMethodInfo) i.getSerializableExtra("hmi");
		// adi stays null when no default address is stored, and the name, phone and postal prefill
		// is then skipped in the arrange flow.
		if(DgApplication.getInstance().getMemMapByKey("defaultaddr")!=null){
			adi = (AddressInfo) DgApplication.getInstance().getMemMapByKey("defaultaddr");			
		}	
		// This unchecked cast is why the constructor carries @SuppressWarnings("unchecked").
		alPcl = (ArrayList<ArrangeParcelInfo>) DgApplication.getInstance().getMemMapByKey("arrangepcls");
		from = i.getStringExtra("from");
		// s is loaded only for "rearrange" and stays null in every other flow.
		if("rearrange".equals(from)){
			s = (Shipment) i.getSerializableExtra("Shipment");
		}
		judgeWeight();
	}

	/**
	 * 如果有包裹计费重量超过70，则pickdate不可选
	 */
	private void judgeWeight() {
		// Stops at the first parcel whose charge weight, parsed with Double.valueOf, is above 70.
		// For example, "70" gives 0, which is not above zero, so the date stays selectable. "70.5"
		// gives 0.5, which sets pickdate to false and bFlag to true. Null or empty weights are
		// skipped. A non-numeric weight makes Double.valueOf throw NumberFormatException.
		if(alPcl!=null){
			for(int i=0;i<alPcl.size();i++){
				ArrangeParcelInfo pcl = alPcl.get(i);
				if(pcl.getChargeWeight()!=null && pcl.getChargeWeight().length()>0){
					if((Double.valueOf(pcl.getChargeWeight()) - 70.0) >0){
						if((Double.valueOf(pcl.getChargeWeight()) - 70.0) >0){
							pickdate = false;
						}
						bFlag = true;
						return;
					}
				}
			}
		}
	}

	/**
	 * 画面构成
	 */
	private void initController() {
		//header的构成
		initLeftRight();
		
		// The body scrolls inside llMain, which comes from BizBaseView, below the header.
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.addView(sc, llp);
		
		//内容
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		
		initBody();
	}

	/**
	 * 标题头文件
	 */
	private void initLeftRight() {
		// The back icon only finishes the activity and passes no result.
		tvTitle.setText("Home Delivery");
		//左返回
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		
		//右侧按钮构成
		initBtnRight();
	}

	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		// The label follows the flow: Next forwards to another screen, and Save submits in place.
		if("arrange".equals(from))
			ivRightBtn.setText("Next");
		else
			ivRightBtn.setText("Save");
		
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Only swaps the pressed and normal backgrounds. Returning false lets the click listener
		// still receive the tap.
		ivRightBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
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
		ivRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless every check passes, and each failing check shows its own
				// dialog.
				if(checkInput()){
					if("arrange".equals(from)){
						// curai carries only the trimmed name, phone and postal code. The full
						// address text comes from adi through getStrAddr.
						AddressInfo curai = new AddressInfo();
						setAddressInfo(curai);
						Intent intent = new Intent();
		           	 	intent.setClass(act, SubDeliveryActivity.class);
		           	 
		           	 	Bundle bdl = new Bundle();
	            		bdl.putString("postal", et03.getText().toString());
	            		if(hmi!=null){
		            		bdl.putString("method", hmi.getDeliveryMethodName());
		            		bdl.putString("mcode", hmi.getDeliveryMethodCode());
	            		}
	            		bdl.putString("recipient", et01.getText().toString());
	            		bdl.putString("contactno", et02.getText().toString());
	            		// This can be empty for heavy parcels, because checkAllInputed then
	            		// accepts a blank date.
	            		bdl.putString("date", tvdate.getText().toString());
	            		bdl.putString("address", getStrAddr(curai));
	            		bdl.putSerializable("curaddr", curai);
	            		intent.putExtras(bdl);
	            		act.startActivity(intent);
					}else{
						// Recipient name, phone and postal code are URL-encoded through Util. The
						// building fields are sent trimmed, and the building type is sent as an
						// empty string when spbtype is null. The date is passed exactly as shown
						// in tvdate.
						String rslt = bf.reArrangeParcels(s.getLocalDeliveryMethod(),"", tvdate.getText().toString(),"", "", Util.getUrlEncoding(et02.getText().toString()), Util.getUrlEncoding(et01.getText().toString()), Util.getUrlEncoding(et03.getText().toString().trim()),"", "", "", "",
		                        "",spbtype!=null ? spbtype.getSelectedItem().toString() : "",
				                trimmedText(etblock),
				                trimmedText(etstreet),
				                trimmedText(etunit1),
				                trimmedText(etunit2),
				                trimmedText(etbname),
				                s.getShipmentId());
						
						// Any result other than an empty string or "error" counts as success.
						if(!"".equals(rslt)&& !"error".equals(rslt)){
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
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50,0), Util.getPxSizeFromStandDp(26,1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}
	
	/**
	 * 初始化body部分
	 */
	private void initBody() {
		// The fee notice is added first, so it sits above the address rows.
		showInfo();
		showAddress();
	}

	/**
	 * 显示运费说明
	 */
	private void showInfo() {
		LinearLayout llInfo = new LinearLayout(act);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llInfo.setBackgroundColor(Color.WHITE);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBody.addView(llInfo, llp);
		
		TextView tv01 = new TextView(act);
		// The fee text is fixed and does not depend on the parcels.
		tv01.setText("Delivery Fee:RM5");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tv01.setTextColor(getResources().getColor(R.color.txtblue));
		tv01.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llInfo.addView(tv01, llp);
		
		TextView tv02 = new TextView(act);
		tv02.setText("(RM5 for below 8kg;RM8 for 8kg and above)");
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tv02.setTextColor(getResources().getColor(R.color.txtgray));
		tv02.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llInfo.addView(tv02, llp);
		
		// showLine is inherited from BizBaseView and adds a divider under the notice.
		showLine(llBody);
	}
	
	/**
	 * 显示地址
	 */
	private void showAddress() {
		// Rows are added top to bottom in this order: pick date, recipient, contact, postal.
		LinearLayout llBack = new LinearLayout(act);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10,1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
		
		llBody.addView(llBack, llp);
		// Pick Date
		showPickDate(llBack);
		// Recipient Name
		showRecip(llBack);
		// Contact Number
		showContact(llBack);
		// Postal Code
		showPostal(llBack);
	}
	
	/**
	 * 显示recip
	 */
	private void showRecip(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);		
		// Both the whole row and its arrow open the address list.
		ll01.setClickable(true);
		ll01.setOnClickListener(arrowListen);
		
		TextView tv01 = new TextView(act);
		TextPaint tp = tv01.getPaint();
	    tp.setFakeBoldText(true);
		tv01.setText("Recipient Name");
		tv01.setTextColor(getResources().getColor(R.color.txtgray));
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		et01 = new EditText(act);
		// In the arrange flow the prefill comes from the default or chosen address. In other flows
		// it comes from the shipment.
		if("arrange".equals(from)){
			if(adi!=null)
				et01.setText(adi.getAddressToName());
		}else{
			if(s!=null)
				et01.setText(s.getShipToName());
		}
		
		et01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		et01.setGravity(Gravity.LEFT);
		et01.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(et01, llp);
		
		ImageButton ibarrow = new ImageButton(act);
		ibarrow.setBackgroundResource(R.drawable.arrdefault);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(ibarrow, llp);
		ibarrow.setOnClickListener(arrowListen);
	}
	
	private View.OnClickListener arrowListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
	    	i.setClass(act, HomeAddrListActivity.class);
	    	// Opens the address list for a result with request code 0.
	    	act.startActivityForResult(i,0);
		}
	};
	
	/**
	 * 显示contact
	 */
	private void showContact(LinearLayout llBack) {
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0), Util.getPxSizeFromStandDp(50,1));
		llBack.addView(ll02, llp);

		TextView tv02 = new TextView(act);
		TextPaint tp = tv02.getPaint();
	    tp.setFakeBoldText(true);
		tv02.setText("Contact Number");
		tv02.setTextColor(getResources().getColor(R.color.txtgray));
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tv02, llp);

		et02 = new EditText(act);
		if("arrange".equals(from)){
			if(adi!=null)
				et02.setText(adi.getAddressToPhone());
		}else{
			if(s!=null)
				et02.setText(s.getShipToPhone());
		}
		// The phone input type brings up a numeric-style keypad.
		et02.setInputType(InputType.TYPE_CLASS_PHONE);
		et02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		et02.setGravity(Gravity.LEFT);
		et02.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(et02, llp);
	}
	
	/**
	 * 显示postalcode edittext
	 */
	private void showPostal(LinearLayout llBack) {
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll03, llp);

		TextView tv02 = new TextView(act);
		TextPaint tp = tv02.getPaint();
	    tp.setFakeBoldText(true);
		tv02.setText("Postal Code");
		tv02.setTextColor(getResources().getColor(R.color.txtgray));
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(tv02, llp);

		et03 = new EditText(act);
		if("arrange".equals(from)){
			if(adi!=null)
				et03.setText(adi.getZipCode());
		}else{
			if(s!=null)
				et03.setText(s.getShipToZip());
		}
		et03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		// The phone input type is reused here so the postal code also gets a numeric-style keypad.
		et03.setInputType(InputType.TYPE_CLASS_PHONE);
		et03.setGravity(Gravity.LEFT);
		et03.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(et03, llp);
	}
	
	/**
	 * 显示Pick Date
	 */
	private void showPickDate(LinearLayout llBack) {
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0), Util.getPxSizeFromStandDp(50,1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llBack.addView(ll02, llp);

		TextView tvdatetime = new TextView(act);
		TextPaint tp = tvdatetime.getPaint();
	    tp.setFakeBoldText(true);
		tvdatetime.setText("Pick Date");
		tvdatetime.setTextColor(getResources().getColor(R.color.txtgray));
		tvdatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvdatetime, llp);
		
		tvdate = new TextView(act);
		// For rearrange, the first ten characters of the shipment's delivery date are shown. A
		// non-empty string shorter than ten characters would make substring throw.
		if("rearrange".equals(from)){
			if(s!=null){
				String date_str = s.getDeliveryDate();
				String date = "";
				if(date_str!=null&&!"".equals(date_str))
					date = date_str.substring(0, 10);
				tvdate.setText(date);
			}
		}else{
			// lasttype is empty until a date is picked, so a fresh form shows no date.
			tvdate.setText(lasttype);
		}
		
		tvdate.setTextColor(Color.BLACK);
		tvdate.setGravity(Gravity.LEFT);
		tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvdate, llp);
		// The date list is offered only when no parcel is over the weight limit.
		if(!bFlag)
			tvdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pick dates are fetched again on every tap. A null or empty list leaves the
					// tap with no effect.
					final List<PickDateInfo> dateLst = bf.getHomePickDates();
					if (dateLst == null || dateLst.size() <= 0)
						return;
					// The two arrays are parallel: the dialog shows the date followed by the
					// weekday, while the field keeps only the date at the same index.
					String[] pdatesweek = new String[dateLst.size()];
					final String[] pdates = new String[dateLst.size()];
					for(int i =0;i<dateLst.size();i++){
						PickDateInfo pdi = dateLst.get(i);
						pdatesweek[i] = pdi.getDate()+" "+pdi.getDayOfWeek();
						pdates[i] = pdi.getDate();
					}
					final String[] items = pdatesweek;
					new AlertDialog.Builder(act)
					.setItems(items, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichcountry) {
                              //选中的日期
                        	  lasttype = pdates[whichcountry];
                        	  tvdate.setText(pdates[whichcountry]);
                        }
                  }).setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
						 public void onClick(DialogInterface d, int which) {
							 d.dismiss();
						 }
				  }).show();
				}
			}); 
		// For heavy parcels, tapping the date shows a warning instead of a date list.
		if(!pickdate)
			tvdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(act).setMessage(act.getResources().getString(R.string.home_delivery_pickdate_warmming)).setNegativeButton("OK", new AlertDialog.OnClickListener() {
						 public void onClick(DialogInterface d, int which) {
							 d.dismiss();
						 }
				  }).show();	
				}
			});
		ImageButton ibarrow = new ImageButton(act);
		ibarrow.setBackgroundResource(R.drawable.arrdefault);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(ibarrow, llp);
		ibarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow forwards to whichever listener tvdate holds.
				tvdate.performClick();
			}
		});
	}
	
	
	/**
	 * 检查输入
	 * 
	 * @return 返回结果
	 */
	private boolean checkInput() {
		// && stops at the first failure, so at most one error dialog appears.
		return checkAllInputed() && checkNumber()
				&& checkZip();
	}

	/**
	 * 选项均输入
	 * 
	 * @return 返回结果
	 */
	private boolean checkAllInputed() {
		boolean b = false;
		// The first branch needs all four fields. The second accepts a blank date when pickdate is
		// false. For example, with a heavy parcel, no date, and name, phone and postal filled in,
		// the result is true. Values containing only whitespace count as empty.
		if (tvdate.getText().toString().trim().length() > 0
				&& et01.getText().toString().trim().length() > 0
				&& et02.getText().toString().trim().length() > 0
				&& et03.getText().toString().trim().length() > 0
				) {
			b = true;
		}else if(!pickdate && et01.getText().toString().trim().length() > 0
				&& et02.getText().toString().trim().length() > 0
				&& et03.getText().toString().trim().length() > 0){
			b = true;
		} 
		else {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}
		return b;
	}

	/**
	 * 电话号码正确
	 * 
	 * @return 返回结果
	 */
	private boolean checkNumber() {
		// The phone format rule lives in Util.checkPhoneNo and is applied to the untrimmed text.
		boolean b = Util.checkPhoneNo(et02.getText().toString());
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkphone));
		}
		return b;
	}

	/**
	 * 邮编输入正确
	 * 
	 * @return 返回结果
	 */
	private boolean checkZip() {
		// The postal format rule lives in Util.checkWestMyPostal.
		boolean b = Util.checkWestMyPostal(et03.getText().toString());
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkzip));
		}
		return b;
	}
	
	/**
	 * Returns the first index whose entry matches the name exactly. For example, "Condo" gives 1,
	 * and an unknown name gives 0, the same as "HDB".
	 */
	private int getPositionByName(String name){
		int i=0;
		for(int j=0;j<btypes.length;j++){
			if(btypes[j].equals(name)){
				i=j;
				break;
			}
		}
		return i;
	}

	/**
	 * A null address is ignored. Otherwise every row is rebuilt and et01 to et03 and tvdate are
	 * recreated, so edits typed into them are replaced by the prefilled values. bFlag and pickdate
	 * are kept as they are.
	 */
	public void refreshAddrInfo(AddressInfo ai) {
		if(ai!=null){
			adi = ai;
			llBody.removeAllViews();
			initBody();
		}
	}
	
	private void setAddressInfo(AddressInfo curaddr) {
		// Only these three fields are copied, each trimmed.
		curaddr.setAddressToName(et01.getText().toString().trim());
		curaddr.setAddressToPhone(et02.getText().toString().trim());
		curaddr.setZipCode(et03.getText().toString().trim());
	}

	private String trimmedText(EditText et) {
		// A null field gives an empty string, so the request never receives null for it.
		return et!=null ? et.getText().toString().trim() : "";
	}

	private String getStrAddr(AddressInfo curaddr) {
		String rslt = "";
		// Returns adi's address and ignores curaddr's content. The result is an empty string when
		// either adi or curaddr is null.
		if(curaddr!=null && adi!=null){
			rslt  = adi.getAddress();
		}
		return rslt;
	}
}
