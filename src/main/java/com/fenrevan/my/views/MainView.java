/*
 * Builds the home screen in code. The constructor starts MonitorService and PushDataService, sets
 * the title, then fills a vertical body inside a ScrollView with the cached ad images followed by
 * a rounded box of eight navigation rows. Rows that need a login send logged-out users to
 * LoginActivity and finish this activity. loadMsgCnt fetches the unread count on a worker thread
 * and passes it through the handler to tvMsgCnt, the count view of the Msgs Center row. initItems
 * must run before loadMsgCnt, because the handler writes to tvMsgCnt without checking it for null.
 */
package com.fenrevan.my.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.MsgsCenterActivity;
import com.fenrevan.my.activity.cart.CartActivity;
import com.fenrevan.my.activity.enquiries.EnquiriesActivity;
import com.fenrevan.my.activity.hot.HotActivity;
import com.fenrevan.my.activity.hot.ProductInfoActivity;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.activity.order.OrdersCatalogActivity;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
import com.fenrevan.my.activity.payment.PaymentActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.PromotionAdInfo;
import com.fenrevan.my.services.MonitorService;
import com.fenrevan.my.services.PushDataService;

import java.util.List;

/**
 * The home screen: the promotion ads cached at start, then one row for each area of the app.
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class MainView extends BizBaseView {

	// Parent for everything below the title; views appear in the order they are added: ads first,
	// then the item box.
	LinearLayout llBody;
	// The count TextView returned by showItem for Msgs Center; it is null until initItems runs. No
	// other row's count is kept.
	TextView tvMsgCnt;

	// what 0 carries the unread message count in arg1, loaded on the worker thread; 0 shows none
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructs this view, so
		// handleMessage, and with it the TextView update, runs on that thread rather than on the
		// worker thread.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// For example, arg1 = 3 shows "3", while 0 or a negative value clears the text, so
				// no badge remains once everything is read.
				tvMsgCnt.setText(msg.arg1 > 0 ? String.valueOf(msg.arg1) : "");
			}
		}
	};

	public MainView(Context context) {
		// The context must be an Activity; any other Context throws ClassCastException here.
		super((Activity) context);
		// Both services are started every time a home view is built. Android delivers a fresh
		// start command to a service that is already running instead of creating a second
		// instance.
		act.startService(new Intent(act, MonitorService.class));
		act.startService(new Intent(act, PushDataService.class));
		initController();
	}

	private void initController() {
		tvTitle.setText("Home");

		ScrollView sv = new ScrollView(act);
		// llp is an inherited field reused as scratch for each addView; a new LayoutParams object
		// is created before each use, so views added earlier keep their own.
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sv, llp);
		llBody = new LinearLayout(act);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sv.addView(llBody, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		initAds();
		initItems();
		loadMsgCnt();
	}

	/** Loads the server's unread count for the Msgs Center row: when home is built and when it comes back. */
	public void loadMsgCnt() {
		// When logged out, nothing is requested and the count text keeps whatever it last showed.
		if (CacheFacade.islogedin()) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					// bf.getNewMsgSize() runs on the worker thread; only its int result crosses to
					// the main thread, inside arg1.
					msg.arg1 = bf.getNewMsgSize();
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * One image per cached ad; a tap opens the ad's link in ProductInfoActivity. No ads, no images.
	 */
	private void initAds() {
		List<PromotionAdInfo> adLst = CacheFacade.getPromotionAdInfoFromCache();
		// A null list skips the ads; an empty list also adds none, and in both cases the item box
		// moves to the top.
		if (adLst == null)
			return;
		for (final PromotionAdInfo pai : adLst) {
			ImageView ivAd = new ImageView(act);
			ivAd.setScaleType(ImageView.ScaleType.FIT_XY);
			// The placeholder stays visible until a real image arrives; a null drawable from the
			// loader leaves it in place.
			ivAd.setImageResource(R.drawable.defaultimg);
			Drawable cachedImage = NetUtil.asyncImageLoader.loadDrawable(pai.getImagePath(), new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv) {
					if (imageDrawable != null) {
						iv.setImageDrawable(imageDrawable);
					}
				}
			}, ivAd);
			// A non-null drawable returned at once is shown immediately; otherwise only the
			// callback can replace the placeholder.
			if (cachedImage != null) {
				ivAd.setImageDrawable(cachedImage);
			}
			ivAd.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					// pai is final, so each listener keeps its own ad's link even though the loop
					// variable changes.
					intent.putExtra("url", pai.getHyperLink());
					intent.setClass(act, ProductInfoActivity.class);
					act.startActivity(intent);
				}
			});
			// 300 by 100 in standard dp. The second argument of getPxSizeFromStandDp is 0 for
			// horizontal sizes and 1 for vertical sizes throughout this class.
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
					Util.getPxSizeFromStandDp(100, 1));
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llBody.addView(ivAd, llp);
		}
	}

	private void initItems() {
		LinearLayout llItems = new LinearLayout(act);
		// The one-pixel padding keeps the rows inset inside the box's background on every side.
		llItems.setBackgroundResource(R.layout.shap_bg_list);
		llItems.setPadding(1, 1, 1, 1);
		llItems.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llItems, llp);

		// Only Hot and More pass needLogin false; the six rows between them redirect to login when
		// no one is logged in. showLine places a separator between each pair of rows.
		showItem(llItems, "Hot", R.drawable.iconpurchase, HotActivity.class, false);
		showLine(llItems);
		showItem(llItems, "My Cart", R.drawable.iconplaced, CartActivity.class, true);
		showLine(llItems);
		showItem(llItems, "Orders", R.drawable.iconorders_11, OrdersCatalogActivity.class, true);
		showLine(llItems);
		showItem(llItems, "Parcels", R.drawable.iconinpacel, ParcelsActivity.class, true);
		showLine(llItems);
		showItem(llItems, "Payment", R.drawable.icnpaid, PaymentActivity.class, true);
		showLine(llItems);
		showItem(llItems, "Enquiries", R.drawable.iconquery, EnquiriesActivity.class, true);
		showLine(llItems);
		// Only this row's count view is stored; the other rows' count views stay empty.
		tvMsgCnt = showItem(llItems, "Msgs Center", R.drawable.msginfo, MsgsCenterActivity.class, true);
		showLine(llItems);
		showItem(llItems, "More", R.drawable.iconabout, MoreCatalogActivity.class, false);
	}

	/**
	 * One row: icon, line, title, count, arrow. Returns the count text, empty until set.
	 */
	private TextView showItem(LinearLayout llB, String title, int img, final Class<?> cls, final boolean needLogin) {
		LinearLayout llItem = new LinearLayout(act);
		llItem.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(40, 1));
		llB.addView(llItem, llp);
		llItem.setClickable(true);
		// DOWN sets the pressed background; MOVE and UP restore the clear one, so any finger
		// movement removes the highlight. Returning false leaves the event unconsumed, so the
		// click listener still fires.
		llItem.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// The login check happens at tap time, not when the row is built, so logging in
				// later takes effect without rebuilding the home view.
				if (needLogin && !CacheFacade.islogedin()) {
					intent.setClass(act, LoginActivity.class);
					act.startActivity(intent);
					// Home is finished before login opens, so Back from the login screen does not
					// return to this instance.
					act.finish();
				} else {
					intent.setClass(act, cls);
					act.startActivity(intent);
				}
			}
		});

		ImageView ivItem = new ImageView(act);
		// The icon is set as a background, so it is stretched to the 24 by 24 size below.
		ivItem.setBackgroundResource(img);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0), Util.getPxSizeFromStandDp(24, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llItem.addView(ivItem, llp);
		showVLine(llItem);

		TextView tvItem = new TextView(act);
		tvItem.setText(title);
		tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvItem.setGravity(Gravity.LEFT);
		tvItem.setTextColor(act.getResources().getColor(R.drawable.black));
		// The title gets a fixed 190 of the row's 300 width; a long title wraps inside that width
		// rather than pushing the count and arrow aside.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(190, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llItem.addView(tvItem, llp);

		TextView tvCnt = new TextView(act);
		tvCnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvCnt.setTextColor(getResources().getColor(R.color.txtblue));
		tvCnt.setGravity(Gravity.RIGHT);
		// 30 wide with right gravity, so a two-digit count such as "10" sits flush against the
		// arrow.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llItem.addView(tvCnt, llp);

		ImageView ivArr = new ImageView(act);
		ivArr.setBackgroundResource(R.drawable.arrow3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0), Util.getPxSizeFromStandDp(10, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llItem.addView(ivArr, llp);
		// This count view is returned so the caller can fill it later; showItem itself never sets
		// its text.
		return tvCnt;
	}
}
