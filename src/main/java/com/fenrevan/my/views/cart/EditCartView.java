/*
 * Builds an Android screen for editing one cart, identified by the "dbindex" intent extra: it
 * lists basket items grouped by warehouse and vendor, each with a check box, and lets the user
 * select items and delete them. The constructor lays out the header and an empty body, then starts
 * a background thread whose run loads the cart summary and posts to handlerMain, which rebuilds
 * the body on the thread that created the view. The three hash maps share one key, the item's
 * running display index as a string, linking its check box, basket item id and line total.
 * Checking boxes adjusts damount and the Total Amount label. Deleting sends the checked ids from
 * another thread and, through handler, shows a toast and restarts the edit activity for the same
 * cart.
 */
package com.fenrevan.my.views.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ComparatorBItem;
import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.cart.CartActivity;
import com.fenrevan.my.activity.cart.EditCartActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.BItemInfo;
import com.fenrevan.my.data.CartSummary;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({"DefaultLocale", "ViewConstructor"})
public class EditCartView extends BizBaseView implements Runnable{

	// Cart summary loaded in initData on the worker thread; when the lookup returns null, the body
	// shows only the button row and empty amount labels, and no products.
	CartSummary cartsm;
	ArrayList<BItemInfo> bitems;
	// Running total shown in the Total Amount label: it starts at the cart's total amount, moves
	// by each item's line total as boxes are toggled, and is recomputed by countTotal on select or
	// deselect all.
	double damount;
	TextView tvsel,tvamtval,tvpbval;
	private LinearLayout llAmount;
	private LinearLayout llBody;
	private LinearLayout llBtns;
	String exchrate,dbindex;
	// Check boxes keyed by the display index as a string, the same key used in hmbid and hmtotal;
	// keys run 0..n-1 in display order, which countTotal relies on.
	HashMap<String,CheckBox> hmcb=new HashMap<String,CheckBox>();
	// Flipped only by the Select All button, not by tapping individual check boxes.
	boolean checkedall=false;
	HashMap<String,String> hmbid=new HashMap<String,String>();
	HashMap<String,String> hmtotal=new HashMap<String,String>();
	// Receives the delete result on the thread that created this view; after the toast it finishes
	// the current activity and starts EditCartActivity again with the same dbindex, so the list is
	// rebuilt from freshly loaded data.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(msg.what==0)
			{
				Boolean value=msg.getData().getBoolean("rsl");
				showResult(value);
				act.finish();
				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				bdl.putString("dbindex", dbindex);
				intent.putExtras(bdl);
				intent.setClass(act, EditCartActivity.class);
				act.startActivity(intent);
			}
		}
	};
	// Field initializers, including both handlers, have run by the time initController starts the
	// loading thread, so handlerMain already exists when run posts to it.
	public EditCartView(Activity a)
	{
		super(a);
		this.act = a;
		initController();
	}
	
	// Runs on the worker thread started in initController, before any body views exist; it seeds
	// damount by parsing the summary's total amount string with Double.parseDouble, so that string
	// must be numeric.
	private void initData()
	{
		exchrate=CacheFacade.getExchangeRateFromCache();
		Intent intent = act.getIntent();
		dbindex=intent.getStringExtra("dbindex");
		cartsm=bf.getCartSummary(dbindex);
		if (cartsm != null)
		{
			bitems = (ArrayList<BItemInfo>)cartsm.getBasketItems();
			damount=Double.parseDouble(cartsm.getTotalAmount());
		}
	}
	
	// Builds only the empty vertical body container here; its contents come later from
	// refreshBody, once the worker thread has loaded the data.
	private void initController()
	{
		initLeftRight();
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody, llp);
		Thread thread=new Thread(this);
		thread.start();
	}
	
	// Both the header icon and the Finish button leave for CartActivity and finish this activity.
	private void initLeftRight()
	{
		tvTitle.setText("My Cart");
		ivIcon.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(act, CartActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		initBtnRight();
	}
	
	private void initBtnRight()
	{
		ivRightBtn=new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Finish");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Swaps the background to show a pressed state; returning false leaves the event
		// unconsumed, so the click listener below still fires on release.
		ivRightBtn.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction())
				{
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
		ivRightBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(act, CartActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}
	
	// The call order sets the vertical stacking inside llBody: amount panel on top, then the
	// button row, then the scrolling product list.
	private void initBody()
	{
		initAmount();//总金额
		initBtns();//按钮
		showProducts();//商品
	}
	
	// Called from handlerMain after loading; clearing first keeps a repeated call from stacking a
	// second copy of the panels.
	private void refreshBody()
	{
		llBody.removeAllViews();
		initBody();
	}
	
	// Fixed 60dp panel holding the 20dp prepay row with its 5dp top margin and the 20dp total row.
	private void initAmount()
	{
		llAmount = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(60, 1));
		llAmount.setOrientation(LinearLayout.VERTICAL);
		llAmount.setBackgroundColor(Color.WHITE);
		llBody.addView(llAmount, llp);
		initPrepay();
		initamt();
	}
	
	private void initPrepay()
	{
		LinearLayout llprep = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(20, 1));
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llprep.setOrientation(LinearLayout.HORIZONTAL);
		llAmount.addView(llprep, llp);
		TextView tvpb = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvpb.setText("Prepay Balance");
		tvpb.setTextColor(Color.BLACK);
		tvpb.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llprep.addView(tvpb, llp);
		
		tvpbval = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The label stays empty when no cart summary was loaded.
		if (cartsm != null)
		{
			tvpbval.setText("RM"+cartsm.getPrepay());
		}
		tvpbval.setTextColor(Color.BLACK);
		tvpbval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvpbval.setGravity(Gravity.RIGHT);
		llprep.addView(tvpbval,llp);
	}
	private void initamt()
	{
		LinearLayout llamt = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(20, 1));
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llamt.setOrientation(LinearLayout.HORIZONTAL);
		llAmount.addView(llamt, llp);
		TextView tvamt = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvamt.setText("Total Amount");
		tvamt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvamt.setTextColor(act.getResources().getColor(R.color.txtblue));
		llamt.addView(tvamt, llp);
		
		tvamtval = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (cartsm != null)
		{
			tvamtval.setText("RM"+cartsm.getTotalAmount());
		}
		tvamtval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvamtval.setGravity(Gravity.RIGHT);
		tvamtval.setTextColor(act.getResources().getColor(R.color.txtblue));
		llamt.addView(tvamtval,llp);
	}
	
	private void initBtns()
	{
		llBtns = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(50, 1));
		llBtns.setOrientation(LinearLayout.HORIZONTAL);
		llBody.addView(llBtns, llp);
		initBtnSel();
		initBtnDelete();
	}
	
	//全选
	private void initBtnSel()
	{
		tvsel = new TextView(act);
		tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Select All");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), Util.getPxSizeFromStandDp(36, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llBtns.addView(tvsel, llp);
		tvsel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				selectAll();
			}
		});
	}
	
	// Flips checkedall and sets every box to match. setChecked does not trigger the boxes' click
	// listeners, so per-item updateTotal is bypassed and changeAllStatus recomputes the whole
	// total instead; the button label then names the action the next tap will take.
	private void selectAll()
	{
		Iterator iter = hmcb.entrySet().iterator();
		if(!checkedall)
		{
			while (iter.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) iter.next();
				CheckBox val = (CheckBox) entry.getValue();
				val.setChecked(true);
			}
			checkedall=true;
		}
		else
		{
			while (iter.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) iter.next();
				CheckBox val = (CheckBox) entry.getValue();
				val.setChecked(false);
			}
			checkedall=false;
		}
		
		if(checkedall)
		{
			tvsel.setText("Deselect All");
		}
		else
		{
			tvsel.setText("Select All");
		}
		changeAllStatus();
	}
	
	private void initBtnDelete()
	{
		TextView tvcol = new TextView(act);
		
		// This local shadows the field, so the field tvsel still refers to the Select All button
		// whose label selectAll changes.
		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Delete");
		tvsel.setTextColor(Color.rgb(0xD4, 0x46, 0x00));
		tvsel.setTextColor(Color.WHITE);
		tvsel.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(155, 0), Util.getPxSizeFromStandDp(36, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtns.addView(tvsel, llp);
		tvsel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				deleteItems();
			}
		});
	}
	
	// Numbers items with one counter across all groups, so indices run 0..n-1 with no gaps across
	// vendor headers; for example, groups of 2 and 1 items get indices 0, 1 and 2. Each group is
	// non-empty, so get(0) supplies its header's vendor and warehouse.
	@SuppressLint("DefaultLocale")
	private void showProducts()
	{
		if (cartsm != null)
		{
			ScrollView sc = new ScrollView(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			llBody.addView(sc, llp);
			LinearLayout llProducts = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			llProducts.setOrientation(LinearLayout.VERTICAL);
			sc.addView(llProducts, llp);
			if (bitems != null && bitems.size() > 0)
			{
				int iNum = 0;
				List<List<BItemInfo>> biiGroups = SplitGroupByPlatform(bitems);
				for (List<BItemInfo> biis : biiGroups){
					BItemInfo tmp = biis.get(0);
					showVendor(llProducts, tmp.getVendorName(), tmp.getWarehouseCode());
					for (BItemInfo bii : biis)
					{
						showProduct(llProducts, bii,iNum);
						iNum += 1;
					}
				}
			}
		}
	}
	
	
	// Header row for one group: vendor name on the left in a 160dp column, warehouse code in
	// parentheses aligned right.
	private void showVendor(LinearLayout llProducts,String vendor,String warehouse)
	{
		LinearLayout llvendor = new LinearLayout(act);
		llvendor.setOrientation(LinearLayout.HORIZONTAL);
		llvendor.setBackgroundResource(R.drawable.bgtitle);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(30, 1));
		llProducts.addView(llvendor, llp);
		TextView tvvendor = new TextView(act);
		tvvendor.setText(vendor);
		tvvendor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvvendor.setTextColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llvendor.addView(tvvendor, llp);
		TextView tvwh = new TextView(act);
		tvwh.setText("("+warehouse+")");
		tvwh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvwh.setTextColor(Color.WHITE);
		tvwh.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llvendor.addView(tvwh,llp);
	}
	
	// Registers the item under key String.valueOf(i) in all three maps and also uses i as the
	// check box's view id, which is how the click listener maps the clicked view back to its
	// entries.
	private void showProduct(LinearLayout llProducts, BItemInfo bi,int i)
	{
		LinearLayout llOnePro = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llOnePro.setOrientation(LinearLayout.VERTICAL);
		llProducts.addView(llOnePro, llp);
		
		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llOnePro2.setBackgroundColor(Color.WHITE);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro.addView(llOnePro2, llp);
		
		
		CheckBox cb = new CheckBox(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		llOnePro2.addView(cb, llp);
		cb.setId(i);
		hmcb.put(String.valueOf(i), cb);
		// The initial check state mirrors the item's select status "Y"; it does not alter damount,
		// which already starts at the cart total.
		if("Y".equals(bi.getSelectStatus()))
		{
			cb.setChecked(true);
		}
		else
		{
			cb.setChecked(false);
		}
		// Click listeners fire after the box has toggled, so changeSelectStatus reads the new
		// state.
		cb.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String bid=hmbid.get(String.valueOf(v.getId()));
				changeSelectStatus(v.getId());
			}
		});
		
		ImageView ivPro = new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(70, 0), Util.getPxSizeFromStandDp(70, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llOnePro2.addView(ivPro, llp);
		// Placeholder shown until the loader supplies an image; a non-null return is used at once,
		// otherwise the callback sets the image, or the placeholder again, when loading ends.
		ivPro.setImageResource(R.drawable.defaultimg);
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(bi.getProductImage(), new AsyncImageLoader.ImageCallback()
		{
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv)
			{
				if (imageDrawable != null)
				{
					iv.setImageDrawable(imageDrawable);
				}
				else
				{
					iv.setImageResource(R.drawable.defaultimg);
				}
			}
		}, ivPro);
		if (drawable != null)
		{
			ivPro.setImageDrawable(drawable);
		}
		
		LinearLayout llOnePro21M = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
		llOnePro21M.setOrientation(LinearLayout.VERTICAL);
		llOnePro2.addView(llOnePro21M, llp);
		
		LinearLayout llOnePro21 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro21.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro21, llp);
		
		TextView tvdes = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvdes.setText(Util.getSubStringByLen(bi.getProductName(),48));
		tvdes.setTextColor(Color.BLACK);
		tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llOnePro21.addView(tvdes, llp);
		hmbid.put(String.valueOf(i), bi.getBasketItemId());
		hmtotal.put(String.valueOf(i), bi.getTotal());
		
		LinearLayout llOnePro22 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro22.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro22, llp);
		
		
		
		TextView tvship = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvship.setBackgroundResource(R.drawable.bgshipment);
		tvship.setText(bi.getAltShipmentTypeName());
		tvship.setGravity(Gravity.CENTER_HORIZONTAL);
		tvship.setTextColor(Color.WHITE);
		llOnePro22.addView(tvship, llp);
		
		ImageView ivInsure=new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llOnePro22.addView(ivInsure, llp);
		// The 20dp icon slot is added for every item; it only gets a background when insured is
		// "Y".
		if("Y".equals(bi.getInsured()))
		{
			ivInsure.setBackgroundResource(R.drawable.insurance);
		}
		
		LinearLayout llOnePro23 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro23.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro23, llp);
		
		TextView tvcnt = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tvcnt.setText("RM" + bi.getTotal());
		tvcnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvcnt.setTextColor(act.getResources().getColor(R.color.txtblue));
		tvcnt.setGravity(Gravity.LEFT);
		llOnePro23.addView(tvcnt, llp);
		
		
		TextView tvdesnum = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.RIGHT;
		tvdesnum.setText("X" + bi.getQty());
		tvdesnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvdesnum.setGravity(Gravity.RIGHT);
		tvdesnum.setTextColor(Color.rgb(0xFF, 0x90, 0x00));
		llOnePro23.addView(tvdesnum, llp);
		
		showLine(llOnePro);

	}
	
	// Proceeds when select-all is on or any box is checked, otherwise shows an alert. The id
	// string is built and removeCartItem called on a new thread; the boolean result goes to
	// handler in a Bundle under "rsl" with what 0, the only code that handler acts on.
	private void deleteItems()
	{
		if (checkedall || hasItemChecked())
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					String bids=getSelectedIds();
					boolean rsl=bf.removeCartItem(bids);
					Message msg = new Message();
					msg.what = 0;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", rsl);
					msg.setData(bdl);
					handler.sendMessage(msg);
				}
			}).start();
		}
		else
		{
			String s = "Please select at least one.";
			new AlertDialog.Builder(act).setMessage(s).setPositiveButton("Continue", null).show();
		}
	}
	
	// Joins the basket ids of checked boxes with commas and drops the trailing comma; for example,
	// ids A1 and B2 give "A1,B2", and no checked box gives an empty string. The order follows
	// HashMap iteration, not display order.
	private String getSelectedIds()
	{
		String s="";
		Iterator iter = hmcb.entrySet().iterator();
		while (iter.hasNext()) 
		{
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			CheckBox val = (CheckBox) entry.getValue();
			if(val.isChecked())
			{
				s+=hmbid.get(key)+",";
			}
		}
		if(s.length()>0)
		{
			s=s.substring(0,s.length()-1);
		}
		return s;
	}
	
	// Adds the item's line total when the box is now checked (para 1) and subtracts it when
	// unchecked (para -1).
	private void changeSelectStatus(int id)
	{
		String bid=hmbid.get(String.valueOf(id));
		CheckBox cb=hmcb.get(String.valueOf(id));
		int para=0;
		if(cb.isChecked())
		{
			para=1;
		}
		else
		{
			para=-1;
		}
		updateTotal(id,para);
	}
	
	private void changeAllStatus()
	{
		int para=0;
		if(checkedall)
		{
			para=1;
		}
		else
		{
			para=-1;
		}
		countTotal(para);
	}
	
	// Example: with damount 100.00 and line total "25.50", checking gives RM125.50 and unchecking
	// gives RM74.50. String.format uses the default locale, so the decimal separator can differ by
	// device.
	private void updateTotal(int id,int para)
	{
		String samt=hmtotal.get(String.valueOf(id));
		damount+=(para)*Double.parseDouble(samt);
		tvamtval.setText("RM"+String.format("%.2f", damount));
	}
	
	// Select all sums every line total by walking keys 0..size-1, so "10.00" and "5.50" give
	// RM15.50. Deselect all sets the total to RM0.00. Either way the total is rebuilt from scratch
	// rather than adjusted from damount.
	private void countTotal(int para)
	{
		double d=0;
		if(para==1)
		{
			for(int i=0;i<hmtotal.size();i++)
			{
				String samt=hmtotal.get(String.valueOf(i));
				d+=Double.parseDouble(samt);
			}
		}
		damount=d;
		tvamtval.setText("RM"+String.format("%.2f", damount));
	}
	
	// Shows a long toast with the success or failure string resource, depending on the delete
	// result.
	private void showResult(boolean b)
	{
		String s = "";
		if (b)
		{
			s = act.getResources().getString(R.string.optsuccess);
		}
		else
		{
			s = act.getResources().getString(R.string.optfail);
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}
	
	// Sorts biiLst in place with ComparatorBItem, which reorders bitems itself, then buckets items
	// by warehouse code and vendor name joined with "||". Each bucket keeps the sorted order, but
	// buckets come out in HashMap key order, so the groups need not follow the sorted order.
	private List<List<BItemInfo>> SplitGroupByPlatform(List<BItemInfo> biiLst)
	{
		List<List<BItemInfo>> result = new ArrayList<List<BItemInfo>>();
		ComparatorBItem comparator = new ComparatorBItem();
		Collections.sort(biiLst, comparator);
		Map<String, List<BItemInfo>> groups = new HashMap<String, List<BItemInfo>>();
		for (BItemInfo bii : biiLst)
		{
			String key = bii.getWarehouseCode() + "||" + bii.getVendorName();
			if (!groups.containsKey(key))
			{
				groups.put(key, new ArrayList<BItemInfo>());
			}
			List<BItemInfo> tempList = groups.get(key);
			tempList.add(bii);
			groups.put(key, tempList);
		}

		for (String key : groups.keySet())
		{
			result.add(groups.get(key));
		}

		return result;
	}
	
	// Created with the view, so its messages run on the creating thread; it rebuilds the body once
	// run has loaded the data, whatever the message code.
	@SuppressLint("HandlerLeak") private Handler handlerMain=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			refreshBody();
		}
	};
	
	// Stops at the first checked box; an empty map yields false.
	private boolean hasItemChecked()
	{
		boolean b=false;
		Iterator iter = hmcb.entrySet().iterator();
		while (iter.hasNext()) 
		{
			Map.Entry entry = (Map.Entry) iter.next();
			CheckBox val = (CheckBox) entry.getValue();
			if(val.isChecked())
			{
				b=true;
				break;
			}
		}
		return b;
	}

	// Body of the loading thread started in initController: it loads data on this thread, then
	// hands view building to handlerMain, because Android views must be built on the thread that
	// owns them.
	@Override
	public void run()
	{
		initData();
		handlerMain.sendEmptyMessage(0);
	}
}
