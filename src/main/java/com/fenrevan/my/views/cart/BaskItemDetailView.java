/*
 * Builds, entirely in code, an editable detail screen for one cart item on top of BizBaseView. The
 * constructor lays out an empty scroll body and starts a background thread. That thread (run)
 * loads the item, cached shipping methods, exchange rate and domestic shipping data. handlerMain
 * then rebuilds the body on the UI thread from those fields. Edits to unit price, domestic
 * shipping and quantity pass through the check methods, and only when all three pass are the
 * subtotal and 3% insurance recomputed. Save validates again, sends the values through saveBItem
 * on another thread, and hands the boolean result to handler, which returns to CartActivity on
 * success.
 */
package com.fenrevan.my.views.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.cart.CartActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.BaskItemDetailInfo;
import com.fenrevan.my.data.DomesticShipRet;
import com.fenrevan.my.data.ShippingMethodInfo;
import com.fenrevan.my.data.TopFeeInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fields below hold the widgets and string amounts shared by the section builders, the text
 * watchers and saveItem. The widget fields are replaced each time the body is rebuilt, so they
 * always point at the most recent build.
 */
@SuppressLint({ "DefaultLocale", "ViewConstructor" })
public class BaskItemDetailView extends BizBaseView implements Runnable {
	// 滚动界面
	ScrollView sc;
	// 身体
	LinearLayout llBody;
	// basket ItemId
	String bid;
	// 运费信息
	ArrayList<TopFeeInfo> tfilst;
	// Domestic shipping lookup for the item's product URL. Its top-fee list goes into tfilst, and
	// its express fee is the fallback used in getFeeByWhCode.
	DomesticShipRet dsr;
	// 物流
	List<ShippingMethodInfo> shipLst;
	// Maps each shipping method's display name to its shipment type id. saveItem looks up the id
	// by the text in tvsmval, so a name not in the map yields null. A repeated display name keeps
	// only the last id put.
	HashMap<String, String> hmship = new HashMap<String, String>();
	// Display names in the iteration order of shipLst, used as the items of the shipment method
	// dialog. Stays null when no shipping methods are cached.
	String[] shipnames;

	// Item being edited, loaded in initData. While it is null, initBody adds nothing and canSave
	// stays false.
	BaskItemDetailInfo bi;

	/** 运送的方式及名字 */
	TextView tvsmval;

	/** 缺货时的操作 */
	// 单选操作
	String stockSel;
	// 输入框
	EditText etChange;
	// 输入的内容
	String strOutStock;
	
	
	// Container for the subtotal, exchange rate and insurance rows. It is created in showMoney
	// before showSIG adds those rows to it.
	private LinearLayout llMoney;
	/** money info */
	// price
	TextView tvsubval;
	// insurance
	boolean bInsured;
	// Insurance label. showInsured, setAutoFeeBack and refreshMoney all rewrite it in the same
	// "Insurance(3%)" format.
	TextView tvInsure;
	ImageButton ibInsured;
	ImageView ivDrop;
	ImageView ivChange;
	ImageView ivHold;
	// remark
	EditText etRemark;
	// Shows the remark. saveItem reads and URL-encodes this label's text rather than the dialog's
	// EditText.
	TextView tvremark;
	// Location
	TextView tvwhval;
	// Cached rate string, shown as is in the exchange-rate row and passed to Util.getSGDFromRMB
	// for every subtotal.
	String exchrate;
	String sprice;
	// Subtotal as returned by Util.getSGDFromRMB. It is parsed back with Double.parseDouble to
	// derive sInsured, so it has to stay a plain number string.
	String stotal;
	// 3% of stotal with two decimals. It is shown only while bInsured is true; otherwise the label
	// shows 0.
	String sInsured;

	// The three numeric inputs. Each has a text watcher that revalidates all three and refreshes
	// the money rows.
	EditText etPrice;
	EditText etQty;
	EditText etDship;

	boolean bGst;
	// Gates the Save button. It is set true only after initBody has built the form from a loaded
	// item.
	boolean canSave = false;

	/**
	 * 构造函数
	 */
	public BaskItemDetailView(Activity a) {
		// The base view is built first so that the head, title and main containers used by
		// initController already exist.
		super(a);
		act = a;
		initController();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Runs on the thread started in initController. It only fills fields and leaves every
		// widget to refreshBody on the UI thread.
		exchrate = CacheFacade.getExchangeRateFromCache();
		Intent intent = act.getIntent();
		bid = intent.getStringExtra("bid");
		// Without a "bid" extra, bi stays null and the screen body stays empty.
		if (bid != null) {
			bi = bf.getBaskItemDetailInfo(intent.getStringExtra("bid"));
			if (bi != null) {
				// Insurance starts on only when the stored flag is exactly "Y". Any other value,
				// null included, leaves bInsured at its default false.
				if ("Y".equals(bi
						.getInsured())) {
					bInsured = true;
				}
			}
		}
		shipLst = CacheFacade.getShippingMethodInfoFromCache();
		// Must run after bi is loaded, because getInfoFromDb derives sprice, stotal and sInsured
		// from the stored price, fee and quantity.
		getInfoFromDb();
		initMap();
		if (bi != null) {
			// The product URL is encoded with Util.getUrlEncoding2 before the lookup. tfilst stays
			// null when no result comes back.
			dsr = bf.getDomesticShipRet(Util.getUrlEncoding2(bi
					.getProductUrl()));
			if (dsr != null)
				tfilst = (ArrayList<TopFeeInfo>) dsr.getTopfees();
		}
	}

	/**
	 * 初始化MAP信息
	 */
	private void initMap() {
		if (shipLst != null) {
			// shipnames and hmship are filled in one pass, so index i of the array follows the
			// iteration order of shipLst.
			shipnames = new String[shipLst.size()];
			int i = 0;
			Iterator<ShippingMethodInfo> ite = shipLst.iterator();
			while (ite.hasNext()) {
				ShippingMethodInfo smi = ite.next();
				// A later method with the same display name overwrites the earlier id here, while
				// both names stay in shipnames.
				hmship.put(smi.getAltShipmentTypeName(), smi.getShipmentTypeId());
				shipnames[i] = smi.getAltShipmentTypeName();
				i++;
			}
		}
	}

	/**
	 * 控制器初始化
	 */
	private void initController() {
		// Right and Left
		initLeftRight();
		// 初始化滚动页
		sc = new ScrollView(act);
		// The scroll view fills the main area, and the vertical body inside it takes every
		// section. refreshBody can therefore clear and rebuild the whole form through llBody
		// alone.
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);
		// 初始化身体
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		// bi is still null here, so initBody adds nothing and canSave stays false. The real form
		// appears when handlerMain calls refreshBody after initData.
		initBody();
		// 获取数据
		Thread thread = new Thread(this);
		// Data loading happens on this thread, and run posts back to handlerMain once initData
		// finishes.
		thread.start();
	}

	/**
	 * Right and Left Init
	 */
	private void initLeftRight() {
		tvTitle.setText("Product Detail");
		// Tapping the head icon leaves without saving: it starts CartActivity and finishes the
		// current activity.
		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, CartActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		initBtnRight();
	}

	/**
	 * 初始化右边按钮
	 */
	private void initBtnRight() {
		LinearLayout llBtnBack = new LinearLayout(act);
		llBtnBack.setOrientation(LinearLayout.HORIZONTAL);
		llBtnBack.setBackgroundResource(R.drawable.btnnormal);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(60, 0), Util
						.getPxSizeFromStandDp(24, 0));
		// The Save button is a horizontal box holding an icon and a label. The children are set
		// non-clickable so the box itself takes the taps.
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		llHead.addView(llBtnBack, llp);

		ImageView icon = new ImageView(act);
		icon.setBackgroundResource(R.drawable.iconsave);
		icon.setClickable(false);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(15, 0), Util
						.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(icon, llp);

		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Save");
		ivRightBtn.setClickable(false);
		llBtnBack.setClickable(true);
		// Swaps the pressed and normal backgrounds by touch action. Returning false lets the click
		// listener below still receive the tap.
		llBtnBack.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				default:
					break;
				}
				return false;
			}
		});
	
		llBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until the form has been built from a loaded item.
				if (canSave) {
					saveItem();
				}
			}
		});

		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(ivRightBtn, llp);
	}

	/** Body */

	/**
	 * 身体初始化
	 */
	private void initBody() {
		// Sections are added in this order for a reason. setDsf goes last because writing etDship
		// fires its watcher, which may call refreshMoney, and that needs tvsubval and tvInsure
		// already built by showMoney.
		if (bi != null) {
			initProInfo();
			initPriceInfo();
			showMoney();
			initMethodInfo();
			initStockTitle();
			setDsf();
			canSave = true;
		}
	}

	private void refreshBody() {
		// Clears the old sections so that rebuilding does not stack a second copy of the form.
		llBody.removeAllViews();
		initBody();
	}

	/**
	 * Product信息初始化
	 */
	private void initProInfo() {
		// Product信息
		LinearLayout llProInfo = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(90, 0));
		llProInfo.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llProInfo, llp);
		// 产品
		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro2, llp);
		// 产品图片
		ImageView ivPro = new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(70, 0), Util.getPxSizeFromStandDp(70, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.addView(ivPro, llp);
		ivPro.setBackgroundResource(R.drawable.defaultimg);
		// The loader may return an already available drawable at once. Otherwise the callback sets
		// the image later, falling back to the default image when loading gives null.
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(bi.getProductImage(), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv) {
				if (imageDrawable != null) {
					iv.setImageDrawable(imageDrawable);
				} else {
					iv.setImageResource(R.drawable.defaultimg);
				}
			}
		}, ivPro);
		if (drawable != null) {
			ivPro.setImageDrawable(drawable);
		}
		// Product详细
		LinearLayout ll01 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.setOrientation(LinearLayout.VERTICAL);
		llOnePro2.addView(ll01, llp);
		// 标题
		TextView tv02 = new TextView(act);
		tv02.setText(bi.getProductName());
		tv02.setTextColor(Color.BLACK);
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll01.addView(tv02, llp);
		// 卖家
		TextView tv03 = new TextView(act);
		tv03.setText(bi.getVendorName());
		tv03.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		ll01.addView(tv03, llp);
	}

	/**
	 * Price信息初始化
	 */
	private void initPriceInfo() {
		LinearLayout llprice = new LinearLayout(act);
		llprice.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llprice, llp);

		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		ll01.setFocusable(true);
		ll01.setFocusableInTouchMode(true);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llprice.addView(ll01, llp);

		TextView tvup = new TextView(act);
		tvup.setText("Unit Price");
		tvup.setTextColor(Color.BLACK);
		tvup.setGravity(Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(130, 0), Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvup, llp);
		
		TextView tvS01 = new TextView(act);
		tvS01.setText("￥");
		tvS01.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvS01, llp);
		
		etPrice = new EditText(act);
		// The stored price is set before the watcher is attached, so filling it in does not
		// trigger priceInput.
		etPrice.setText(bi.getUnitPrice());
		etPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		etPrice.setTextColor(Color.BLACK);
		etPrice.setBackgroundResource(R.drawable.blueunderline);
		etPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		etPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(150, 0), LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll01.addView(etPrice, llp);
		// Every edit revalidates price, domestic shipping and quantity. Only when all three pass
		// are the subtotal and insurance recomputed.
		etPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				priceInput();
			}
		});

		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llprice.addView(ll02, llp);

		TextView tvds = new TextView(act);
		tvds.setText("Domestic Shipping");
		tvds.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(130, 0), LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvds, llp);
		
		TextView tvS02 = new TextView(act);
		tvS02.setText("￥");
		tvS02.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvS02, llp);
		
		etDship = new EditText(act);
		// Shows the stored fee first. setDsf later replaces it with the fee from getFeeByWhCode,
		// and that write does fire the watcher attached below.
		etDship.setText(bi.getInternalShipmentFee());
		etDship.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etDship.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		etDship.setTextColor(Color.BLACK);
		etDship.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		etDship.setBackgroundResource(R.drawable.grayunderline);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(150, 0), LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll02.addView(etDship, llp);
		etDship.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				dshipInput();
			}
		});

		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llprice.addView(ll03, llp);

		TextView tvqty = new TextView(act);
		tvqty.setText("Qty");
		tvqty.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(130, 0), LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(tvqty, llp);
		
		TextView tvS03 = new TextView(act);
		tvS03.setText("￥");
		tvS03.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(tvS03, llp);
		// INVISIBLE still takes up layout space, so the quantity controls start at the same
		// position as the amount fields in the rows above.
		tvS03.setVisibility(View.INVISIBLE);
		
		
		ImageView ivminus = new ImageView(act);
		ivminus.setBackgroundResource(R.drawable.btnminus);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(30, 0), Util
				.getPxSizeFromStandDp(30, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll03.addView(ivminus, llp);
		// Plus and minus change the quantity through setText, so they fire the quantity watcher
		// just as typing does.
		ivminus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				minusOne();
			}
		});
		etQty = new EditText(act);
		// As with price, the stored quantity is set before its watcher is attached.
		etQty.setText(bi.getQty());
		etQty.setInputType(InputType.TYPE_CLASS_NUMBER);
		etQty.setBackgroundResource(R.drawable.grayunderline);
		etQty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		etQty.setTextColor(Color.BLACK);
		etQty.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(80, 0), LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll03.addView(etQty, llp);
		etQty.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				qtyInput();
			}
		});
		ImageView ivplus = new ImageView(act);
		ivplus.setBackgroundResource(R.drawable.btnplus);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(30, 0), Util
				.getPxSizeFromStandDp(30, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(ivplus, llp);
		ivplus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				plusOne();
			}
		});
		
		

	}

	/** 下面的信息 */
	/**
	 * Group 4 Money
	 */
	private void showMoney() {
		showLine(llBody);
		llMoney = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llMoney.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llMoney, llp);
		showLine(llBody);
		// 初始化小计、汇率和保险
		showSIG();
	}

	// Rows are added to llMoney in this order: subtotal, exchange rate, insurance.
	private void showSIG() {
		// 小计
		initSubTotal();
		// 汇率
		showExchangeRate();
		// 保险
		showInsured();
	}

	/**
	 * 小计
	 */
	private void initSubTotal() {
		LinearLayout llSub = new LinearLayout(act);
		llSub.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llp.leftMargin = Util
				.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util
				.getPxSizeFromStandDp(20, 0);
		llMoney.addView(llSub, llp);

		TextView tvsub = new TextView(act);
		tvsub.setText("Sub Total");
		tvsub.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsub.setTextColor(getResources().getColor(R.color.txtblue));
		tvsub.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llSub.addView(tvsub, llp);

		tvsubval = new TextView(act);
		// stotal comes from getInfoFromDb here. refreshMoney later writes the same "RM" prefix
		// with the recomputed value.
		tvsubval.setText("RM" + stotal);
		tvsubval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsubval.setTextColor(getResources().getColor(R.color.txtblue));
		tvsubval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llSub.addView(tvsubval, llp);
	}

	/**
	 * 初始化运送方式和备注
	 */
	private void initMethodInfo() {
		LinearLayout llMethod = new LinearLayout(act);
		llMethod.setBackgroundColor(Color.WHITE);
		llMethod.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util
				.getPxSizeFromStandDp(10, 1);
		llBody.addView(llMethod, llp);
		// Shipping method
		initShip(llMethod);
		// The shipment method and remark sections share the white llMethod box, with a separator
		// line between them.
		showLine(llMethod);
		initRemark(llMethod);
	}

	/**
	 * 
	 * @param llB
	 *            母布局
	 */
	private void initWarehouse(LinearLayout llB) {
		// Builds a warehouse picker. Choosing an entry sets tvwhval and re-derives domestic
		// shipping through setDsf.
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llB.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Warehouse");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);

		LinearLayout llwhval = new LinearLayout(act);
		llwhval.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Util
				.getPxSizeFromStandDp(40, 1));
		llB.addView(llwhval, llp);

		tvwhval = new TextView(act);
		tvwhval.setBackgroundResource(R.drawable.bgselector);
		tvwhval.setText(bi.getWarehouseCode());
		tvwhval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvwhval.setTextColor(Color.BLACK);
		tvwhval.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llwhval.addView(tvwhval, llp);
		tvwhval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] ss = { "Shanghai", "Guangzhou" };
				new AlertDialog.Builder(act).setItems(ss,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichcountry) {
								// whichcountry is the index of the tapped entry in ss.
								tvwhval.setText(ss[whichcountry]);
								setDsf();
							}
						}).setNegativeButton("Cancel",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								d.dismiss();
							}

						}).show();
			}
		});
	}

	private void initShip(LinearLayout llB) {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llB.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Shipment Method");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util
				.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);
		LinearLayout llwhval = new LinearLayout(act);
		llwhval.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llB.addView(llwhval, llp);
		tvsmval = new TextView(act);
		// Starts with the item's stored method name. saveItem maps whatever name this label shows
		// to a shipment type id through hmship.
		tvsmval.setText(bi.getAltShipmentTypeName());
		tvsmval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsmval.setTextColor(Color.BLACK);
		tvsmval.setBackgroundResource(R.drawable.bgselector);
		tvsmval.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llwhval.addView(tvsmval, llp);
		tvsmval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choices come from shipnames, which initMap builds from the cached shipping
				// methods.
				final String[] ss = shipnames;
				new AlertDialog.Builder(act).setItems(ss,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichcountry) {
								// Only the label changes here; the id is resolved from hmship at
								// save time.
								tvsmval.setText(ss[whichcountry]);
							}
						}).setNegativeButton("Cancel",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								d.dismiss();
							}

						}).show();
			}
		});
	}

	/**
	 * 初始化备注信息
	 * 
	 * @param llB
	 *            母布局
	 */
	private void initRemark(LinearLayout llB) {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llB.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Your remark");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);

		LinearLayout llwhval = new LinearLayout(act);
		llwhval.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llB.addView(llwhval, llp);
		
		tvremark = new TextView(act);
		// An empty stored remark leaves the label blank.
		if (!"".equals(bi.getRemark())) {
			tvremark.setText(bi.getRemark());
		}
		tvremark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvremark.setGravity(Gravity.LEFT);
		tvremark.setTextColor(Color.BLACK);
		tvremark.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvremark.setBackgroundResource(R.drawable.grayunderline);
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llwhval.addView(tvremark, llp);
		etRemark = new EditText(act);
		etRemark.setText(bi.getRemark());
		tvremark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a fresh EditText pre-filled with the stored remark, not with the
				// text last saved into tvremark. Reopening the dialog after an edit therefore
				// shows the stored value again.
				etRemark = new EditText(act);
				etRemark.setText(bi.getRemark());
				new AlertDialog.Builder(act).setTitle("Remark")
						.setView(etRemark)
						.setPositiveButton("Save", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Save only updates the label, trimmed. Nothing is sent until
								// saveItem reads tvremark.
								tvremark.setText(etRemark.getText().toString()
										.trim());
							}
						})
						.setNegativeButton("Cancel",
								new AlertDialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface d, int which) {
										d.dismiss();
									}
								}).show();
			}
		});
	}

	/**
	 * 缺货时的初始化
	 */
	private void initStockTitle() {
		LinearLayout llStock = new LinearLayout(act);
		llStock.setBackgroundColor(Color.WHITE);
		llStock.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llBody.addView(llStock, llp);

		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llStock.addView(llTitle, llp);
		TextView tvskt = new TextView(act);
		tvskt.setText("If out of stock");
		tvskt.setTextColor(Color.WHITE);
		tvskt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvskt, llp);
		initOptions(llStock);
	}

	/**
	 * 初始化option
	 * 
	 * @param llB
	 *            母布局
	 */
	private void initOptions(LinearLayout llB) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Util
				.getPxSizeFromStandDp(40, 1));
		llB.addView(ll01, llp);

		RadioGroup rg = new RadioGroup(act);
		rg.setOrientation(RadioGroup.HORIZONTAL);
		final RadioButton rb01 = new RadioButton(act);
		rb01.setText("Drop");
		rb01.setTextColor(Color.BLACK);
		rb01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		rg.addView(rb01);
		// An empty or "Drop" stored value selects Drop and records stockSel as the empty string,
		// which saveItem sends unchanged.
		if ("".equals(bi.getIfOutOfStock())
				|| "Drop".equals(bi.getIfOutOfStock())) {
			rb01.setChecked(true);
			stockSel = "";
		}
		final RadioButton rb03 = new RadioButton(act);
		rb03.setText(act.getResources().getString(R.string.changeinfo));
		rb03.setTextColor(Color.BLACK);
		rb03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(30, 0);
		rg.addView(rb03, llp);
		// Any other stored value, null included, is treated as change text. The second option is
		// checked and the text is kept in strOutStock.
		if (!("".equals(bi.getIfOutOfStock()) || "Drop".equals(bi
				.getIfOutOfStock()))) {
			rb03.setChecked(true);
			stockSel = "Change";
			strOutStock = bi.getIfOutOfStock();
		}
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(rg, llp);

		// The listener is attached after the initial setChecked calls, so restoring the stored
		// choice does not open the change dialog.
		RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb01.getId()) {
					stockSel = "Drop";
				} else if (checkedId == rb03.getId()) {
					// Choosing the change option sets stockSel at once and opens a dialog. Cancel
					// leaves strOutStock as it was, while stockSel stays "Change".
					stockSel = "Change";
					etChange = new EditText(act);
					etChange.setSingleLine(false);
					etChange.setTextColor(Color.GRAY);
					etChange.setSelectAllOnFocus(true);
					new AlertDialog.Builder(act).setTitle("change")
							.setView(etChange)
							.setPositiveButton("Save", new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									strOutStock = etChange.getText().toString()
											.trim();
								}
							})
							.setNegativeButton("Cancel",
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface d, int which) {
											d.dismiss();
										}
									}).show();
				}
			}
		};
		rg.setOnCheckedChangeListener(radiogpchange);
	}

	/**
	 * 马币和人民币汇率
	 */
	private void showExchangeRate() {
		LinearLayout llInsured = new LinearLayout(act);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llMoney.addView(llInsured, llp);
		TextView tvInfo = new TextView(act);
		// exchrate is shown as the loaded string, with no formatting.
		tvInfo.setText("Exchange rate:1 RM = " + exchrate + "RMB");
		tvInfo.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util
				.getPxSizeFromStandDp(10, 0);
		llp.leftMargin = Util
				.getPxSizeFromStandDp(20, 0);
		llInsured.addView(tvInfo, llp);
	}

	/**
	 * 初始化保险
	 */
	private void showInsured() {
		LinearLayout llInsured = new LinearLayout(act);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llMoney.addView(llInsured, llp);
		// 保险名字
		tvInsure = new TextView(act);
		String sins;
		// The label set here is rewritten right away by setAutoFeeBack below.
		if (bInsured) {
			sins = this.sInsured;
		} else {
			sins = "0";
		}
		tvInsure.setText("Insurance(3%):  RM " + sins);
		tvInsure.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(220, 0),
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util
				.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util
				.getPxSizeFromStandDp(20, 0);
		llInsured.addView(tvInsure, llp);

		// 是否选择按钮
		ibInsured = new ImageButton(act);
		// ibInsured must exist before this call, because setAutoFeeBack sets its background.
		setAutoFeeBack();
		llp = new LinearLayout.LayoutParams(Util
				.getPxSizeFromStandDp(60, 0), Util
				.getPxSizeFromStandDp(20, 0));
		llp.gravity = Gravity.CENTER;
		llInsured.addView(ibInsured, llp);
		ibInsured.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAutoFee();
			}
		});
	}

	/**
	 * 点击保险按钮
	 */
	private void clickAutoFee() {
		// Toggling only flips the flag, the button image and the label. stotal does not include
		// insurance, and saveItem sends the flag as "Y" or "N".
		bInsured = !bInsured;
		setAutoFeeBack();
	}

	/**
	 * 设置保险按钮状态
	 * 
	 */
	private void setAutoFeeBack() {
		String sins;
		if (bInsured) {
			sins = sInsured;
			ibInsured.setBackgroundResource(R.drawable.btnyes);
		} else {
			sins = "0";
			ibInsured.setBackgroundResource(R.drawable.btnno);
		}
		tvInsure.setText("Insurance(3%):  RM " + sins);
	}

	/**
	 * refresh money
	 */
	private void refreshMoney() {
		// Called after getInfoFromInput, so both labels show values derived from the current
		// inputs.
		tvsubval.setText("RM" + stotal);
		String sins;
		if (bInsured) {
			sins = this.sInsured;
		} else {
			sins = "0";
		}
		tvInsure.setText("Insurance(3%):  RM " + sins);
	}

	/**
	 * unit prie的改变
	 */
	private void priceInput() {
		// The checks short-circuit, so only the first failing field raises its dialog. An empty
		// field fails silently, because its check returns false without a message.
		if (checkPrice()) {
			if (checkDShip()) {
				if (checkQty()) {
					getInfoFromInput();
					refreshMoney();
				}
			}
		}
	}

	// Same chain as priceInput, but domestic shipping is checked before price, which changes which
	// field is reported first when more than one is invalid.
	private void qtyInput() {
		if (checkDShip()) {
			if (checkPrice()) {
				if (checkQty()) {
					getInfoFromInput();
					refreshMoney();
				}
			}
		}
	}

	private void dshipInput() {
		if (checkDShip()) {
			if (checkPrice()) {
				if (checkQty()) {
					getInfoFromInput();
					refreshMoney();
				}
			}
		}
	}

	private void getInfoFromDb() {
		if (bi != null) {
			// Reads the stored item rather than the input fields, since this runs on the loading
			// thread before the widgets are built.
			sprice = bi.getUnitPrice();
			stotal = getSubTotalFromDb();
			if (stotal != null && stotal.length() > 0) {
				double dtotal = Double.parseDouble(stotal);
				// Insurance is 3% of the converted subtotal. A stotal of "250.00" gives 3 * 250 /
				// 100 = 7.5, formatted as "7.50". String.format uses the default locale, so the
				// decimal separator follows the device setting.
				double di = 3 * dtotal / 100;
				sInsured = String.format("%.2f", di);
			}
		}
	}

	private void getInfoFromInput() {
		etQty.getText().toString().trim();
		sprice = etPrice.getText().toString().trim();
		// Reached only after all three checks pass, so the parses in getSubTotalByInput see
		// validated text.
		stotal = getSubTotalByInput();
		if (stotal != null && stotal.length() > 0) {
			double dtotal = Double.parseDouble(stotal);
			double di = 3 * dtotal / 100;
			sInsured = String.format("%.2f", di);
		}
	}

	@SuppressLint("DefaultLocale")
	private String getSubTotalByInput() {
		String stotal = this.stotal;
		// Quantity times unit price plus domestic fee, in the entered currency. With quantity 2,
		// price 10.5 and fee 8, rslt is 2 * 10.5 + 8 = 29.0, which is passed as "29.0" with
		// exchrate to Util.getSGDFromRMB.
		double dprice = Double.valueOf(etPrice.getText().toString());
		double dshipfee = Double.valueOf(etDship.getText().toString());
		int iqty = Integer.valueOf(etQty.getText().toString());
		double rslt = iqty * dprice + dshipfee;
		String s = String.valueOf(rslt);
		return Util.getSGDFromRMB(s, exchrate);
	}

	@SuppressLint("DefaultLocale")
	private String getSubTotalFromDb() {
		// Same formula as getSubTotalByInput, applied to the stored price, internal shipment fee
		// and quantity strings.
		double dprice = Double.valueOf(bi.getUnitPrice());
		double dshipfee = Double.valueOf(bi.getInternalShipmentFee());
		int iqty = Integer.valueOf(bi.getQty());
		double rslt = iqty * dprice + dshipfee;
		String s = String.valueOf(rslt);
		return Util.getSGDFromRMB(s, exchrate);
	}

	private void saveItem() {
		// Nothing is sent unless checkInput passes. The call runs on a new thread and reports back
		// through handler.
		if (checkInput()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String sinsured;
					if (bInsured) {
						sinsured = "Y";
					} else {
						sinsured = "N";
					}
					String ifos;
					// Change text is URL-encoded before sending. The Drop values go exactly as
					// stockSel holds them, either the empty string or "Drop".
					if ("Change".equals(stockSel)) {
						ifos = Util.getUrlEncoding2(strOutStock);
					} else {
						ifos = stockSel;
					}
					// The warehouse argument is the fixed string "Guangzhou", and the shipment id
					// is looked up in hmship by the displayed method name.
					boolean b = bf
							.saveBItem(
									bid,
									etPrice.getText()
											.toString(),
									etDship.getText()
											.toString(),
									etQty.getText().toString()
											.trim(),
									hmship.get(tvsmval.getText()
											.toString()),
									Util.getUrlEncoding2(tvremark.getText()
											.toString().trim()),
									sinsured,
									ifos,
									"Guangzhou");
					// handler expects what 0, with the boolean stored under "rsl".
					Message msg = new Message();
					msg.what = 0;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", b);
					msg.setData(bdl);
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/** Handle */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Made with the no-argument constructor, this handler runs on the looper of the thread
			// that built the view, so showResult can safely touch widgets and start activities.
			super.handleMessage(msg);
			if (msg.what == 0) {
				Boolean b = msg.getData().getBoolean("rsl");
				showResult(b);
			}
		}
	};

	private void showResult(boolean b) {
		String s;
		if (b) {
			// On success the screen returns to CartActivity and finishes; either way the toast
			// shows the result string.
			s = act.getResources().getString(R.string.optsuccess);
			Intent intent = new Intent();
			intent.setClass(act, CartActivity.class);
			act.startActivity(intent);
			act.finish();
		} else {
			s = act.getResources().getString(R.string.optfail);
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}

	private boolean checkInput() {
		boolean b = false;
		// Runs in order: item loaded, all four fields filled, then price, domestic shipping and
		// quantity formats. The first failure stops the chain.
		if (bi != null) {
			if (checkAllInputed()) {
				if (checkPrice()) {
					if (checkDShip()) {
						if (checkQty()) {
							b = true;
						}
					}
				}
			}
		}
		return b;
	}

	private boolean checkAllInputed() {
		boolean b = false;
		// The shipment method label counts as an input too, so a blank method blocks saving with
		// the same message.
		if (etPrice.getText().toString().trim().length() > 0
				&& etDship.getText().toString().trim().length() > 0
				&& etQty.getText().toString().trim().length() > 0
				&& tvsmval.getText().toString().trim().length() > 0) {
			b = true;
		} else {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}
		return b;
	}

	private boolean checkPrice() {
		boolean b = false;
		// Empty text returns false with no dialog. Non-empty text is judged by Util.checkAmount,
		// and a rejection shows the price message.
		if (!(etPrice.getText() == null)
				&& etPrice.getText().toString().trim().length() >= 1) {
			b = Util.checkAmount(etPrice.getText().toString().trim());
			if (!b) {
				Util.showMessageByDialog(act, act.getResources().getString(R.string.checkprice));
			}
		}
		return b;
	}

	private boolean checkDShip() {
		boolean b = false;
		// Same rule as checkPrice, applied to the domestic shipping field with its own message.
		if (!(etDship.getText() == null)
				&& etDship.getText().toString().trim().length() >= 1) {
			b = Util.checkAmount(etDship.getText().toString().trim());
			if (!b) {
				Util.showMessageByDialog(act, act.getResources().getString(R.string.checkdship));
			}
		}
		return b;
	}

	private boolean checkQty() {
		boolean b = false;
		if (!(etQty.getText() == null)
				&& etQty.getText().toString().trim().length() >= 1) {
			// Accepts only positive whole numbers. For example, "3" passes, while "0" parses but
			// fails i > 0 and shows the quantity message.
			int i = Integer.parseInt(etQty.getText().toString().trim());
			if (etQty.getText().toString().trim().matches("[0-9]*$") && i > 0) {
				b = true;
			}
			if (!b) {
				Util.showMessageByDialog(act, act.getResources().getString(R.string.checkdqty));
			}
		}
		return b;
	}

	private void setDsf() {
		// Writing etDship fires its watcher, so a new fee immediately revalidates the inputs and
		// refreshes the money rows.
		etDship.setText(getFeeByWhCode());
	}

	// 增加
	private void plusOne() {
		// 获取原始数量
		int iqty = getQty();
		// 增加
		iqty++;
		// setText fires the quantity watcher, which validates and recomputes the totals.
		etQty.setText(String.valueOf(iqty));
	}

	// 减少
	private void minusOne() {
		// 获取原始数量
		int iqty = getQty();
		// 减少
		if (iqty < 1) {
			iqty = 0;
		} else {
			iqty--;
		}
		etQty.setText(String.valueOf(iqty));
	}

	// 获取数量
	private int getQty() {
		// An empty field counts as 0, so pressing plus on an empty field gives 1.
		int iqty = 0;
		String sqty = etQty.getText().toString();
		if (sqty != null && sqty.length() > 0) {
			iqty = Integer.parseInt(sqty.trim());
		}
		return iqty;
	}

	/**
	 * 根据仓库获取运费
	 */
	private String getFeeByWhCode() {
		// Example: for entries [no top fee, top fee in Shanghai, top fee in Guangzhou], rslt is
		// set to the express fee at the first, unchanged at the second, and the Guangzhou start
		// fee at the third. With no Guangzhou top-fee entry, the result is the express fee if any
		// entry lacked a top fee, and otherwise the empty string.
		String rslt = "";
		if (tfilst != null) {
			// The loop stops at the Guangzhou top-fee entry and returns its start fee. Entries
			// without a top fee before it set the express fee from dsr.
			for (int i = 0; i < tfilst.size(); i++) {
				TopFeeInfo tfi = tfilst.get(i);
				if (tfi.isExistsTopFee()) {
					if (tfi.getWarehouseCode().equals("Guangzhou")) {
						rslt = tfi.getStartFee();
						break;
					}
				} else {
					rslt = dsr.getExpressFee();
				}
			}
		}
		return rslt;
	}

	@Override
	public void run() {
		// Loads data off the UI thread, then asks handlerMain to rebuild the body once loading is
		// done.
		initData();
		if (act != null) {
			handlerMain.sendEmptyMessage(0);
		}
	}

	// Also bound to the looper of the constructing thread, so refreshBody runs where widgets may
	// be changed.
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, rebuilds the whole body from the loaded
			// fields.
			refreshBody();
		}
	};
}
