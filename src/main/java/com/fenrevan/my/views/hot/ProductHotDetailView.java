/*
 * Builds a product detail and order form entirely in code and lets the user add the product to the
 * cart. The constructor sets up the header and an empty scroll body, then starts a worker thread
 * whose run() loads the product from the launching intent, the cached exchange rate and shipping
 * methods, and the domestic shipping data via bf. When loading finishes, handlerMain rebuilds the
 * body on the handler's thread. Edits to price, domestic shipping and quantity are validated and
 * then recompute the shared stotal and sInsured strings. The Add button only works once canClick
 * is set; it validates the input and posts the order on another thread, whose outcome comes back
 * through handler.
 */
package com.fenrevan.my.views.hot;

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
import com.fenrevan.my.activity.hot.HotActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.DomesticShipRet;
import com.fenrevan.my.data.PendingSummary;
import com.fenrevan.my.data.ProductInfo;
import com.fenrevan.my.data.ShippingMethodInfo;
import com.fenrevan.my.data.TopFeeInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint( { "DefaultLocale", "ViewConstructor" })
public class ProductHotDetailView extends BizBaseView implements Runnable {
	// Vertical container inside the ScrollView; initBody appends every section to it in order, and
	// refreshBody empties it before rebuilding.
	LinearLayout llBody;
	ImageView ivChange, ivDrop, ivHold;
	// stockSel is "Drop" or "Change" and follows the out-of-stock radio group; strOutStock holds
	// the text saved in the "change" dialog and is only sent when stockSel is "Change".
	String strOutStock = "", stockSel = "Drop";
	EditText etPrice, etDship, etQty, etChange, etRemark;
	// Domestic shipping data fetched in initData for the product URL; it supplies tfilst and the
	// fallback express fee in getFeeByWhCode.
	DomesticShipRet dsr;
	TextView tvsubval, tvInsure, tvremark;
	TextView tvsmval;
	// Shipment method names in cache order, shown as the choices in the shipment method dialog;
	// stays null when no methods are cached.
	String[] shipnames;
	String exechrate;
	// Maps each shipment method's display name to its shipment type id, so the name shown in
	// tvsmval can be turned back into an id when adding to the cart.
	HashMap<String, String> hmship = new HashMap<String, String>();
	ImageButton ibInsured;
	// Insurance toggle state; it is sent as "Y" or "N" and decides whether the insurance line
	// shows sInsured or "0". It is not reset by refreshBody.
	boolean bInsured = false;
	// Top-fee entries from dsr, scanned by getFeeByWhCode to pick the initial domestic shipping
	// fee.
	ArrayList<TopFeeInfo> tfilst;
	ProductInfo pi;
	List<ShippingMethodInfo> shipLst;
	// stotal is the converted subtotal shown after "RM", and sInsured is 3% of it formatted to two
	// decimals; both are first set by getInfoFromDb and then updated by getInfoFromInput after
	// every valid edit.
	String sInsured, sprice, stotal;
	ScrollView sc;
	// Stays false until initBody has built all the widgets, so a tap on Add before loading ends
	// does nothing.
	boolean canClick = false;
	// Receives the add-to-cart outcome from the worker thread in addToCart. A Handler built with
	// no Looper argument is bound to the thread that constructs this view, so the dialogs and
	// toasts are created there.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Success message: "inum" carries the cart item count, and the dialog offers to keep
			// shopping or go to the cart; both choices finish this activity.
			if (msg.what == 0) {
				String inum = msg.getData().getString("inum");
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setMessage(
						"Item added to cart!\nYou have " + inum + " items in cart")
						.setPositiveButton("Add More",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										toAddMore();
									}
								})
						.setNegativeButton("Check Out",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										toCheckOut();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else if (1 == msg.what) {
				// Failure message: "rsl" carries the boolean that addToCart got from bf.addToCart,
				// and showResult turns it into a toast.
				boolean b = msg.getData().getBoolean("rsl");
				showResult(b);
			}
		}
	};

	// Only the header and empty body are built here; the product sections appear later, after the
	// worker thread started by initController has loaded data.
	public ProductHotDetailView(Activity a) {
		super(a);
		act = a;
		initController();
	}

	// Runs on the worker thread started from the constructor. It fills the fields that initBody
	// reads later, which is why the body cannot be built until this returns.
	private void initData() {
		exechrate = CacheFacade.getExchangeRateFromCache();
		// The product comes from the "product" extra of the launching intent; when it is absent,
		// nothing else is loaded and initBody builds no sections.
		pi = (ProductInfo) act.getIntent().getSerializableExtra("product");
		shipLst = CacheFacade.getShippingMethodInfoFromCache();
		initMap();
		if (pi != null) {
			// Needs exechrate, loaded above, because getSubTotalFromDb converts the subtotal with
			// it.
			getInfoFromDb();
			// The product URL is URL-encoded before being passed to bf; tfilst stays null when no
			// shipping data comes back.
			dsr = bf.getDomesticShipRet(Util.getUrlEncoding2(pi
					.getProductUrl()));
			if (dsr != null) {
				tfilst = (ArrayList) dsr.getTopfees();
			}
		}
	}

	// Fills hmship and shipnames in one pass so that index i of shipnames lines up with the i-th
	// cached method.
	private void initMap() {
		if (shipLst != null) {
			shipnames = new String[shipLst.size()];
			int i = 0;
			for (Iterator<ShippingMethodInfo> ite = shipLst.iterator(); ite
					.hasNext();) {
				ShippingMethodInfo smi = ite.next();
				// If two methods share a display name, both appear in shipnames but the map keeps
				// the id of the later one.
				hmship.put(smi.getAltShipmentTypeName(),
						smi.getShipmentTypeId());
				shipnames[i] = smi.getAltShipmentTypeName();
				i++;
			}
		}
	}

	// Creates the ScrollView and the body container, then hands data loading to this object's
	// run() on a new thread.
	private void initController() {
		initLeftRight();
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);

		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llBody.setBackgroundResource(R.color.bgbody);
		sc.addView(llBody, llp);

		// Data is loaded off the UI thread; the body is built once it is ready
		Thread thread = new Thread(this);
		// The thread starts from the constructor body, after field initializers have already
		// created handlerMain, so run() can always post to it.
		thread.start();
	}

	// The header icon simply finishes the activity.
	private void initLeftRight() {
		tvTitle.setText("Product Detail");
		ivIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act.finish();
			}
		});
		initBtnRight();
	}

	// Adds an "Add" text button to the header. It swaps drawables on touch to look pressed and
	// triggers validation and the cart request on click.
	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Add");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		ivRightBtn.setOnTouchListener(new View.OnTouchListener() {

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
				default:
					break;
				}
				// Returning false leaves the touch unconsumed, so the click listener below still
				// fires after ACTION_UP.
				return false;
			}
		});
		ivRightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// checkInput only runs once canClick is true, and it shows its own message dialog
				// for the first check that fails.
				if (canClick && checkInput()) {
					addToCart();
				}
			}
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}

	// The order matters: initPriceInfo creates the edit fields, showMoney creates tvsubval and
	// tvInsure, and setDsf runs last because changing etDship fires dshipInput, which reads all of
	// them.
	private void initBody() {
		if (pi != null) {
			initProInfo();
			initPriceInfo();
			showMoney();
			initMethodInfo();
			initStockTitle();
			setDsf();
			// Enabled only after a full build; when pi is null, the Add button stays inert.
			canClick = true;
		}
	}

	// Called once, from handlerMain, after loading. Rebuilding puts the fields back to the
	// product's values and the quantity back to "1".
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}

	// Product header row: the image on the left, then the name and vendor stacked vertically.
	private void initProInfo() {
		LinearLayout llProInfo = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(90, 0));
		llProInfo.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llProInfo, llp);

		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro2, llp);

		ImageView ivPro = new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0),
				Util.getPxSizeFromStandDp(80, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.addView(ivPro, llp);
		ivPro.setImageResource(R.drawable.defaultimg);
		// Shows the default image first; a drawable returned right away is applied at once, and
		// otherwise the callback sets the loaded image, or the default again on null.
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(pi
				.getProductImage(), new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl,
					ImageView iv) {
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

		LinearLayout ll01 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.setOrientation(LinearLayout.VERTICAL);
		llOnePro2.addView(ll01, llp);

		TextView tv02 = new TextView(act);
		tv02.setText(pi.getProductName());
		tv02.setTextColor(Color.BLACK);
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(tv02, llp);

		TextView tv03 = new TextView(act);
		tv03.setText(pi.getVendorName());
		tv03.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		ll01.addView(tv03, llp);
	}

	// Builds the three editable rows (unit price, domestic shipping, quantity with minus and plus
	// buttons). Each row's TextWatcher sends edits into the recalculation path.
	private void initPriceInfo() {
		LinearLayout llprice = new LinearLayout(act);
		llprice.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);

		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

		llBody.addView(llprice, llp);

		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		ll01.setFocusable(true);
		ll01.setFocusableInTouchMode(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llprice.addView(ll01, llp);

		TextView tvup = new TextView(act);
		tvup.setText("Unit Price");
		tvup.setTextColor(Color.BLACK);
		tvup.setGravity(Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvup, llp);

		TextView tvS01 = new TextView(act);
		tvS01.setText("￥");
		tvS01.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvS01, llp);

		etPrice = new EditText(act);
		// The text is set before the watcher is attached, so building the row does not trigger
		// priceInput.
		etPrice.setText(pi.getUnitPrice());
		etPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		etPrice.setTextColor(Color.BLACK);
		etPrice.setBackgroundResource(R.drawable.blueunderline);
		etPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		etPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll01.addView(etPrice, llp);
		// Every edit, including one made from code, runs priceInput, which recalculates the totals
		// only when all three fields are valid.
		etPrice.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				priceInput();
			}
		});

		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llprice.addView(ll02, llp);

		TextView tvds = new TextView(act);
		tvds.setText("Domestic Shipping");
		tvds.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvds, llp);

		TextView tvS02 = new TextView(act);
		tvS02.setText("￥");
		tvS02.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvS02, llp);

		etDship = new EditText(act);
		// This initial value is replaced by setDsf at the end of initBody, and that replacement
		// triggers dshipInput.
		etDship.setText(pi.getInternalShipmentFee());
		etDship.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etDship.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		etDship.setTextColor(Color.BLACK);
		etDship.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		etDship.setBackgroundResource(R.drawable.grayunderline);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll02.addView(etDship, llp);
		etDship.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				dshipInput();
			}
		});
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llprice.addView(ll03, llp);

		TextView tvqty = new TextView(act);
		tvqty.setText("Qty");
		tvqty.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(tvqty, llp);

		TextView tvS03 = new TextView(act);
		tvS03.setText("￥");
		tvS03.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(tvS03, llp);
		// INVISIBLE keeps the symbol's space, so the quantity controls line up under the two price
		// fields.
		tvS03.setVisibility(View.INVISIBLE);

		ImageView ivminus = new ImageView(act);
		ivminus.setBackgroundResource(R.drawable.btnminus);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0),
				Util.getPxSizeFromStandDp(30, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll03.addView(ivminus, llp);
		ivminus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				minusOne();
			}
		});

		etQty = new EditText(act);
		// Starts at 1, matching the quantity that getSubTotalFromDb uses for the first subtotal.
		etQty.setText("1");
		etQty.setInputType(InputType.TYPE_CLASS_NUMBER);
		etQty.setBackgroundResource(R.drawable.grayunderline);
		etQty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		etQty.setTextColor(Color.BLACK);
		etQty.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll03.addView(etQty, llp);
		etQty.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				qtyInput();
			}
		});
		ImageView ivplus = new ImageView(act);
		ivplus.setBackgroundResource(R.drawable.btnplus);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0),
				Util.getPxSizeFromStandDp(30, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(ivplus, llp);
		ivplus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				plusOne();
			}
		});
	}

	// Holds the subtotal, exchange rate and insurance rows; it must exist before showSIG adds to
	// it.
	private LinearLayout llMoney;

	// Creates llMoney first and then fills it through showSIG.
	private void showMoney() {
		showLine(llBody);
		llMoney = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llMoney.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llMoney, llp);

		showLine(llBody);
		showSIG();
	}

	// Adds the subtotal, exchange rate and insurance rows to llMoney, in that order.
	private void showSIG() {
		showLine(llBody);
		initSubTotal();
		showLine(llBody);
		showExchangeRate();
		showInsured();
	}

	// Subtotal row: a label on the left and tvsubval aligned right. refreshMoney later rewrites
	// tvsubval from stotal.
	private void initSubTotal() {
		LinearLayout llSub = new LinearLayout(act);
		llSub.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llMoney.addView(llSub, llp);

		TextView tvsub = new TextView(act);
		tvsub.setText("Sub Total");
		tvsub.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsub.setTextColor(getResources().getColor(R.color.txtblue));
		tvsub.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llSub.addView(tvsub, llp);

		tvsubval = new TextView(act);
		// Shows the stotal computed in getInfoFromDb while loading.
		tvsubval.setText("RM" + stotal);
		tvsubval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsubval.setTextColor(getResources().getColor(R.color.txtblue));
		tvsubval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llSub.addView(tvsubval, llp);

	}

	// Read-only line with the cached rate as it was at load time.
	private void showExchangeRate() {
		LinearLayout llInsured = new LinearLayout(act);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llMoney.addView(llInsured, llp);

		TextView tvInfo = new TextView(act);
		tvInfo.setText("Exchange rate:1 RM = " + exechrate + "RMB");

		tvInfo.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llInsured.addView(tvInfo, llp);
	}

	// Insurance row: tvInsure shows the amount or 0, and ibInsured toggles bInsured.
	private void showInsured() {
		LinearLayout llInsured = new LinearLayout(act);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llInsured.setOrientation(LinearLayout.HORIZONTAL);
		llMoney.addView(llInsured, llp);

		tvInsure = new TextView(act);
		String sins = "0";
		// The amount is shown only while insurance is on; otherwise the line reads 0.
		if (bInsured) {
			sins = sInsured;
		}
		tvInsure.setText("Insurance(3%):  RM " + sins);
		tvInsure.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(220, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llInsured.addView(tvInsure, llp);

		ibInsured = new ImageButton(act);
		// Both tvInsure and ibInsured must exist before this call, because it writes both of them.
		setAutoFeeBack();
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER;
		llInsured.addView(ibInsured, llp);
		ibInsured.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickAutoFee();
			}
		});
	}

	// Flips insurance and redraws the button and the amount, without recomputing sInsured.
	private void clickAutoFee() {
		bInsured = !bInsured;
		setAutoFeeBack();
	}

	// Sets the yes or no button image and the insurance text from bInsured and the current
	// sInsured.
	private void setAutoFeeBack() {
		String sins = "0";
		if (bInsured) {
			sins = sInsured;
			ibInsured.setBackgroundResource(R.drawable.btnyes);
		} else {
			sins = "0";
			ibInsured.setBackgroundResource(R.drawable.btnno);
		}
		tvInsure.setText("Insurance(3%):  RM " + sins);
	}

	// White block holding the shipment method selector and the remark field, each under its own
	// title bar.
	private void initMethodInfo() {
		LinearLayout llMethod = new LinearLayout(act);
		llMethod.setBackgroundColor(Color.WHITE);
		llMethod.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llBody.addView(llMethod, llp);

		showLine(llMethod);
		initShip(llMethod);
		showLine(llMethod);
		initRemark(llMethod);
	}

	// Title bar and tappable row for the shipment method; the chosen name is kept as the text of
	// tvsmval.
	private void initShip(LinearLayout llB) {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llB.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Shipment Method");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);

		LinearLayout llwhval = new LinearLayout(act);
		llwhval.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llB.addView(llwhval, llp);
		llwhval.setOnTouchListener(new View.OnTouchListener() {
			// Changes the row background while pressed and returns false, so the event is not
			// consumed.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.layout.round_top_clear);
				default:
					break;
				}
				return false;
			}
		});
		// Starts empty, so checkAllInputed blocks Add until a method has been picked.
		tvsmval = new TextView(act);
		tvsmval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsmval.setTextColor(Color.BLACK);
		tvsmval.setBackgroundResource(R.drawable.bgselector);
		tvsmval.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llwhval.addView(tvsmval, llp);
		tvsmval.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog lists shipnames, and the tapped name becomes the text that addToCart
				// later looks up in hmship.
				final String[] ss = shipnames;
				new AlertDialog.Builder(act).setItems(ss,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichcountry) {
								tvsmval.setText(ss[whichcountry]);
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								d.dismiss();
							}
						}).show();
			}
		});

	}

	// Remark row: tapping opens a dialog, and the saved text shows in tvremark, which addToCart
	// sends URL-encoded.
	private void initRemark(LinearLayout llB) {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llB.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Your remark");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);

		LinearLayout llwhval = new LinearLayout(act);
		llwhval.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llB.addView(llwhval, llp);

		tvremark = new TextView(act);
		tvremark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvremark.setTextColor(Color.BLACK);
		tvremark.setText("");
		tvremark.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvremark.setBackgroundResource(R.drawable.grayunderline);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llwhval.addView(tvremark, llp);
		tvremark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new EditText is made on each tap, so the dialog opens empty rather than
				// showing the current remark.
				etRemark = new EditText(act);
				new AlertDialog.Builder(act)
						.setTitle("Remark")
						.setView(etRemark)
						.setPositiveButton("Save",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Save stores the trimmed text, so a blank entry clears
										// the remark.
										if (etRemark.getText()
												.toString().trim() == null) {
											tvremark.setText("");
										} else {
											tvremark.setText(etRemark
													.getText().toString()
													.trim());
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface d, int which) {
										d.dismiss();
									}
								}).show();
			}
		});
	}

	// White block titled "If out of stock", holding the radio choices built by initOptions.
	private void initStockTitle() {
		LinearLayout llStock = new LinearLayout(act);
		llStock.setBackgroundColor(Color.WHITE);
		llStock.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBody.addView(llStock, llp);

		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llStock.addView(llTitle, llp);
		TextView tvskt = new TextView(act);
		tvskt.setText("If out of stock");
		tvskt.setTextColor(Color.WHITE);
		tvskt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvskt, llp);

		initOptions(llStock);
	}

	// Two radio choices, "Drop" and the change option, drive stockSel; picking the change option
	// also opens a text dialog for strOutStock.
	private void initOptions(LinearLayout llB) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llB.addView(ll01, llp);

		RadioGroup rg = new RadioGroup(act);
		rg.setOrientation(RadioGroup.HORIZONTAL);
		final RadioButton rb01 = new RadioButton(act);
		rb01.setText("Drop");
		rb01.setTextColor(Color.BLACK);
		rb01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));

		rg.addView(rb01);
		// Checked before the listener is attached, so no callback fires and stockSel keeps its
		// initial "Drop".
		rb01.setChecked(true);

		final RadioButton rb03 = new RadioButton(act);
		rb03.setText(act.getResources().getString(R.string.changeinfo));
		rb03.setTextColor(Color.BLACK);
		rb03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(30, 0);
		rg.addView(rb03, llp);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(rg, llp);

		RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The buttons are told apart by comparing checkedId with each button's id.
				if (checkedId == rb01.getId()) {
					stockSel = "Drop";
				} else if (checkedId == rb03.getId()) {
					// stockSel becomes "Change" even if the dialog is cancelled, in which case
					// strOutStock keeps its earlier value, "" at first.
					stockSel = "Change";
					etChange = new EditText(act);
					etChange.setSingleLine(false);
					etChange.setTextColor(Color.GRAY);
					etChange.setSelectAllOnFocus(true);
					// A new EditText each time, so each visit to this choice starts with empty
					// text.
					new AlertDialog.Builder(act)
							.setTitle("change")
							.setView(etChange)
							.setPositiveButton("Save",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Save keeps the trimmed text, which addToCart sends
											// URL-encoded.
											if (etChange.getText().toString()
													.trim() == null) {
												strOutStock = "";
											} else {
												strOutStock = etChange.getText()
														.toString().trim();
											}
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface d, int which) {
											d.dismiss();
										}
									}).show();
				}
			}
		};
		rg.setOnCheckedChangeListener(radiogpchange);

	}

	// Posts the order on a new thread and reports back through handler: what 0 with the cart count
	// on success, what 1 with the result flag otherwise.
	private void addToCart() {
		if (pi != null) {
			new Thread(new Runnable() {
				public void run() {
					boolean b;
					String sinsured;
					// The insurance choice is sent as "Y" or "N".
					if (bInsured) {
						sinsured = "Y";
					} else {
						sinsured = "N";
					}
					String ifos;
					// For "Change", the saved free text is sent URL-encoded; otherwise the literal
					// "Drop" is sent.
					if ("Change".equals(stockSel)) {
						ifos = Util.getUrlEncoding2(strOutStock);
					} else {
						ifos = stockSel;
					}
					// Arguments in order: product id, raw price and shipping text, trimmed
					// quantity, the shipment type id looked up from the shown method name, the
					// out-of-stock value, the URL-encoded remark, and the insurance flag.
					b = bf.addToCart(pi.getTopProductId(), etPrice.getText()
							.toString(), etDship.getText().toString(), etQty
							.getText().toString().trim(), hmship.get(tvsmval
							.getText().toString()), ifos, Util
							.getUrlEncoding2(tvremark.getText().toString()
									.trim()), sinsured);
					// On success the pending summary is fetched on this same worker thread to get
					// the cart count for the dialog.
					if (b) {
						PendingSummary ps = bf.getPendingSummary();
						String inum = "1";
						// A null or empty count falls back to "1", so the dialog always shows a
						// number.
						if (ps.getItemsInCart() != null
								&& !"".equals(ps.getItemsInCart())) {
							inum = ps.getItemsInCart();
						}
						// Message ids must match the handler: 0 opens the add-more or check-out
						// dialog.
						Message msg = new Message();
						msg.what = 0;
						Bundle bdl = new Bundle();
						bdl.putString("inum", inum);
						msg.setData(bdl);
						handler.sendMessage(msg);
					} else {
						// 1 leads to showResult with the false result.
						Message msg = new Message();
						msg.what = 1;
						Bundle bdl = new Bundle();
						bdl.putBoolean("rsl", b);
						msg.setData(bdl);
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	// Picks the success or failure string for the toast; on success the activity is also finished.
	private void showResult(boolean b) {
		String s;
		if (b) {
			s = act.getResources().getString(R.string.optsuccess);
			act.finish();
		} else {
			s = act.getResources().getString(R.string.optfail);
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}

	// Copies the latest stotal and sInsured into the subtotal and insurance lines, showing 0 for
	// insurance when it is off.
	private void refreshMoney() {
		tvsubval.setText("RM" + stotal);
		String sins = "0";
		if (bInsured) {
			sins = sInsured;
		}
		tvInsure.setText("Insurance(3%):  RM " + sins);
	}

	// The checks short-circuit left to right, so only the first failing field shows its message;
	// price edits check price first.
	private void priceInput() {
		if (checkPrice() && checkDShip() && checkQty()) {
			getInfoFromInput();
			refreshMoney();
		}
	}

	// Same recalculation as priceInput but checks domestic shipping first, so that field's message
	// takes priority.
	private void qtyInput() {
		if (checkDShip() && checkPrice() && checkQty()) {
			getInfoFromInput();
			refreshMoney();
		}
	}

	// Runs when setDsf writes the fee during the build and on every later shipping edit; an empty
	// fee fails checkDShip without a dialog, leaving the loaded subtotal in place.
	private void dshipInput() {
		if (checkDShip() && checkPrice() && checkQty()) {
			getInfoFromInput();
			refreshMoney();
		}
	}

	// Initial money values for quantity 1 at the product's own price and fee. With a converted
	// subtotal of "100.00", the insurance is 100 * 3 / 100 = 3.0, shown as "3.00".
	private void getInfoFromDb() {
		sprice = pi.getUnitPrice();
		stotal = getSubTotalFromDb();
		if (stotal != null && stotal.length() > 0) {
			double dtotal = Double.parseDouble(stotal);
			// insurance is 3% of the sub total
			double di = (dtotal * 3) / 100;
			// Two-decimal formatting; with a subtotal of 45.5, the insurance is 1.365, shown as
			// "1.37" under HALF_UP rounding.
			sInsured = String.format("%.2f", di);
		}
	}

	// Subtotal from the current form: price times quantity plus shipping, formatted to two
	// decimals, then converted with the cached rate. For price 12.5, quantity 3 and shipping 8,
	// that is 37.5 + 8 = 45.5, giving "45.50" before conversion.
	@SuppressLint("DefaultLocale")
	private String getSubTotalByInput() {
		// This local shadows the field and is overwritten below; only the caller stores the result
		// into the field.
		String stotal = this.stotal;
		double dprice = Double.valueOf(etPrice.getText().toString());
		double dshipfee = Double.valueOf(etDship.getText().toString());
		int iqty = Integer.valueOf(etQty.getText().toString());

		double rslt = dprice * iqty + dshipfee;
		stotal = String.format("%.2f", rslt);
		return Util.getSGDFromRMB(stotal, exechrate);
	}

	// Same formula as getSubTotalByInput but using the product's stored price and fee.
	@SuppressLint("DefaultLocale")
	private String getSubTotalFromDb() {
		String stotal;
		double dprice = Double.valueOf(pi.getUnitPrice());
		double dshipfee = Double.valueOf(pi.getInternalShipmentFee());
		// A fixed quantity of 1, matching the default text of etQty.
		int iqty = 1;

		double rslt = dprice * iqty + dshipfee;
		// Uses String.valueOf instead of two-decimal formatting, so 12.5 + 8 passes "20.5" to the
		// conversion.
		stotal = String.valueOf(rslt);
		return Util.getSGDFromRMB(stotal, exechrate);
	}

	// Called only after all three checks pass, so the parsing in getSubTotalByInput sees
	// non-empty, validated text.
	private void getInfoFromInput() {
		sprice = etPrice.getText().toString().trim();
		etQty.getText().toString().trim();
		// Overwrites the shared stotal; sInsured below is derived from it, so the two stay
		// consistent.
		stotal = getSubTotalByInput();

		if (stotal != null && stotal.length() > 0) {
			double dtotal = Double.parseDouble(stotal);
			double di = (dtotal * 3) / 100;
			sInsured = String.format("%.2f", di);
		}
	}

	// Replaces the intent's domestic fee with the warehouse-based fee. Because this is a text
	// change, it also runs dshipInput.
	private void setDsf() {
		// An empty result leaves the field empty, which fails checkAllInputed until the user types
		// a fee.
		etDship.setText(getFeeByWhCode());
	}

	// Used only by the Add button. It requires all four fields to be filled and each amount to be
	// valid, and stops at the first failure.
	private boolean checkInput() {
		boolean b = false;
		if (checkAllInputed() && checkPrice() && checkDShip() && checkQty()) {
			b = true;
		}
		return b;
	}

	// Checks that price, shipping, quantity and the chosen shipment method are all non-blank, and
	// shows one combined message when any is missing.
	private boolean checkAllInputed() {
		boolean b = false;
		if (etPrice.getText().toString().trim().length() > 0
				&& etDship.getText().toString().trim().length() > 0
				&& etQty.getText().toString().trim().length() > 0
				&& tvsmval.getText().toString().trim().length() > 0) {
			b = true;
		} else {
			Util.showMessageByDialog(act, act.getResources().getString(
					R.string.checkregall));
		}
		return b;
	}

	// Empty text returns false with no dialog, so clearing the field while typing stays quiet;
	// non-empty text goes through Util.checkAmount, and a failure shows the price message.
	private boolean checkPrice() {
		boolean b = false;
		if (etPrice.getText() != null
				&& etPrice.getText().toString().trim().length() >= 1) {
			b = Util.checkAmount(etPrice.getText().toString().trim());
			if (!b) {
				Util.showMessageByDialog(act, act.getResources().getString(
						R.string.checkprice));
			}
		}
		return b;
	}

	// Same rule as checkPrice, applied to the domestic shipping field with its own message.
	private boolean checkDShip() {
		boolean b = false;
		if (etDship.getText() != null
				&& etDship.getText().toString().trim().length() >= 1) {
			b = Util.checkAmount(etDship.getText().toString().trim());
			if (!b) {
				Util.showMessageByDialog(act, act.getResources().getString(
						R.string.checkdship));
			}
		}
		return b;
	}

	// Accepts only positive whole numbers: "3" passes, while "0" fails and shows the quantity
	// message. Empty text returns false without a message.
	private boolean checkQty() {
		boolean b = false;
		if (etQty.getText() != null
				&& etQty.getText().toString().trim().length() >= 1) {
			int i = Integer.parseInt(etQty.getText().toString().trim());
			// matches needs the whole text to be digits, and i > 0 rules out zero.
			if (etQty.getText().toString().trim().matches("[0-9]*$") && i > 0) {
				b = true;
			}
			if (!b) {
				Util.showMessageByDialog(act, act.getResources().getString(
						R.string.checkdqty));
			}
		}
		return b;
	}

	// Reads the current quantity, adds 1 and writes it back; writing the text fires qtyInput,
	// which recalculates the totals.
	private void plusOne() {
		int iqty;
		iqty = getQty();
		iqty += 1;
		etQty.setText(String.valueOf(iqty));
	}

	// Decreases by 1 but never below 0. Going from 1 to 0 is allowed here, and the text change
	// then fails checkQty, which shows the quantity message.
	private void minusOne() {
		int iqty;
		iqty = getQty();
		if (iqty < 1) {
			iqty = 0;
		} else {
			iqty -= 1;
		}
		etQty.setText(String.valueOf(iqty));
	}

	// Empty text counts as 0, so plus turns an empty field into 1.
	private int getQty() {
		int iqty = 0;
		String sqty;
		sqty = etQty.getText().toString();
		if (sqty != null && sqty.length() > 0) {
			iqty = Integer.parseInt(sqty.trim());
		}
		return iqty;
	}

	// Opens HotActivity and finishes this one, so pressing back does not return to this form.
	private void toAddMore() {
		Intent intent = new Intent();
		intent.setClass(act, HotActivity.class);
		act.startActivity(intent);
		act.finish();
	}

	// Opens CartActivity and finishes this one.
	private void toCheckOut() {
		Intent intent = new Intent();
		intent.setClass(act, CartActivity.class);
		act.startActivity(intent);
		act.finish();
	}

	// The loop stops at the Guangzhou top-fee entry and returns its start fee. Entries without a
	// top fee before it yield the express fee of dsr. Returns "" when there is no list or nothing
	// matched.
	private String getFeeByWhCode() {
		String rslt = "";
		if (tfilst != null) {
			TopFeeInfo tfi;
			// Entries are read in list order. For example, an entry without a top fee followed by
			// a Guangzhou entry with a top fee gives the Guangzhou start fee, because the later
			// match overwrites rslt and ends the loop.
			for (int i = 0; i < tfilst.size(); i++) {
				tfi = tfilst.get(i);
				if (tfi.isExistsTopFee()) {
					if (tfi.getWarehouseCode().equals("Guangzhou")) {
						rslt = tfi.getStartFee();
						break;
					}
				} else {
					// Each entry without a top fee assigns the same express fee, so repeated
					// entries of that kind do not change the result.
					if (dsr != null) {
						rslt = dsr.getExpressFee();
					}
				}
			}
		}
		return rslt;
	}

	// Gets the single empty message from run() once loading ends, and rebuilds the body on the
	// thread this view was constructed on.
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			refreshBody();
		}
	};

	// Worker-thread entry started by initController: it loads all data first, and only then asks
	// handlerMain to build the widgets that read it.
	public void run() {
		initData();
		if (act != null) {
			handlerMain.sendEmptyMessage(0);
		}
	}

}
